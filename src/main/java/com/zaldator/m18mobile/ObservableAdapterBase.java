/*
 * Keeps the DataSetObservers registered on an adapter in a list that is created on first
 * registration. Unregistering before any registration does nothing.
 */
package com.zaldator.m18mobile;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapterBase implements ObservableSource {
    public List<DataSetObserver> observers;

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        // Duplicates are not filtered, so an observer registered twice is stored twice and one
        // unregister call removes only one copy.
        observers.add(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        List<DataSetObserver> list = observers;
        if (list != null) {
            list.remove(dataSetObserver);
        }
    }
}
