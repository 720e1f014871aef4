/*
 * Connects a RichEditorActivity to the views inside a given root. It looks up the web view, the
 * action frame and the title text, then every toolbar icon, storing most icons in the activity's
 * fields and routing each icon's taps to a matching click method on the activity. The constructor
 * does all of this in one pass on the UI thread, so the activity's fields are usable only after it
 * returns. A missing id or a view of the wrong class stops the pass with an exception naming the
 * field or method. Each tap runs through a debouncing listener, and unbind leaves everything in
 * place.
 */
package com.zaldator.m18base.custom.richEditor;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds no state of its own; each listener it creates captures the final target, so the activity
 * stays reachable from the icons' listeners for as long as those views hold them.
 */
public class RichEditorActivity_ViewBinding implements Unbinder {
    /**
     * source must contain every id looked up below. The first id that is missing throws before the
     * later fields and listeners are set, which leaves the activity only partly bound.
     */
    @UiThread
    public RichEditorActivity_ViewBinding(final RichEditorActivity target, View source) {

        // findRequiredViewAsType combines lookup and cast. The quoted text only feeds the
        // exception message, so renaming the activity field without editing this text leaves
        // errors naming the old field.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_container, "field 'mWebView'", WebView.class);
        target.flAction = Utils.findRequiredViewAsType(source, R.id.fl_action, "field 'flAction'", FrameLayout.class);
        // The three content views get fields but no listeners; taps on them are not routed
        // anywhere by this class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        // One local is reused for each icon in turn, and every listener calls target rather than
        // this local, so reassigning it does not change which handler an earlier listener invokes.
        View view;

        // The lookup as a plain View comes first so the same object can be cast into the ivBold
        // field and also receive the click listener. castView throws if the id maps to a view that
        // is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_action_bold, "field 'ivBold' and method 'onClickBold'");
        target.ivBold = Utils.castView(view, R.id.iv_action_bold, "field 'ivBold'", ImageView.class);
        // DebouncingOnClickListener, from the binding library, uses one enabled flag shared by
        // every such listener: after a click it ignores further clicks on any debounced view until
        // a re-enable posted to the main thread runs. A fast double tap therefore runs one
        // handler, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBold();
            }
        });

        // Italic, underline and strikethrough below repeat the bold pattern exactly: find, cast
        // into a field, attach a listener that calls the matching handler.
        view = Utils.findRequiredView(source, R.id.iv_action_italic, "field 'ivItalic' and method 'onClickItalic'");
        target.ivItalic = Utils.castView(view, R.id.iv_action_italic, "field 'ivItalic'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickItalic();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_underline, "field 'ivUnderline' and method 'onClickUnderline'");
        target.ivUnderline = Utils.castView(view, R.id.iv_action_underline, "field 'ivUnderline'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickUnderline();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_strikethrough, "field 'ivStrikethrough' and method 'onClickStrikethrough'");
        target.ivStrikethrough = Utils.castView(view, R.id.iv_action_strikethrough, "field 'ivStrikethrough'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickStrikethrough();
            }
        });

        // The four alignment icons each get their own field and handler. Nothing here ties them
        // together, so any exclusive selected state among them has to come from the activity's
        // handlers.
        view = Utils.findRequiredView(source, R.id.iv_action_justify_left, "field 'ivJustifyLeft' and method 'onClickJustifyLeft'");
        target.ivJustifyLeft = Utils.castView(view, R.id.iv_action_justify_left, "field 'ivJustifyLeft'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickJustifyLeft();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_justify_center, "field 'ivJustifyCenter' and method 'onClickJustifyCenter'");
        target.ivJustifyCenter = Utils.castView(view, R.id.iv_action_justify_center, "field 'ivJustifyCenter'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickJustifyCenter();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_justify_right, "field 'ivJustifyRight' and method 'onClickJustifyRight'");
        target.ivJustifyRight = Utils.castView(view, R.id.iv_action_justify_right, "field 'ivJustifyRight'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickJustifyRight();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_justify_full, "field 'ivJustifyFull' and method 'onClickJustifyFull'");
        target.ivJustifyFull = Utils.castView(view, R.id.iv_action_justify_full, "field 'ivJustifyFull'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickJustifyFull();
            }
        });

        // The numbered-list icon is stored as ivOrdered and calls onClickOrdered. The id and the
        // field use different words, so search by id when tracing it in the layout.
        view = Utils.findRequiredView(source, R.id.iv_action_insert_numbers, "field 'ivOrdered' and method 'onClickOrdered'");
        target.ivOrdered = Utils.castView(view, R.id.iv_action_insert_numbers, "field 'ivOrdered'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickOrdered();
            }
        });

        // The bullet-list icon is likewise renamed: its id says bullets, while the field is
        // ivUnOrdered and the handler is onClickUnOrdered.
        view = Utils.findRequiredView(source, R.id.iv_action_insert_bullets, "field 'ivUnOrdered' and method 'onClickUnOrdered'");
        target.ivUnOrdered = Utils.castView(view, R.id.iv_action_insert_bullets, "field 'ivUnOrdered'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickUnOrdered();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_indent, "field 'ivIndent' and method 'onClickIndent'");
        target.ivIndent = Utils.castView(view, R.id.iv_action_indent, "field 'ivIndent'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickIndent();
            }
        });

        // Indent and outdent are separate icons with separate handlers; neither listener checks
        // the other's state.
        view = Utils.findRequiredView(source, R.id.iv_action_outdent, "field 'ivOutdent' and method 'onClickOutdent'");
        target.ivOutdent = Utils.castView(view, R.id.iv_action_outdent, "field 'ivOutdent'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickOutdent();
            }
        });

        // The field spells ivSubScript with a capital S while the handler is onClickSubscript;
        // both names must match the activity exactly, or the assignment or call here stops
        // compiling.
        view = Utils.findRequiredView(source, R.id.iv_action_subscript, "field 'ivSubScript' and method 'onClickSubscript'");
        target.ivSubScript = Utils.castView(view, R.id.iv_action_subscript, "field 'ivSubScript'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSubscript();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_superscript, "field 'ivSuperScript' and method 'onClickSuperscript'");
        target.ivSuperScript = Utils.castView(view, R.id.iv_action_superscript, "field 'ivSuperScript'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSuperscript();
            }
        });

        // The image, link, table and line icons each call an onClickInsert handler, even where the
        // id lacks the word insert, as with iv_action_table and iv_action_line.
        view = Utils.findRequiredView(source, R.id.iv_action_insert_image, "field 'ivImage' and method 'onClickInsertImage'");
        target.ivImage = Utils.castView(view, R.id.iv_action_insert_image, "field 'ivImage'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickInsertImage();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_insert_link, "field 'ivLink' and method 'onClickInsertLink'");
        target.ivLink = Utils.castView(view, R.id.iv_action_insert_link, "field 'ivLink'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickInsertLink();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_table, "field 'ivTable' and method 'onClickInsertTable'");
        target.ivTable = Utils.castView(view, R.id.iv_action_table, "field 'ivTable'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickInsertTable();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_line, "field 'ivLine' and method 'onClickInsertLine'");
        target.ivLine = Utils.castView(view, R.id.iv_action_line, "field 'ivLine'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickInsertLine();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_blockquote, "field 'ivBlockQuote' and method 'onClickBlockQuote'");
        target.ivBlockQuote = Utils.castView(view, R.id.iv_action_blockquote, "field 'ivBlockQuote'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBlockQuote();
            }
        });

        // Code block and code view are two distinct ids, fields and handlers; swapping their ids
        // in the layout would silently swap which handler each icon triggers.
        view = Utils.findRequiredView(source, R.id.iv_action_code_block, "field 'ivCodeBlock' and method 'onClickCodeBlock'");
        target.ivCodeBlock = Utils.castView(view, R.id.iv_action_code_block, "field 'ivCodeBlock'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCodeBlock();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_code_view, "field 'ivCodeView' and method 'onClickCodeView'");
        target.ivCodeView = Utils.castView(view, R.id.iv_action_code_view, "field 'ivCodeView'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCodeView();
            }
        });

        // Headings one to six each have their own block. Adding another level needs a new id, a
        // new field and a new handler on the activity, plus a block like this one.
        view = Utils.findRequiredView(source, R.id.iv_action_heading1, "field 'ivH1' and method 'onClickH1'");
        target.ivH1 = Utils.castView(view, R.id.iv_action_heading1, "field 'ivH1'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickH1();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_heading2, "field 'ivH2' and method 'onClickH2'");
        target.ivH2 = Utils.castView(view, R.id.iv_action_heading2, "field 'ivH2'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickH2();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_heading3, "field 'ivH3' and method 'onClickH3'");
        target.ivH3 = Utils.castView(view, R.id.iv_action_heading3, "field 'ivH3'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickH3();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_heading4, "field 'ivH4' and method 'onClickH4'");
        target.ivH4 = Utils.castView(view, R.id.iv_action_heading4, "field 'ivH4'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickH4();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_heading5, "field 'ivH5' and method 'onClickH5'");
        target.ivH5 = Utils.castView(view, R.id.iv_action_heading5, "field 'ivH5'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickH5();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_heading6, "field 'ivH6' and method 'onClickH6'");
        target.ivH6 = Utils.castView(view, R.id.iv_action_heading6, "field 'ivH6'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickH6();
            }
        });

        // From here on, icons only get click listeners and no activity field, so the activity
        // cannot reach these views through a field. The description string names only the method.
        view = Utils.findRequiredView(source, R.id.iv_action, "method 'onClickAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickAction();
            }
        });

        // The keyboard icon, like the action icon above, is routed straight to its handler; this
        // class does nothing with the soft keyboard itself.
        view = Utils.findRequiredView(source, R.id.iv_keyboard, "method 'onClickKeyboard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickKeyboard();
            }
        });

        // Undo and redo have listeners only; any enabling or disabling of these icons must find
        // the views some other way, since no field holds them.
        view = Utils.findRequiredView(source, R.id.iv_action_undo, "method 'onClickUndo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickUndo();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_redo, "method 'onClickRedo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickRedo();
            }
        });

        // The text colour icon calls onClickTextColor; what colour is applied, and how, is left
        // entirely to the activity.
        view = Utils.findRequiredView(source, R.id.iv_action_txt_color, "method 'onClickTextColor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickTextColor();
            }
        });

        // The text background colour icon is routed to onClickHighlight, not to a method named
        // after its id, so look for that name when tracing it.
        view = Utils.findRequiredView(source, R.id.iv_action_txt_bg_color, "method 'onClickHighlight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickHighlight();
            }
        });

        // Line height, font size and font family follow the same listener-only pattern, each
        // calling a single handler with no arguments.
        view = Utils.findRequiredView(source, R.id.iv_action_line_height, "method 'onClickLineHeight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLineHeight();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_font_size, "method 'onClickFontSize'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickFontSize();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_action_font_family, "method 'onClickFontFamily'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickFontFamily();
            }
        });

        // The back icon is bound last. A layout missing iv_back fails only after every earlier
        // field and listener has already been set on the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBack();
            }
        });

    }

    /**
     * The empty body leaves every field and listener on the activity as assigned, so calling it
     * has no effect on the target.
     */
    @Override
    public void unbind() {
    }
}
