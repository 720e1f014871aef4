/*
 * Wires an EditorMenuFragment to the views of its inflated menu layout by looking up each view by
 * resource id and storing it in a field of the fragment. The constructor does all the work in one
 * pass, so the fragment's view fields are usable only after it has run against the layout's root
 * view. The binding keeps no state of its own, and unbind does not touch the fragment.
 */
package com.zaldator.m18base.custom.richEditor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.richEditor.widget.ColorPaletteView;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the caller can hold this object and call unbind later; it keeps no
 * reference to the fragment or the source view after construction.
 */
public class EditorMenuFragment_ViewBinding implements Unbinder {

  /**
   * Must run on the main thread, and source must already contain every listed id, so it belongs
   * after the layout is inflated. Lookups run top to bottom, and the first one that fails throws,
   * leaving later fields unassigned.
   */
  @UiThread
  public EditorMenuFragment_ViewBinding(EditorMenuFragment target, View source) {
    // ButterKnife's findRequiredViewAsType throws when the id is absent or the view has another
    // class; the quoted field text is only used to name the field in that exception message.
    target.tvFontSize = Utils.findRequiredViewAsType(source, R.id.tv_font_size, "field 'tvFontSize'", TextView.class);
    target.tvFontName = Utils.findRequiredViewAsType(source, R.id.tv_font_name, "field 'tvFontName'", TextView.class);
    target.tvFontSpacing = Utils.findRequiredViewAsType(source, R.id.tv_font_spacing, "field 'tvFontSpacing'", TextView.class);
    target.ivBold = Utils.findRequiredViewAsType(source, R.id.iv_action_bold, "field 'ivBold'", ImageView.class);
    target.ivItalic = Utils.findRequiredViewAsType(source, R.id.iv_action_italic, "field 'ivItalic'", ImageView.class);
    target.ivUnderline = Utils.findRequiredViewAsType(source, R.id.iv_action_underline, "field 'ivUnderline'", ImageView.class);
    target.ivStrikeThrough = Utils.findRequiredViewAsType(source, R.id.iv_action_strikethrough, "field 'ivStrikeThrough'", ImageView.class);
    target.ivJustifyLeft = Utils.findRequiredViewAsType(source, R.id.iv_action_justify_left, "field 'ivJustifyLeft'", ImageView.class);
    target.ivJustifyCenter = Utils.findRequiredViewAsType(source, R.id.iv_action_justify_center, "field 'ivJustifyCenter'", ImageView.class);
    target.ivJustifyRight = Utils.findRequiredViewAsType(source, R.id.iv_action_justify_right, "field 'ivJustifyRight'", ImageView.class);
    target.ivJustifyFull = Utils.findRequiredViewAsType(source, R.id.iv_action_justify_full, "field 'ivJustifyFull'", ImageView.class);
    target.ivOrdered = Utils.findRequiredViewAsType(source, R.id.iv_action_insert_numbers, "field 'ivOrdered'", ImageView.class);
    target.ivUnOrdered = Utils.findRequiredViewAsType(source, R.id.iv_action_insert_bullets, "field 'ivUnOrdered'", ImageView.class);
    target.ivIndent = Utils.findRequiredViewAsType(source, R.id.iv_action_indent, "field 'ivIndent'", ImageView.class);
    target.ivOutdent = Utils.findRequiredViewAsType(source, R.id.iv_action_outdent, "field 'ivOutdent'", ImageView.class);
    target.ivSubScript = Utils.findRequiredViewAsType(source, R.id.iv_action_subscript, "field 'ivSubScript'", ImageView.class);
    target.ivSuperScript = Utils.findRequiredViewAsType(source, R.id.iv_action_superscript, "field 'ivSuperScript'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_action_insert_image, "field 'ivImage'", ImageView.class);
    target.ivLink = Utils.findRequiredViewAsType(source, R.id.iv_action_insert_link, "field 'ivLink'", ImageView.class);
    target.ivTable = Utils.findRequiredViewAsType(source, R.id.iv_action_table, "field 'ivTable'", ImageView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_action_line, "field 'ivLine'", ImageView.class);
    target.ivBlockQuote = Utils.findRequiredViewAsType(source, R.id.iv_action_blockquote, "field 'ivBlockQuote'", ImageView.class);
    target.ivCodeBlock = Utils.findRequiredViewAsType(source, R.id.iv_action_code_block, "field 'ivCodeBlock'", ImageView.class);
    target.ivCodeView = Utils.findRequiredViewAsType(source, R.id.iv_action_code_view, "field 'ivCodeView'", ImageView.class);
    // The seven heading rows (normal, then H1 to H6) are bound as LinearLayout, so each layout
    // entry must be a LinearLayout or a subclass of it.
    target.llNormal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'llNormal'", LinearLayout.class);
    target.llH1 = Utils.findRequiredViewAsType(source, R.id.ll_h1, "field 'llH1'", LinearLayout.class);
    target.llH2 = Utils.findRequiredViewAsType(source, R.id.ll_h2, "field 'llH2'", LinearLayout.class);
    target.llH3 = Utils.findRequiredViewAsType(source, R.id.ll_h3, "field 'llH3'", LinearLayout.class);
    target.llH4 = Utils.findRequiredViewAsType(source, R.id.ll_h4, "field 'llH4'", LinearLayout.class);
    target.llH5 = Utils.findRequiredViewAsType(source, R.id.ll_h5, "field 'llH5'", LinearLayout.class);
    target.llH6 = Utils.findRequiredViewAsType(source, R.id.ll_h6, "field 'llH6'", LinearLayout.class);
    // Both palettes must be ColorPaletteView instances in the layout; one is bound for text colour
    // and one for highlight colour.
    target.cpvFontTextColor = Utils.findRequiredViewAsType(source, R.id.cpv_font_text_color, "field 'cpvFontTextColor'", ColorPaletteView.class);
    target.cpvHighlightColor = Utils.findRequiredViewAsType(source, R.id.cpv_highlight_color, "field 'cpvHighlightColor'", ColorPaletteView.class);
    // The tvHighlightNone field is filled from the view with id tv_font_color_auto, so the layout
    // must keep that id for this field to bind.
    target.tvHighlightNone = Utils.findRequiredViewAsType(source, R.id.tv_font_color_auto, "field 'tvHighlightNone'", TextView.class);
  }

  /**
   * The body is empty, so calling this leaves every field the constructor set still pointing at
   * its view.
   */
  @Override
  public void unbind() {

  }
}
