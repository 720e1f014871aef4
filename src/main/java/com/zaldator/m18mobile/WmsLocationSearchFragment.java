/*
 * Search screen listing WmsLookupResult items in a three-column grid: tapping an item hands it to
 * the presenter, tapping the empty view refreshes, and paging is wired but switched off. Back
 * navigation and the next action can reroute to other fragments: back reopens the tagged fragment
 * when a tag is set, and the next action swaps in the callback fragment when one is set.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18erptrdg.adapter.WmsLocationSearchAdapter;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;

public class WmsLocationSearchFragment extends SearchFragment<WmsLookupResult> {
  public BaseMobileFragment callback;

  public void setSearchCallback(BaseMobileFragment fragment) {
    this.callback = fragment;
  }

  private void onItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    presenter.onItemClick(adapter.getItem(position));
  }

  @Override
  public boolean handleBack() {
    // Back is consumed when a tag is set or the activity is an M18Activity; otherwise false lets
    // the caller handle it.
    if(!TextUtils.isEmpty(tag)){
      addTaggedFragment(tag);
      return true;
    }else if(getActivity() instanceof M18Activity){
      ((M18Activity) getActivity()).onBackPressedSupport();
      return true;
    }else{
      return false;
    }
  }

  @Override
  public void initRecyclerView() {
    rvSearch.setBackgroundColor(getResources().getColor(com.zaldator.m18erptrdg.R.color.white));
    rvSearch.setLayoutManager(new GridLayoutManager(getContext(), 3)); //設置一排顯示3個
    adapter = new WmsLocationSearchAdapter(null);
    adapter.bindToRecyclerView(rvSearch);
    adapter.initEmptyView();
    adapter.setOnEmptyClickListener(() -> refreshData());
    adapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
        onItemClicked(baseQuickAdapter, view, position));
    adapter.setOnLoadMoreListener(() -> loadMore(), rvSearch);
    adapter.setLoadMoreView(new LoadMoreFooterView());
    adapter.disableLoadMoreIfNotFullPage();
    // The load-more listener stays attached, but this turns paging off until something enables it
    // again.
    adapter.setEnableLoadMore(false);
    rvSearch.setAdapter(adapter);
  }

  @Override
  public void onNextAction() {
    // After a pick, when a callback is set, this search closes itself and opens the callback
    // fragment instead of going back.
    if (callback != null) {

      closeFragmentByTag(tag);
      addChildFragment(callback);
    }else {
      super.onNextAction();
    }
  }
}
