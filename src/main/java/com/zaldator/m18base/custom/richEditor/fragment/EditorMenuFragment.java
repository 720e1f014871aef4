/*
 * Wires a menu panel's controls to the host RichEditorActivity and keeps no state of its own.
 * setupView needs every view field already set, since it uses each one at once. The three labels
 * show the editor's fontSize, fontName and lineHeight once, at setup. Every tap or colour pick
 * then calls straight into an editor method.
 */
package com.zaldator.m18base.custom.richEditor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.BaseFragment;
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;
import com.zaldator.m18base.custom.richEditor.widget.ColorPaletteView;

/**
 * The rich editor's full menu, opened by its action icon: font size, font and line spacing (each
 * opens FontSettingFragment), the style, alignment, list and insert commands of the toolbar, normal
 * text and headings, and the text and highlight colours. Every choice runs on the editor.
 */
public class EditorMenuFragment extends BaseFragment {

    /**
     * Set once in setupView and never updated here, so the labels keep the values read at setup.
     */
    public TextView tvFontSize;
    public TextView tvFontName;
    public TextView tvFontSpacing;
    /**
     * Command icons; each click only forwards to the editor method for the same command.
     */
    public ImageView ivBold;
    public ImageView ivItalic;
    public ImageView ivUnderline;
    public ImageView ivStrikeThrough;
    public ImageView ivJustifyLeft;
    public ImageView ivJustifyCenter;
    public ImageView ivJustifyRight;
    public ImageView ivJustifyFull;
    public ImageView ivOrdered;
    public ImageView ivUnOrdered;
    public ImageView ivIndent;
    public ImageView ivOutdent;
    public ImageView ivSubScript;
    public ImageView ivSuperScript;
    public ImageView ivImage;
    public ImageView ivLink;
    public ImageView ivTable;
    public ImageView ivLine;
    public ImageView ivBlockQuote;
    public ImageView ivCodeBlock;
    public ImageView ivCodeView;
    /**
     * Paragraph format rows for normal text and headings 1 to 6.
     */
    public LinearLayout llNormal;
    public LinearLayout llH1;
    public LinearLayout llH2;
    public LinearLayout llH3;
    public LinearLayout llH4;
    public LinearLayout llH5;
    public LinearLayout llH6;
    /**
     * Palettes for text and highlight colour; each pick arrives as a "#RRGGBB" string.
     */
    public ColorPaletteView cpvFontTextColor;
    public ColorPaletteView cpvHighlightColor;
    /**
     * Clears highlighting by sending "transparent" instead of a palette colour.
     */
    public TextView tvHighlightNone;

    @Override
    public int getLayoutId() {
        return R.layout.m18base_fragment_editor_menu;
    }

    @Override
    public void setupView(View view) {
        // The cast requires the fragment to sit in RichEditorActivity; any other host throws
        // ClassCastException here.
        RichEditorActivity editor = (RichEditorActivity) requireActivity();
        // These editor values are Strings (FontSettingFragment compares them with its string
        // arrays), so a value picked there, such as "16px", shows exactly as stored.
        tvFontSize.setText(editor.fontSize);
        tvFontName.setText(editor.fontName);
        tvFontSpacing.setText(editor.lineHeight);
        // Tapping a label only hands off to the editor; this fragment does not refresh the label
        // afterwards.
        tvFontSize.setOnClickListener(v -> editor.onClickFontSize());
        tvFontName.setOnClickListener(v -> editor.onClickFontFamily());
        tvFontSpacing.setOnClickListener(v -> editor.onClickLineHeight());

        ivBold.setOnClickListener(v -> editor.onClickBold());
        ivItalic.setOnClickListener(v -> editor.onClickItalic());
        ivUnderline.setOnClickListener(v -> editor.onClickUnderline());
        ivStrikeThrough.setOnClickListener(v -> editor.onClickStrikethrough());
        ivJustifyLeft.setOnClickListener(v -> editor.onClickJustifyLeft());
        ivJustifyCenter.setOnClickListener(v -> editor.onClickJustifyCenter());
        ivJustifyRight.setOnClickListener(v -> editor.onClickJustifyRight());
        ivJustifyFull.setOnClickListener(v -> editor.onClickJustifyFull());
        ivOrdered.setOnClickListener(v -> editor.onClickOrdered());
        ivUnOrdered.setOnClickListener(v -> editor.onClickUnOrdered());
        ivIndent.setOnClickListener(v -> editor.onClickIndent());
        ivOutdent.setOnClickListener(v -> editor.onClickOutdent());
        ivSubScript.setOnClickListener(v -> editor.onClickSubscript());
        ivSuperScript.setOnClickListener(v -> editor.onClickSuperscript());
        ivImage.setOnClickListener(v -> editor.onClickInsertImage());
        ivLink.setOnClickListener(v -> editor.onClickInsertLink());
        ivTable.setOnClickListener(v -> editor.onClickInsertTable());
        ivLine.setOnClickListener(v -> editor.onClickInsertLine());
        ivBlockQuote.setOnClickListener(v -> editor.onClickBlockQuote());
        ivCodeBlock.setOnClickListener(v -> editor.onClickCodeBlock());
        ivCodeView.setOnClickListener(v -> editor.onClickCodeView());

        llNormal.setOnClickListener(v -> editor.onClickNormal());
        llH1.setOnClickListener(v -> editor.onClickH1());
        llH2.setOnClickListener(v -> editor.onClickH2());
        llH3.setOnClickListener(v -> editor.onClickH3());
        llH4.setOnClickListener(v -> editor.onClickH4());
        llH5.setOnClickListener(v -> editor.onClickH5());
        llH6.setOnClickListener(v -> editor.onClickH6());

        // Method references fit because OnColorChangeListener has one String parameter, which
        // these editor methods accept.
        cpvFontTextColor.setOnColorChangeListener(editor::setTextColor);
        cpvHighlightColor.setOnColorChangeListener(editor::setHighlightColor);
        // The highlight palette's selection is left alone here, so its last swatch stays marked
        // after choosing none.
        tvHighlightNone.setOnClickListener(v -> editor.setHighlightColor("transparent"));
    }
}
