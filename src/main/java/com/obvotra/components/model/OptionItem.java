/*
 * Holds one option-list entry as public fields; selected can also be changed through setSelected.
 */
package com.obvotra.components.model;

/**
 * Option item class for options objects
 *
 */
public class OptionItem {
    public String title;
    public int position;
    public int level;
    public String path;
    public String label;
    public boolean selected;
    public boolean visible;

    /**
     * Arguments come in a different order from the fields, so check positions when calling.
     */
    public OptionItem(int position, int level, String path, String title, String label, boolean visible, boolean selected) {
        this.title = title;
        this.position = position;
        this.level = level;
        this.path = path;
        this.label = label;
        this.visible = visible;
        this.selected = selected;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

}
