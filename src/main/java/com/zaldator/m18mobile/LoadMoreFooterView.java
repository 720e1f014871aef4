package com.zaldator.m18mobile;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zaldator.m18base.R;

/**
 * The footer a paged list shows under its rows: a spinner while the next page loads, a retry text
 * when it failed, an end text when no page follows.
 */
public class LoadMoreFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.m18mobile_view_load_more_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
