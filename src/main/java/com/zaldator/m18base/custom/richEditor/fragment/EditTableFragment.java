/*
 * Collects a table size from two text fields and hands it to the host RichEditorActivity; every
 * action casts requireActivity(), so any other host fails. OK runs both fields through parse,
 * shows an error on the first bad one and stops, otherwise closes the panel and inserts the table.
 * Back only closes the panel.
 */
package com.zaldator.m18base.custom.richEditor.fragment;

import android.view.View;
import android.widget.EditText;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.BaseFragment;
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;

/** Asks for a table's rows and columns (1 to MAX each); OK inserts an empty table in the editor. */
public class EditTableFragment extends BaseFragment {

    /**
     * Caps both rows and columns, and is the format argument of the size error message.
     */
    public static final int MAX = 20;

    public EditText etRows;
    public EditText etCols;

    @Override
    public int getLayoutId() {
        return R.layout.m18base_fragment_edit_table;
    }

    @Override
    public void setupView(View view) {
    }

    public void onBackClick() {
        ((RichEditorActivity) requireActivity()).closePanel();
    }

    public void onClickOK() {
        int rows = parse(etRows);
        int cols = parse(etCols);
        // parse turns out-of-range and non-numeric input into 0, so one check covers both: "25" or
        // "abc" gives 0 and the rows error. Rows are checked first, so only one field shows an
        // error at a time.
        if (rows < 1) {
            etRows.setError(getString(R.string.m18base_message_table_size, MAX));
            return;
        }
        if (cols < 1) {
            etCols.setError(getString(R.string.m18base_message_table_size, MAX));
            return;
        }
        RichEditorActivity editor = (RichEditorActivity) requireActivity();
        editor.closePanel();
        editor.insertTable(rows, cols);
    }

    /** 0 for a number outside 1 to MAX or no number. */
    private static int parse(EditText field) {
        try {
            // trim lets " 3 " parse as 3; an empty field throws NumberFormatException and returns
            // 0 from the catch.
            int value = Integer.parseInt(field.getText().toString().trim());
            return value >= 1 && value <= MAX ? value : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
