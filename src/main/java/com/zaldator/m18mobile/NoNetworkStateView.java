/*
 * Builds the "network unavailable" placeholder for a state layout from a shared common layout, set
 * up with its title text and no-network icon. The setters let callers restyle the title, the
 * content text and the icon afterwards.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class NoNetworkStateView implements StateView {

  public View rootView;
  public ImageView iconView;
  public TextView titleView;
  public TextView contentView;

  public NoNetworkStateView(Context context, ViewGroup container) {
    // attachToRoot is false, so the container only supplies layout params and the caller must add
    // getView() itself.
    rootView = LayoutInflater.from(context)
        .inflate(com.zaldator.statelayout.R.layout.view_sl_common, container, false);
    titleView = rootView.findViewById(com.zaldator.statelayout.R.id.tv_sl_tips_title);
    contentView = rootView.findViewById(com.zaldator.statelayout.R.id.tv_sl_tips_content);
    iconView = rootView.findViewById(com.zaldator.statelayout.R.id.iv_sl_image);

    titleView.setText(com.zaldator.statelayout.R.string.sl_network_unavail);

    iconView.setImageResource(com.zaldator.statelayout.R.drawable.ic_sl_no_network);
  }

  @Override
  public View getView() {
    return rootView;
  }

  @Override
  public void setIconResId(int iconResId) {
    iconView.setImageResource(iconResId);
  }

  @Override
  public void setContentColor(int contentColor) {
    contentView.setTextColor(contentColor);
  }

  @Override
  public void setTitleTextSize(int titleSize) {
    // The single-argument TextView.setTextSize reads the value in scaled pixels.
    titleView.setTextSize(titleSize);
  }

  @Override
  public void setContentTextSize(int contentSize) {
    contentView.setTextSize(contentSize);
  }

  @Override
  public void setTitleColor(int titleColor) {
    titleView.setTextColor(titleColor);
  }

  @Override
  public void setTitleText(String title) {
    titleView.setText(title);
  }
}
