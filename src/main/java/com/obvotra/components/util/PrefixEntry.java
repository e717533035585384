package com.obvotra.components.util;

/**
 * Represents a prefix table row.
 */
public class PrefixEntry{

    /** Owner of this row */
    final PrefixTable owner;
    /** Row title */
    public String title;
    /** Row last modification timestamp */
    public long timestamp;
    /** Image url for this row */
    public String imageUrl;
    /** SubTitle description */
    public String subtitle;
    /** Url to link this row to */
    public String linkUrl;
    /** Long text description */
    public String description;
    /** Extra1 param */
    public String extra1;
    /** Extra2 param */
    public String extra2;

    /** Creates a new row */
    public PrefixEntry(PrefixTable owner, String title, long timestamp, String imageUrl, String subtitle, String linkUrl, String description) {
        // Every string field starts empty, so a null argument leaves "" and no field is ever null
        // after construction.
        this.owner = owner;
        this.timestamp = 0;
        this.title = "";
        this.subtitle = "";
        this.imageUrl = "";
        this.description = "";
        this.linkUrl = "";
        this.extra1 = "";
        this.extra2 = "";

        if (title != null) {
            this.title = title;
        }
        if (imageUrl != null) {
            this.imageUrl = imageUrl;
        }
        if (subtitle != null) {
            this.subtitle = subtitle;
        }
        if (linkUrl != null) {
            this.linkUrl = linkUrl;
        }
        if (description != null) {
            this.description = description;
        }

        // The timestamp is taken as given; the earlier zero only matters before this assignment.
        this.timestamp = timestamp;
    }

    /**
     * Constructor with extras
     */
    public PrefixEntry (PrefixTable owner, String title, long timestamp, String imageUrl, String subtitle, String linkUrl, String description
    , String extra1,String extra2){
        // The base constructor runs first, so extras stay "" unless non-null values are given.
        this(owner, title, timestamp, imageUrl, subtitle, linkUrl, description);

        if (extra1!=null){
            this.extra1=extra1;
        }

        if (extra2!=null) {
            this.extra2=extra2;
        }
    }
}
