/*
 * Lists the selectable languages and, when one is tapped, asks the LangPresenter to switch to it.
 * The presenter reports back through onLanguageChanged, which restarts the app at its entry
 * screen. setPresenter must be called before initView, because initView reads the language list
 * from the presenter without a null check.
 */
package com.zaldator.m18core.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18core.R;
import com.zaldator.m18core.activity.HomeActivity;
import com.zaldator.m18core.activity.LoginActivity;
import com.zaldator.m18core.adapter.LangAdapter;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.LangPresenter;
import com.zaldator.m18mobile.LangView;

public class LangFragment extends BaseMobileFragment implements LangView {
    public LangPresenter presenter;
    @BindView(2933) public ImageView ivBack;
    @BindView(3407) public TextView tvTitle;
    @BindView(3203) public RecyclerView rvLanguage;
    public LangAdapter adapter;

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // position indexes the adapter built from presenter.getLanguages(), so the item passed on
        // is the one shown in the tapped row.
        presenter.switchLanguage(adapter.getItem(position));
    }

    @Override
    public void onLanguageChanged() {
        // A detached fragment starts no screen, but finishAll still runs. A LoginActivity host is
        // replaced by a new LoginActivity, and any other host leads to HomeActivity.
        if (getActivity() != null) {
            if (getActivity() instanceof LoginActivity) {
                startActivity(new Intent(hostContext, LoginActivity.class));
            } else {
                startActivity(new Intent(hostContext, HomeActivity.class));
            }
        }
        ActivityCleaner.finishAll();
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18core_fragment_lang;
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(R -> onBackClick(R));
        tvTitle.setText(getString(R.string.m18core_title_select_language));

        rvLanguage.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LangAdapter(presenter.getLanguages());
        adapter.bindToRecyclerView(rvLanguage);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
    }

    @Override
    public LangPresenter getPresenter() {
        return this.presenter;
    }

    public void setPresenter(LangPresenter presenter) {
        this.presenter = presenter;
    }
}
