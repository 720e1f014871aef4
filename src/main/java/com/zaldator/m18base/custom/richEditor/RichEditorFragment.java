/*
 * Declares a fragment whose layout holds a title text, a web view, a frame, a horizontal scroll
 * view and many image views, each exposed as a public field for other code to reach after binding.
 * Every field is marked for injection by a numeric view id, and getLayoutId names the layout to
 * inflate. setupView receives the inflated view but changes nothing.
 */
package com.zaldator.m18base.custom.richEditor;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.BaseFragment;

public class RichEditorFragment extends BaseFragment {

    /**
     * The numbers are resource ids matched by the binding step. Changing an id in the layout
     * changes which view the field receives, and a field whose id is absent from the layout fails
     * the binding.
     */
    @BindView(2944) public ImageView ivBack;
    @BindView(3368) public TextView tvTitle;
    @BindView(3418) public WebView wvContainer;

    /**
     * The fields below are listed in ascending id order, which need not match where the views sit
     * in the layout.
     */
    @BindView(2843) public FrameLayout flAction;
    @BindView(2872) public HorizontalScrollView hsvActionBar;
    /**
     * Unlike the activity binding above, these icons get no click annotations, so binding alone
     * attaches no tap handling to any of them.
     */
    @BindView(2906) public ImageView ivAction;
    @BindView(2962) public ImageView ivKeyboard;
    @BindView(2907) public ImageView ivActionBlockquote;
    @BindView(2908) public ImageView ivActionBold;
    @BindView(2909) public ImageView ivActionCodeBlock;
    @BindView(2910) public ImageView ivActionCodeView;
    @BindView(2911) public ImageView ivActionFontFamily;
    @BindView(2912) public ImageView ivActionFontSize;
    @BindView(2913) public ImageView ivActionHeading1;
    @BindView(2914) public ImageView ivActionHeading2;
    @BindView(2915) public ImageView ivActionHeading3;
    @BindView(2916) public ImageView ivActionHeading4;
    @BindView(2917) public ImageView ivActionHeading5;
    @BindView(2918) public ImageView ivActionHeading6;
    @BindView(2919) public ImageView ivActionIndent;
    @BindView(2920) public ImageView ivActionInsertBullets;
    @BindView(2921) public ImageView ivActionInsertImage;
    @BindView(2922) public ImageView ivActionInsertLink;
    @BindView(2923) public ImageView ivActionInsertNumbers;
    @BindView(2924) public ImageView ivActionItalic;
    @BindView(2925) public ImageView ivActionJustifyCenter;
    @BindView(2926) public ImageView ivActionJustifyFull;
    @BindView(2927) public ImageView ivActionJustifyLeft;
    @BindView(2928) public ImageView ivActionJustifyRight;
    @BindView(2929) public ImageView ivActionLine;
    @BindView(2930) public ImageView ivActionLineHeight;
    @BindView(2931) public ImageView ivActionOutdent;
    @BindView(2932) public ImageView ivActionRedo;
    @BindView(2933) public ImageView ivActionStrikethrough;
    @BindView(2934) public ImageView ivActionSubscript;
    @BindView(2935) public ImageView ivActionSuperscript;
    @BindView(2936) public ImageView ivActionTable;
    @BindView(2937) public ImageView ivActionTxtBgColor;
    @BindView(2938) public ImageView ivActionTxtColor;
    @BindView(2939) public ImageView ivActionUnderline;
    @BindView(2940) public ImageView ivActionUndo;

    /**
     * The layout is supplied by id for the base class to inflate before binding and setupView run.
     */
    @Override public int getLayoutId() {
        return R.layout.m18base_fragment_rich_editor;
    }

    /**
     * The body is empty, so after setup the fields hold their views and no listeners are attached
     * by this class.
     */
    @Override public void setupView(View view) {

    }
}
