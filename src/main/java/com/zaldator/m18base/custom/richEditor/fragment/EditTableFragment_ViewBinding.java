/*
 * Binds the table editor's row and column inputs into an EditTableFragment and routes its back and
 * OK views to onBackClick and onClickOK, all inside the constructor.
 */
package com.zaldator.m18base.custom.richEditor.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditTableFragment_ViewBinding implements Unbinder {
  @UiThread
  public EditTableFragment_ViewBinding(final EditTableFragment target, View source) {
    // The inputs are bound before any listener is attached, so a missing input id makes
    // construction throw before any click handler exists.
    target.etRows = Utils.findRequiredViewAsType(source, R.id.et_rows, "field 'etRows'", EditText.class);
    target.etCols = Utils.findRequiredViewAsType(source, R.id.et_cols, "field 'etCols'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
    // The OK button gets the same debounced listener, so repeat taps made before the main thread
    // re-enables clicks reach onClickOK only once.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOK();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
