package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.fragment.TranRemarksFragment;

/** The other-info tab of a trade form: the document's footer fields, kept by the given presenter. */
public class OtherInfoFragment extends TranRemarksFragment {

    private SettingPresenter presenter;

    public void setPresenter(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public SettingPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initViews() {
        super.initViews();
        refreshData();
    }

    /** Shows the form's footer fields anew; before the tab's views exist, initViews shows them. */
    public void reload() {
        if (adapter != null) {
            refreshData();
        }
    }

    public void onDataChanged() {
        reload();
    }
}
