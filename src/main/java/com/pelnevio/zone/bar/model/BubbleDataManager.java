package com.pelnevio.zone.bar.model;

import java.util.ArrayList;

/**
 * The replies of the open bubble, observed by their adapter.
 */
public final class BubbleDataManager extends PrependingObservable {

    private static BubbleDataManager instance = null;

    private BubbleDataManager() {
        // empty.
    }

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static BubbleDataManager getInstance() {
        if (null == instance) {
            instance = new BubbleDataManager();
        }
        return instance;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public final void setDataList(ArrayList itemList) {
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
