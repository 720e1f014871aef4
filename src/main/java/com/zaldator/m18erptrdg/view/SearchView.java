/*
 * Provides a search box made of a search icon, a text editor and a clear icon, inflated from a
 * layout into this RelativeLayout. Tapping the icon, or the keyboard's search action, passes the
 * current text to searchListener and hides the keyboard. After every edit, the clear icon is shown
 * only while there is text, and the text goes to textChangeListener. Clearing empties the editor,
 * which runs that same watcher. The one- and two-argument constructors chain down to the
 * three-argument one with defStyleAttr 0.
 */
package com.zaldator.m18erptrdg.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.ButterKnife;

import com.zaldator.m18erptrdg.R;
import com.zaldator.m18mobile.KeyboardUtil;
import com.zaldator.m18mobile.OnTextChangeListener;
import com.zaldator.m18mobile.SearchListener;

public class SearchView extends RelativeLayout {

  public ImageView searchIcon;
  public EditText searchEditor;
  public ImageView clearIcon;

  public SearchListener searchListener;
  public OnTextChangeListener textChangeListener;

  public SearchView(Context context) {
    this(context, null);
  }

  public SearchView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(Context context) {
    // Passing this as root attaches the inflated children to this view. The returned view is then
    // this layout, and the three lookups search within it.
    View view = LayoutInflater.from(context).inflate(R.layout.m18erptrdg_view_search, this);
    searchIcon = view.findViewById(R.id.iv_search);
    searchEditor = view.findViewById(R.id.et_search);
    clearIcon = view.findViewById(R.id.iv_clear);
    ButterKnife.bind(this, view);

    // HideReturnsTransformationMethod displays carriage returns in the text as zero-width no-break
    // spaces instead of line breaks.
    searchEditor.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    searchIcon.setOnClickListener(v -> onSearchClick(context, v));
    searchEditor.setOnEditorActionListener((v, actionId, event) ->
        onEditorAction(context, v, actionId, event));
    searchEditor.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(context, v, hasFocus));
    searchEditor.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String value = s.toString();

        if (!value.isEmpty()) {
          clearIcon.setVisibility(View.VISIBLE);
        } else {
          // INVISIBLE keeps the icon's space in the layout, so the editor does not shift when text
          // appears or is cleared.
          clearIcon.setVisibility(View.INVISIBLE);
        }

        // Called for every change, including the empty string after a clear, so a listener sees ""
        // when the field is wiped.
        if (textChangeListener != null) {
          textChangeListener.onTextChange(value);
        }
      }
    });
    clearIcon.setOnClickListener(this::onClearClick);
  }

  /**
   * Replaces the drawable of the search icon; the clear icon is unaffected.
   */
  public void setSearchReourse(@DrawableRes int resId) {
    searchIcon.setImageResource(resId);
  }

  public EditText getSearchEditor() {
    return searchEditor;
  }

  public String getSearchValue() {
    return searchEditor.getText().toString();
  }

  public void setSearchValue(String value) {
    searchEditor.setText(value);
  }

  public void setOnSearchListener(SearchListener searchListener) {
    this.searchListener = searchListener;
  }

  public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
    this.textChangeListener = textChangeListener;
  }

  private void onSearchClick(Context context, View v) {
    if (searchListener != null) {
      searchListener.onSearch(searchEditor.getText().toString());
      // The keyboard is hidden only when a listener is set; with no listener a tap does nothing.
      KeyboardUtil.hideKeyboard(context, searchIcon);
    }
  }

  private boolean onEditorAction(Context context, TextView v, int actionId,
      KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      if (searchListener != null) {
        searchListener.onSearch(v.getText().toString());
        KeyboardUtil.hideKeyboard(context, searchIcon);
      }
    }
    // Returning false leaves the event unconsumed, so the editor's default handling of the action
    // still runs after the search.
    return false;
  }

  private void onFocusChange(Context context, View v, boolean hasFocus) {
    if (hasFocus) {
      // Gaining focus closes the soft keyboard, so the editor can be focused without it covering
      // the screen.
      KeyboardUtil.hideKeyboard(context, searchIcon);
    }
  }

  private void onClearClick(View v) {
    // Setting "" runs afterTextChanged, which hides the clear icon and reports the empty value to
    // textChangeListener.
    searchEditor.setText("");
  }
}
