package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * What every module screen offers its presenter: the lifecycle helper for Rx work, the module
 * config of its activity, and the opening of lookups.
 */
public interface BaseView {
    ProviderHelper getProviderHelper();

    <K extends ModuleConfig> K getConfig(Class<K> moduleConfig);

    <K extends SearchBean> void openFragmentRequest(@NonNull FragmentRequest<K> fragmentReq);

    <K extends SearchBean> void openSearchLoader(@NonNull SearchLoader<K> searchLoader);
}
