/*
 * Looks up each control of the rich-editor screen in an inflated view tree and stores it straight
 * into the matching field of a RichEditorFragment. The constructor does all the work. Each lookup
 * goes through ButterKnife's Utils, which finds the view by id under source and casts it to the
 * requested class, so the fragment's fields are ready once construction returns. No click
 * listeners are attached here, and unbind has no state to release.
 */
package com.zaldator.m18base.custom.richEditor;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

/**
 * Holds no reference to the target or to the views after construction, because every result is
 * written into the target itself.
 */
public class RichEditorFragment_ViewBinding implements Unbinder {
  /**
   * Must run on the main thread after source has been inflated. The lookups run in the order
   * written, so if an id is absent or holds a view of another class, ButterKnife throws
   * IllegalStateException naming the field from its description string. Fields assigned before
   * that point keep their views, and the remaining fields are left unassigned.
   */
  @UiThread
  public RichEditorFragment_ViewBinding(RichEditorFragment target, View source) {
    // Fields are written directly, so each target field must be visible from this package rather
    // than private. The quoted description string is used only in the error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivActionUndo = Utils.findRequiredViewAsType(source, R.id.iv_action_undo, "field 'ivActionUndo'", ImageView.class);
    target.ivActionRedo = Utils.findRequiredViewAsType(source, R.id.iv_action_redo, "field 'ivActionRedo'", ImageView.class);
    // The view at wv_container must be a WebView or a subclass of it; otherwise the type check
    // fails even though the id exists.
    target.wvContainer = Utils.findRequiredViewAsType(source, R.id.wv_container, "field 'wvContainer'", WebView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.ivKeyboard = Utils.findRequiredViewAsType(source, R.id.iv_keyboard, "field 'ivKeyboard'", ImageView.class);
    // Each text-style button is required on its own, so removing any one of them from the layout
    // makes construction throw instead of leaving a null field.
    target.ivActionBold = Utils.findRequiredViewAsType(source, R.id.iv_action_bold, "field 'ivActionBold'", ImageView.class);
    target.ivActionItalic = Utils.findRequiredViewAsType(source, R.id.iv_action_italic, "field 'ivActionItalic'", ImageView.class);
    target.ivActionUnderline = Utils.findRequiredViewAsType(source, R.id.iv_action_underline, "field 'ivActionUnderline'", ImageView.class);
    target.ivActionStrikethrough = Utils.findRequiredViewAsType(source, R.id.iv_action_strikethrough, "field 'ivActionStrikethrough'", ImageView.class);
    target.ivActionSubscript = Utils.findRequiredViewAsType(source, R.id.iv_action_subscript, "field 'ivActionSubscript'", ImageView.class);
    target.ivActionSuperscript = Utils.findRequiredViewAsType(source, R.id.iv_action_superscript, "field 'ivActionSuperscript'", ImageView.class);
    // Six heading buttons, one id per level from 1 to 6, and all six are required.
    target.ivActionHeading1 = Utils.findRequiredViewAsType(source, R.id.iv_action_heading1, "field 'ivActionHeading1'", ImageView.class);
    target.ivActionHeading2 = Utils.findRequiredViewAsType(source, R.id.iv_action_heading2, "field 'ivActionHeading2'", ImageView.class);
    target.ivActionHeading3 = Utils.findRequiredViewAsType(source, R.id.iv_action_heading3, "field 'ivActionHeading3'", ImageView.class);
    target.ivActionHeading4 = Utils.findRequiredViewAsType(source, R.id.iv_action_heading4, "field 'ivActionHeading4'", ImageView.class);
    target.ivActionHeading5 = Utils.findRequiredViewAsType(source, R.id.iv_action_heading5, "field 'ivActionHeading5'", ImageView.class);
    target.ivActionHeading6 = Utils.findRequiredViewAsType(source, R.id.iv_action_heading6, "field 'ivActionHeading6'", ImageView.class);
    // Like every button here, these are bound as ImageView, so replacing one with a different
    // widget type in the layout fails the cast check.
    target.ivActionTxtColor = Utils.findRequiredViewAsType(source, R.id.iv_action_txt_color, "field 'ivActionTxtColor'", ImageView.class);
    target.ivActionTxtBgColor = Utils.findRequiredViewAsType(source, R.id.iv_action_txt_bg_color, "field 'ivActionTxtBgColor'", ImageView.class);
    target.ivActionLineHeight = Utils.findRequiredViewAsType(source, R.id.iv_action_line_height, "field 'ivActionLineHeight'", ImageView.class);
    target.ivActionFontSize = Utils.findRequiredViewAsType(source, R.id.iv_action_font_size, "field 'ivActionFontSize'", ImageView.class);
    target.ivActionFontFamily = Utils.findRequiredViewAsType(source, R.id.iv_action_font_family, "field 'ivActionFontFamily'", ImageView.class);
    target.ivActionIndent = Utils.findRequiredViewAsType(source, R.id.iv_action_indent, "field 'ivActionIndent'", ImageView.class);
    target.ivActionOutdent = Utils.findRequiredViewAsType(source, R.id.iv_action_outdent, "field 'ivActionOutdent'", ImageView.class);
    // The four alignment buttons are looked up independently of one another.
    target.ivActionJustifyLeft = Utils.findRequiredViewAsType(source, R.id.iv_action_justify_left, "field 'ivActionJustifyLeft'", ImageView.class);
    target.ivActionJustifyCenter = Utils.findRequiredViewAsType(source, R.id.iv_action_justify_center, "field 'ivActionJustifyCenter'", ImageView.class);
    target.ivActionJustifyRight = Utils.findRequiredViewAsType(source, R.id.iv_action_justify_right, "field 'ivActionJustifyRight'", ImageView.class);
    target.ivActionJustifyFull = Utils.findRequiredViewAsType(source, R.id.iv_action_justify_full, "field 'ivActionJustifyFull'", ImageView.class);
    target.ivActionInsertBullets = Utils.findRequiredViewAsType(source, R.id.iv_action_insert_bullets, "field 'ivActionInsertBullets'", ImageView.class);
    target.ivActionInsertNumbers = Utils.findRequiredViewAsType(source, R.id.iv_action_insert_numbers, "field 'ivActionInsertNumbers'", ImageView.class);
    target.ivActionBlockquote = Utils.findRequiredViewAsType(source, R.id.iv_action_blockquote, "field 'ivActionBlockquote'", ImageView.class);
    target.ivActionInsertImage = Utils.findRequiredViewAsType(source, R.id.iv_action_insert_image, "field 'ivActionInsertImage'", ImageView.class);
    target.ivActionInsertLink = Utils.findRequiredViewAsType(source, R.id.iv_action_insert_link, "field 'ivActionInsertLink'", ImageView.class);
    target.ivActionCodeView = Utils.findRequiredViewAsType(source, R.id.iv_action_code_view, "field 'ivActionCodeView'", ImageView.class);
    target.ivActionTable = Utils.findRequiredViewAsType(source, R.id.iv_action_table, "field 'ivActionTable'", ImageView.class);
    target.ivActionLine = Utils.findRequiredViewAsType(source, R.id.iv_action_line, "field 'ivActionLine'", ImageView.class);
    target.ivActionCodeBlock = Utils.findRequiredViewAsType(source, R.id.iv_action_code_block, "field 'ivActionCodeBlock'", ImageView.class);
    // The scroller and the frame are the last two lookups, so a failure here happens after every
    // ImageView field is already set.
    target.hsvActionBar = Utils.findRequiredViewAsType(source, R.id.hsv_action_bar, "field 'hsvActionBar'", HorizontalScrollView.class);
    target.flAction = Utils.findRequiredViewAsType(source, R.id.fl_action, "field 'flAction'", FrameLayout.class);
  }

  /**
   * Nothing is cleared or detached here, so after unbind the target's fields still point at the
   * views bound above.
   */
  @Override
  public void unbind() {
  }
}
