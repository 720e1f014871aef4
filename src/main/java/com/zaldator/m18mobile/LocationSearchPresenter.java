package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * The location search of a WMS capture screen whose business entity is chosen already: the
 * activity's entity's locations, the pick posted under the options' request code.
 */
public class LocationSearchPresenter<T extends SearchBean> extends LookupSearchPresenter<T> {

    @SuppressWarnings("unchecked")
    public LocationSearchPresenter(SearchListView<T> view, EntityChooserOptions options) {
        super(view, (SearchLoader<T>) (SearchLoader<?>) options.createLocationSearch());
    }
}
