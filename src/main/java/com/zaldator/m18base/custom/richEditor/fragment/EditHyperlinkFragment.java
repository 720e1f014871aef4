package com.zaldator.m18base.custom.richEditor.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.BaseFragment;
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;

/** Asks for a link's address and the text that shows it; OK inserts the link in the editor. */
public class EditHyperlinkFragment extends BaseFragment {

    public EditText etAddress;
    public EditText etDisplayText;

    @Override
    public int getLayoutId() {
        return R.layout.m18base_fragment_edit_hyperlink;
    }

    @Override
    public void setupView(View view) {
    }

    public void onBackClick() {
        ((RichEditorActivity) requireActivity()).closePanel();
    }

    /** An empty address inserts nothing. */
    public void onClickOK() {
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            etAddress.setError(getString(R.string.m18base_message_link_address_empty));
            return;
        }
        RichEditorActivity editor = (RichEditorActivity) requireActivity();
        editor.closePanel();
        editor.insertLink(address, etDisplayText.getText().toString());
    }
}
