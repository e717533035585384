/*
 * A named effect category holding an ordered list of CategoryItem entries added through addItem.
 * Both equals and toString depend on the English name alone, so id and nameRes play no part in
 * equality.
 */
package com.obvotra.pixanimator;

import java.util.LinkedList;
import java.util.List;

public class EffectCategory {

    int id;
    String name;
    int nameRes;
    /**
     * Raw list of CategoryItem. getItems hands out this same list object, so changes made through
     * it alter the category itself.
     */
    List items;

    public EffectCategory(int id,String name,int nameRes) {
        this.id = id;
        this.name = name;
        this.nameRes = nameRes;
        this.items = new LinkedList();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CategoryItem> getItems() {
        return items;
    }

    /**
     * Name resources of the items in insertion order, for the tag dialog's list.
     */
    public int[] getItemIds() {
        int [] ids = new int[items.size()];
        for (int i=0;i<items.size();++i) {
            ids[i] = ((CategoryItem)items.get(i)).getNameRes();
        }
        return ids;
    }

    public void addItem(int id, String name, int nameRes) {
        items.add(new CategoryItem(id, name, nameRes));
    }

    @Override
    public boolean equals(Object obj) {
        EffectCategory other = (EffectCategory)obj;
        return (this.name.equals(other.getName()));
    }

    @Override
    public String toString() {
        return name;
    }

}
