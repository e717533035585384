/*
 * Describes one loadable resource entry with a title, an effect id, an optional subtitle, a url
 * and free and locked flags.
 */
package com.obvotra.components.model;

public class ResourceItem {
    public String title;
    public String effectId;
    public String subtitle;
    public String url;
    public boolean free, locked;

    //optional constructor
    public ResourceItem(String title, String effectId, String url, boolean free) {
        this(title, effectId, "", url, free, false);
    }
    //optional constructor
    public ResourceItem(String title, String effectId, String subtitle, String url, boolean free) {
        this(title, effectId, subtitle, url, free, false);
    }
    //optional constructor
    public ResourceItem(String title, String effectId, String url, boolean free, boolean locked) {
        this(title, effectId, "", url, free, locked);
    }
    /**
     * Every public constructor ends here: those without a subtitle pass an empty string and those
     * without a locked value pass false.
     */
    private ResourceItem(String title, String effectId, String subtitle, String url, boolean free, boolean locked) {
        this.title = title;
        this.effectId = effectId;
        this.subtitle = subtitle;
        this.url = url;
        this.free = free;
        this.locked = locked;
    }

}
