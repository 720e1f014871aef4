package com.zaldator.m18base.custom.richEditor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.richEditor.widget.ColorPaletteView;
import com.zaldator.m18mobile.ViewFinder;

/**
 * Binds each view field of EditorMenuFragment to the view with the matching id inside source.
 * Every field is looked up as required, so the layout given as source must contain all of these
 * ids with views of the stated types.
 */
public class EditorMenuFragment_ViewBinding implements Unbinder {

  /**
   * Touches views, so it is meant to run on the UI thread, typically once the fragment's view has
   * been inflated.
   */
  @UiThread
  public EditorMenuFragment_ViewBinding(EditorMenuFragment target, View source) {
    // The quoted string names the target field. Keep it in step with the field if either is
    // renamed.
    target.tvFontSize = ViewFinder.findRequiredViewAsType(source, R.id.tv_font_size, "field 'tvFontSize'", TextView.class);
    target.tvFontName = ViewFinder.findRequiredViewAsType(source, R.id.tv_font_name, "field 'tvFontName'", TextView.class);
    target.tvFontSpacing = ViewFinder.findRequiredViewAsType(source, R.id.tv_font_spacing, "field 'tvFontSpacing'", TextView.class);
    target.ivBold = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_bold, "field 'ivBold'", ImageView.class);
    target.ivItalic = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_italic, "field 'ivItalic'", ImageView.class);
    target.ivUnderline = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_underline, "field 'ivUnderline'", ImageView.class);
    target.ivStrikeThrough = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_strikethrough, "field 'ivStrikeThrough'", ImageView.class);
    target.ivJustifyLeft = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_justify_left, "field 'ivJustifyLeft'", ImageView.class);
    target.ivJustifyCenter = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_justify_center, "field 'ivJustifyCenter'", ImageView.class);
    target.ivJustifyRight = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_justify_right, "field 'ivJustifyRight'", ImageView.class);
    target.ivJustifyFull = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_justify_full, "field 'ivJustifyFull'", ImageView.class);
    target.ivOrdered = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_insert_numbers, "field 'ivOrdered'", ImageView.class);
    target.ivUnOrdered = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_insert_bullets, "field 'ivUnOrdered'", ImageView.class);
    target.ivIndent = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_indent, "field 'ivIndent'", ImageView.class);
    target.ivOutdent = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_outdent, "field 'ivOutdent'", ImageView.class);
    target.ivSubScript = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_subscript, "field 'ivSubScript'", ImageView.class);
    target.ivSuperScript = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_superscript, "field 'ivSuperScript'", ImageView.class);
    target.ivImage = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_insert_image, "field 'ivImage'", ImageView.class);
    target.ivLink = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_insert_link, "field 'ivLink'", ImageView.class);
    target.ivTable = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_table, "field 'ivTable'", ImageView.class);
    target.ivLine = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_line, "field 'ivLine'", ImageView.class);
    target.ivBlockQuote = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_blockquote, "field 'ivBlockQuote'", ImageView.class);
    target.ivCodeBlock = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_code_block, "field 'ivCodeBlock'", ImageView.class);
    target.ivCodeView = ViewFinder.findRequiredViewAsType(source, R.id.iv_action_code_view, "field 'ivCodeView'", ImageView.class);
    // One row for normal text and one for each heading level from 1 to 6, kept as separate fields.
    target.llNormal = ViewFinder.findRequiredViewAsType(source, R.id.ll_normal, "field 'llNormal'", LinearLayout.class);
    target.llH1 = ViewFinder.findRequiredViewAsType(source, R.id.ll_h1, "field 'llH1'", LinearLayout.class);
    target.llH2 = ViewFinder.findRequiredViewAsType(source, R.id.ll_h2, "field 'llH2'", LinearLayout.class);
    target.llH3 = ViewFinder.findRequiredViewAsType(source, R.id.ll_h3, "field 'llH3'", LinearLayout.class);
    target.llH4 = ViewFinder.findRequiredViewAsType(source, R.id.ll_h4, "field 'llH4'", LinearLayout.class);
    target.llH5 = ViewFinder.findRequiredViewAsType(source, R.id.ll_h5, "field 'llH5'", LinearLayout.class);
    target.llH6 = ViewFinder.findRequiredViewAsType(source, R.id.ll_h6, "field 'llH6'", LinearLayout.class);
    // Two separate palettes: one for the text colour, one for the highlight colour.
    target.cpvFontTextColor = ViewFinder.findRequiredViewAsType(source, R.id.cpv_font_text_color, "field 'cpvFontTextColor'", ColorPaletteView.class);
    target.cpvHighlightColor = ViewFinder.findRequiredViewAsType(source, R.id.cpv_highlight_color, "field 'cpvHighlightColor'", ColorPaletteView.class);
    // This field is bound to tv_font_color_auto rather than an id named after it. Renaming the
    // field or the id must keep this pairing.
    target.tvHighlightNone = ViewFinder.findRequiredViewAsType(source, R.id.tv_font_color_auto, "field 'tvHighlightNone'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}
