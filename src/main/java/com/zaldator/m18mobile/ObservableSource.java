package com.zaldator.m18mobile;

import android.database.DataSetObserver;

/**
 * A source of data-set changes that DataSetObservers register with (ObservableAdapterBase).
 */
public interface ObservableSource {

    void registerDataSetObserver(DataSetObserver dataSetObserver);

    void unregisterDataSetObserver(DataSetObserver dataSetObserver);
}
