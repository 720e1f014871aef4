/*
 * Binds the hyperlink editor's two text inputs into an EditHyperlinkFragment and wires its back
 * and OK views to the fragment's onBackClick and onClickOK. All lookups and listeners are set up
 * in the constructor.
 */
package com.zaldator.m18base.custom.richEditor.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditHyperlinkFragment_ViewBinding implements Unbinder {
  @UiThread
  public EditHyperlinkFragment_ViewBinding(final EditHyperlinkFragment target, View source) {
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etDisplayText = Utils.findRequiredViewAsType(source, R.id.et_display_text, "field 'etDisplayText'", EditText.class);
    // One local variable is reused for both click targets, because only the listener needs the
    // view afterwards.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    // DebouncingOnClickListener ignores clicks until its posted re-enable runs on the main thread,
    // so a quick double tap invokes the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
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
