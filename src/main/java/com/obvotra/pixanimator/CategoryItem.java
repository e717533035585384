package com.obvotra.pixanimator;

/**
 * A tag listed in an EffectCategory.
 */
public class CategoryItem extends EffectItem {

    public CategoryItem(int id, String name, int nameRes) {
        super(id, name, nameRes);
    }
}
