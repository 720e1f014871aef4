package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * The stock take form as its presenter (StockTakePresenter) sees it: BusinessView2 plus the
 * activity's model and the lookups it opens.
 */
public interface IStockTakeView extends BusinessView2, BaseView {
    default <K extends ModuleConfig> K getViewModel(Class<K> modelClass) {
        return getConfig(modelClass);
    }

    default <K extends SearchBean> void openLookup(SearchLoader<K> lookup) {
        openSearchLoader(lookup);
    }
}
