/*
 * Holds a list that observers watch; the list is set by reference and grown at the front by a
 * static helper, which then marks the object changed.
 */
package com.pelnevio.zone.bar.model;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 使用观察者设计模式
 *
 */
public class PrependingObservable extends Observable {

    private ArrayList items;

    public PrependingObservable() {
        items = null;
    }

    public static void addFirst(final PrependingObservable observable,
        final Object newObject) {
        // A null observable, a null object or an unset list returns with no change. Otherwise the
        // object goes to index 0, so [a, b] with c becomes [c, a, b], and observers still need
        // notifyObservers to learn of it.
        if (observable == null || newObject == null) {
            return;
        }

        ArrayList newItems = observable.items;

        if (newItems == null) {
            return;
        }
        newItems.add(0, newObject);
        observable.items = newItems;
        observable.setChanged();
    }

    public final void setItems(final ArrayList newItems) {
        this.items = newItems;
    }

    @Override
    public void clearChanged() {
        super.clearChanged();
    }

    @Override
    public void setChanged() {
        super.setChanged();
    }
}
