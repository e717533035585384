package com.obvotra.components.model;

/**
 * Option item with effect data. Extends OptionItem.
 *
 */
public class EffectOption extends OptionItem {

    /** Effect source url */
    public String sourceUrl;

    /** Effect thumbnail url */
    public String iconUrl;

    /** Effect tag */
    public String tag;

    /** Effect category */
    public String category;

    /** Effect order */
    public int order;

    /** Effect type */
    public EffectType type;

    /**
     * The first seven parameters pass straight to OptionItem in its order.
     */
    public EffectOption(int position, int level, String path, String title, String label,
            boolean visible, boolean selected, String sourceUrl, String iconUrl,
            String tag, String category, int order, EffectType type) {
        super(position, level, path, title, label, visible, selected);
        this.sourceUrl = sourceUrl;
        this.iconUrl = iconUrl;
        this.tag = tag;
        this.category = category;
        this.order = order;
        this.type = type;
    }

}
