package com.pelnevio.zone.bar.model;

import java.util.ArrayList;
import java.util.Observable;

/**
 * The bar list shared by the bar index and the bar pages, observed by the bar list adapter.
 */
public final class BarDataSource extends Observable {

    private static BarDataSource instance = null;
    private ArrayList list = null;

    private BarDataSource() {
        // empty.
    }

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static BarDataSource getInstance() {
        if (null == instance) {
            instance = new BarDataSource();
        }
        return instance;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public final void setBeans(ArrayList itemList) {
        this.list = itemList;
    }

    public final ArrayList getList() {
        return list;
    }

    /**
     * Made public so outside code can clear the changed mark.
     */
    @Override
    public final void clearChanged() {
        super.clearChanged();
    }

    /**
     * Made public so outside code can mark a change. notifyObservers only notifies after
     * setChanged.
     */
    @Override
    public final void setChanged() {
        super.setChanged();
    }
}
