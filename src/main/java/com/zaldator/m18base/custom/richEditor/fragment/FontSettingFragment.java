/*
 * Shows one of three fixed string lists in a RecyclerView and sends the tapped value, with the
 * list type, to the host RichEditorActivity through onFontSetting. newInstance stores the type
 * under "type", and setupView reads it with requireArguments, so the fragment needs those
 * arguments before its view is set up. The selected mark is only visual: a row is marked when its
 * text equals the editor's value read at setup.
 */
package com.zaldator.m18base.custom.richEditor.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.BaseFragment;
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;

/**
 * A list of font sizes, fonts or line spacings (argument "type"); the one picked goes to the
 * editor and the panel closes. The editor's current choice is shown selected.
 */
public class FontSettingFragment extends BaseFragment {

    /**
     * Stored under "type" and passed back unchanged to onFontSetting; any number other than 0 or 1
     * gets the line-height list and editor.lineHeight.
     */
    public static final int TYPE_FONT_SIZE = 0;
    public static final int TYPE_FONT_NAME = 1;
    public static final int TYPE_LINE_HEIGHT = 2;
    /** The HTML font sizes 1 to 7, as CSS sizes. */
    public static final String[] FONT_SIZES = {"10px", "13px", "16px", "18px", "24px", "32px", "48px"};
    /**
     * Sent to the editor exactly as written; a row is marked only if the editor's current value
     * matches one of these strings exactly.
     */
    public static final String[] FONT_NAMES = {"sans-serif", "serif", "monospace", "cursive"};
    public static final String[] LINE_HEIGHTS = {"1.0", "1.2", "1.5", "2.0", "2.5", "3.0"};

    public RecyclerView rvContainer;

    /**
     * The key must match the one setupView reads.
     */
    public static FontSettingFragment newInstance(int type) {
        FontSettingFragment fragment = new FontSettingFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18base_fragment_font_setting;
    }

    @Override
    public void setupView(View view) {
        int type = requireArguments().getInt("type");
        RichEditorActivity editor = (RichEditorActivity) requireActivity();
        // Type 0 picks FONT_SIZES with editor.fontSize, 1 picks FONT_NAMES with fontName, anything
        // else LINE_HEIGHTS with lineHeight. The adapter captures values and current once, so a
        // change made while the list is open does not show.
        String[] values = type == TYPE_FONT_SIZE ? FONT_SIZES : type == TYPE_FONT_NAME ? FONT_NAMES : LINE_HEIGHTS;
        String current = type == TYPE_FONT_SIZE ? editor.fontSize : type == TYPE_FONT_NAME ? editor.fontName : editor.lineHeight;
        rvContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContainer.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                // 12dp in pixels, truncated, e.g. 24 px at density 2.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
                item.setPadding(padding, padding, padding, padding);
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // TextView.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView item = (TextView) holder.itemView;
                String value = values[position];
                item.setText(value);
                // The match is exact: an editor lineHeight of "1.50" would leave every row
                // unmarked, while "1.5" marks the third row.
                item.setSelected(value.equals(current));
                item.setOnClickListener(v -> {
                    // The panel closes before the value goes to the editor; type and value are the
                    // ones captured for this list and row.
                    editor.closePanel();
                    editor.onFontSetting(type, value);
                });
            }

            @Override
            public int getItemCount() {
                return values.length;
            }
        });
    }

    public void onBackClick() {
        ((RichEditorActivity) requireActivity()).closePanel();
    }
}
