package com.pelnevio.zone.bar.model;

import java.util.ArrayList;
import java.util.Observable;

/**
 * The gifts of the open profile, observed by their adapter.
 */
public final class SharedDataHub extends Observable {

    private static SharedDataHub instance = null;
    private ArrayList list = null;

    private SharedDataHub() {
        // empty.
    }

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static SharedDataHub getInstance() {
        if (null == instance) {
            instance = new SharedDataHub();
        }
        return instance;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public final void setGifts(ArrayList itemList) {
        this.list = itemList;
    }

    public final ArrayList getGifts() {
        return list;
    }

    /**
     * Made public so outside code can mark or clear changes. notifyObservers only notifies after
     * setChanged.
     */
    @Override
    public final void clearChanged() {
        super.clearChanged();
    }

    @Override
    public final void setChanged() {
        super.setChanged();
    }
}
