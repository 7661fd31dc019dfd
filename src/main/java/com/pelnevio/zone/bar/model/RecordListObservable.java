/*
 * Keeps one shared list behind a lazily created singleton. setChanged and clearChanged are made
 * public so outside code can flag a change before calling notifyObservers.
 */
package com.pelnevio.zone.bar.model;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 使用观察者设计模式; 
 *
 */
public final class RecordListObservable extends Observable {

    private static RecordListObservable instance = null;
    private ArrayList list = null;

    private RecordListObservable() {
        // empty.
    }

    public static RecordListObservable getInstance() {
        if (null == instance) {
            instance = new RecordListObservable();
        }
        return instance;
    }

    /**
     * The list is stored by reference, not copied, so later edits by the caller show through
     * getList.
     */
    public final void setList(ArrayList itemList) {
        this.list = itemList;
    }

    public final ArrayList getList() {
        return list;
    }

    @Override
    public final void clearChanged() {
        super.clearChanged();
    }

    @Override
    public final void setChanged() {
        super.setChanged();
    }
}
