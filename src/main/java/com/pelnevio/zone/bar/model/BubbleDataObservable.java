package com.pelnevio.zone.bar.model;

import java.util.ArrayList;

/**
 * The public bubble list, observed by its adapter.
 */
public final class BubbleDataObservable extends PrependingObservable {

    private static BubbleDataObservable instance = null;

    private BubbleDataObservable() {
        // empty.
    }

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static BubbleDataObservable getInstance() {
        if (null == instance) {
            instance = new BubbleDataObservable();
        }
        return instance;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public final void setBeanList(ArrayList itemList) {
        setItems(itemList);
    }

    /**
     * Made public so outside code can clear the changed mark.
     */
    @Override
    public final void clearChanged() {
        super.clearChanged();
    }
}
