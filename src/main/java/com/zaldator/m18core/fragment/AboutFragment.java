package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.BasePresenter;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.DrawableUtils;

import java.util.Calendar;

public class AboutFragment extends BaseMobileFragment {

  @BindView(R2.id.iv_back) public ImageView ivBack;
  @BindView(R2.id.tv_title) public TextView tvTitle;
  @BindView(R2.id.iv_app_logo) public ImageView ivAppLogo;
  @BindView(R2.id.tv_version) public TextView tvVersion;
  @BindView(R2.id.tv_copyright) public TextView tvCopyright;

  @Override
  public int getLayoutId() {
    return R.layout.m18core_fragment_about_us;
  }

  @Override
  public void initView() {
    ivBack.setOnClickListener(this::onBackClick);

    tvTitle.setText(R.string.m18core_title_about);

    String version = ActivityCleaner.getVersionName();
    // The version label resource is a format pattern, and the version name fills its placeholder.
    tvVersion.setText(String.format(getString(R.string.m18core_label_version), version));
    ivAppLogo.setImageDrawable(DrawableUtils.getDrawable(hostContext, ActivityCleaner.getAppIcon()));

    // The copyright label always shows the current year
    int year = Calendar.getInstance().get(Calendar.YEAR);
    tvCopyright.setText(getString(R.string.m18core_label_copyright, String.valueOf(year)));
  }

  private void onBackClick(View view) {
    onBackPressed();
  }

  @Override
  public BasePresenter getPresenter() {
    // Every value on this screen is read directly, so there is no presenter to return.
    return null;
  }
}
