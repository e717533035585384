package com.obvotra.pixanimator;

/**
 * An effect tag: its server id, name and the string resource shown for it.
 */
public class EffectItem {

    int id;
    String name;
    int nameRes;

    public EffectItem(int id, String name, int nameRes) {
        this.id = id;
        this.name = name;
        this.nameRes = nameRes;
    }

    public int getId() {
        return id;
    }

    public int getNameRes() {
        return nameRes;
    }

    @Override
    public String toString() {
        return name;
    }
}
