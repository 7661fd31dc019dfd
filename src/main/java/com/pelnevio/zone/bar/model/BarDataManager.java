package com.pelnevio.zone.bar.model;

import java.util.ArrayList;
import java.util.Observable;

/**
 * The leave words of the open bar page, observed by their adapter.
 */
public final class BarDataManager extends Observable {

    private static BarDataManager instance = null;
    private ArrayList list = null;

    private BarDataManager() {
        // empty.
    }

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static BarDataManager getInstance() {
        if (null == instance) {
            instance = new BarDataManager();
        }
        return instance;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public final void setList(ArrayList itemList) {
        this.list = itemList;
    }
}
