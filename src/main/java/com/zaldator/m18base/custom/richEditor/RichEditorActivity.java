/*
 * Bridges toolbar taps to a script page held in a WebView: Java builds calls to the page's
 * functions, quoting every string with JSONObject.quote, and runs them with evaluateJavascript.
 * Answers arrive asynchronously as JSON text; decodeString unwraps string results, showState turns
 * the page's state() report into selected icons, and save posts the edited HTML from its callback.
 * Panels are fragments swapped into fl_action with commitNow, and they call back into
 * onFontSetting, insertLink, insertTable or the colour setters. A picked image is read whole and
 * inlined as base64.
 */
package com.zaldator.m18base.custom.richEditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.custom.richEditor.fragment.EditHyperlinkFragment;
import com.zaldator.m18base.custom.richEditor.fragment.EditTableFragment;
import com.zaldator.m18base.custom.richEditor.fragment.EditorMenuFragment;
import com.zaldator.m18base.custom.richEditor.fragment.FontSettingFragment;
import com.zaldator.m18mobile.HtmlSavedEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Edits one HTML value in a WebView whose body is contenteditable; the toolbar runs the browser's
 * editing commands through evaluateJavascript. Extras: "fieldName", "title", "html" (absent for an
 * empty value) and "position". Back (the toolbar's or the device's, with no panel open) saves: the
 * edited HTML goes out as HtmlSavedEvent(fieldName, html, position) on the EventBus and the screen
 * closes. Panels (the full menu, colours, fonts, link, table) open in flAction.
 */
public class RichEditorActivity extends M18Activity {

    /**
     * Matched in onActivityResult to pick out the image picker's answer.
     */
    private static final int REQUEST_IMAGE = 1;

    /** The editing page: the value in a contenteditable div, and the few helpers the toolbar calls. */
    private static final String EDITOR_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>body{margin:0;}#editor{min-height:100vh;padding:8px;box-sizing:border-box;outline:none;}"
            + "img{max-width:100%;}table{border-collapse:collapse;}td{border:1px solid #999;min-width:24px;padding:4px;}</style>"
            + "</head><body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var ed=document.getElementById('editor'),source=false;"
            + "document.execCommand('styleWithCSS',false,true);"
            + "function setHtml(h){ed.innerHTML=h;}"
            + "function getHtml(){return source?ed.innerText:ed.innerHTML;}"
            + "function exec(c,v){ed.focus();document.execCommand(c,false,v);}"
            + "function insertHtml(h){exec('insertHTML',h);}"
            + "function setLineHeight(v){ed.style.lineHeight=v;var n=ed.childNodes;for(var i=0;i<n.length;i++){"
            + "if(n[i].nodeType==3&&n[i].nodeValue.trim()){var t=n[i],s=document.createElement('span');ed.replaceChild(s,t);s.appendChild(t);}"
            + "if(n[i].nodeType==1)n[i].style.lineHeight=v;}}"
            + "function toggleSource(){if(source){ed.innerHTML=ed.innerText;}else{ed.innerText=ed.innerHTML;}source=!source;return source;}"
            + "function state(){var s={};['bold','italic','underline','strikeThrough','subscript','superscript',"
            + "'justifyLeft','justifyCenter','justifyRight','justifyFull','insertOrderedList','insertUnorderedList']"
            + ".forEach(function(c){s[c]=document.queryCommandState(c);});"
            + "s.block=String(document.queryCommandValue('formatBlock')).toLowerCase();return JSON.stringify(s);}"
            + "</script></body></html>";

    public WebView mWebView;
    public FrameLayout flAction;
    public TextView tvTitle;
    /**
     * Toolbar icons whose selected state showState sets; the heading, quote and code icons follow
     * the block format.
     */
    public ImageView ivBold;
    public ImageView ivItalic;
    public ImageView ivUnderline;
    public ImageView ivStrikethrough;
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
    public ImageView ivH1;
    public ImageView ivH2;
    public ImageView ivH3;
    public ImageView ivH4;
    public ImageView ivH5;
    public ImageView ivH6;

    public String fieldName;
    public String title;
    /**
     * Starts as the value passed in and becomes the edited HTML in save; stays unchanged when the
     * page gives no answer.
     */
    public String html;
    public int position;

    /** Current choices, shown by the menu panel. */
    public String fontSize = FontSettingFragment.FONT_SIZES[2];
    public String fontName = FontSettingFragment.FONT_NAMES[0];
    public String lineHeight = FontSettingFragment.LINE_HEIGHTS[0];
    /**
     * Set from toggleSource's answer so the code-view icon matches the page.
     */
    public boolean sourceMode;

    @Override
    public int onBindLayoutID() {
        return R.layout.m18base_fragment_rich_editor;
    }

    @Override
    public int onBindContainerId() {
        return R.id.fl_action;
    }

    @Override
    public void bindConfig() {
    }

    @Override
    public void initData(Bundle data) {
        fieldName = data.getString("fieldName");
        title = data.getString("title");
        // Defaults to "" so an absent or null value opens an empty editor; a missing position
        // reads as 0.
        html = data.getString("html", "");
        position = data.getInt("position");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        tvTitle.setText(title);
        // JavaScript must be on before loading, since every toolbar action runs a page function.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The value can be set only once the page and its functions exist.
                // JSONObject.quote turns it into a script string literal with quotes and line
                // breaks escaped, so they cannot end the call early.
                evaluate("setHtml(" + JSONObject.quote(html) + ")", null);
            }
        });
        mWebView.loadDataWithBaseURL(null, EDITOR_PAGE, "text/html", "UTF-8", null);
    }

    /** Runs a script in the editing page; the callback gets its result as JSON text. */
    public void evaluate(String script, @Nullable ValueCallback<String> callback) {
        // evaluateJavascript returns at once; the callback runs later on the UI thread, and a null
        // callback drops the result.
        mWebView.evaluateJavascript(script, callback);
    }

    /** Runs one editing command on the selection, then shows which styles the selection has. */
    public void exec(String command, @Nullable String value) {
        // A null value becomes the script literal null, e.g. exec("bold",null); the state query is
        // sent after the command so the icons reflect its result.
        evaluate("exec(" + JSONObject.quote(command) + "," + (value == null ? "null" : JSONObject.quote(value)) + ")", null);
        refreshState();
    }

    public void insertHtml(String html) {
        // Unlike exec this does not refresh the toolbar icons.
        evaluate("insertHtml(" + JSONObject.quote(html) + ")", null);
    }

    public void refreshState() {
        evaluate("state()", this::showState);
    }

    private void showState(String value) {
        try {
            // The page answers with a JSON string that contains JSON, so it is unwrapped once
            // before parsing; a missing key reads as false or "", which clears that icon.
            JSONObject state = new JSONObject(decodeString(value));
            ivBold.setSelected(state.optBoolean("bold"));
            ivItalic.setSelected(state.optBoolean("italic"));
            ivUnderline.setSelected(state.optBoolean("underline"));
            ivStrikethrough.setSelected(state.optBoolean("strikeThrough"));
            ivSubScript.setSelected(state.optBoolean("subscript"));
            ivSuperScript.setSelected(state.optBoolean("superscript"));
            ivJustifyLeft.setSelected(state.optBoolean("justifyLeft"));
            ivJustifyCenter.setSelected(state.optBoolean("justifyCenter"));
            ivJustifyRight.setSelected(state.optBoolean("justifyRight"));
            ivJustifyFull.setSelected(state.optBoolean("justifyFull"));
            ivOrdered.setSelected(state.optBoolean("insertOrderedList"));
            ivUnOrdered.setSelected(state.optBoolean("insertUnorderedList"));
            String block = state.optString("block");
            ImageView[] headings = {ivH1, ivH2, ivH3, ivH4, ivH5, ivH6};
            // Only the icon whose level matches is selected, e.g. block "h2" selects ivH2 and
            // clears the other five, and "p" clears all six.
            for (int i = 0; i < headings.length; i++) headings[i].setSelected(block.equals("h" + (i + 1)));
            ivBlockQuote.setSelected(block.equals("blockquote"));
            ivCodeBlock.setSelected(block.equals("pre"));
        } catch (JSONException | NullPointerException ignored) {
            // No answer from the page (not loaded yet): the icons stay as they are.
        }
    }

    /** evaluateJavascript gives a string result as a JSON string literal. */
    private static String decodeString(String value) throws JSONException {
        // The literal null is what an undefined or null script result arrives as.
        if (value == null || value.equals("null")) return null;
        // Wrapping in brackets lets JSONArray parse a bare string literal, e.g. the answer "x"
        // with its quotes comes back as x, with escapes such as \n turned into real characters.
        return new JSONArray("[" + value + "]").getString(0);
    }

    /** Reads the edited HTML from the page, posts it for the opener and closes. */
    public void save() {
        // Saving waits for the page's answer: the event is posted and the screen finished only
        // inside the callback. In source mode getHtml gives the typed markup, so that is what is
        // saved.
        evaluate("getHtml()", value -> {
            String edited;
            try {
                edited = decodeString(value);
            } catch (JSONException e) {
                edited = null;
            }
            html = edited == null ? html : edited;
            EventBus.getDefault().post(new HtmlSavedEvent(fieldName, html, position));
            finish();
        });
    }

    // Panels in flAction

    public void showPanel(Fragment panel) {
        // replace leaves at most one panel in fl_action; commitNow makes it visible to
        // findFragmentById at once, which onClickAction and closePanel rely on.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_action, panel).commitNow();
        hideSoftInput();
    }

    /** True when a panel was open. */
    public boolean closePanel() {
        Fragment panel = getSupportFragmentManager().findFragmentById(R.id.fl_action);
        if (panel == null) return false;
        // Removed synchronously for the same reason, so the next lookup already sees no panel.
        getSupportFragmentManager().beginTransaction().remove(panel).commitNow();
        return true;
    }

    @Override
    public void onBackPressedSupport() {
        // Back closes an open panel first; with none open it saves.
        if (!closePanel()) save();
    }

    /**
     * The toolbar's back saves even while a panel is open.
     */
    public void onClickBack() {
        save();
    }

    public void onClickAction() {
        // Toggles the menu: an open menu closes, and any other panel is replaced by the menu.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_action) instanceof EditorMenuFragment) {
            closePanel();
        } else {
            showPanel(new EditorMenuFragment());
        }
    }

    public void onClickKeyboard() {
        // Closes the panel and puts focus back in the page so the keyboard types into the editor.
        closePanel();
        mWebView.requestFocus();
        showSoftInput();
    }

    public void onClickUndo() {
        exec("undo", null);
    }

    public void onClickRedo() {
        exec("redo", null);
    }

    public void onClickBold() {
        exec("bold", null);
    }

    public void onClickItalic() {
        exec("italic", null);
    }

    public void onClickUnderline() {
        exec("underline", null);
    }

    public void onClickStrikethrough() {
        exec("strikeThrough", null);
    }

    public void onClickJustifyLeft() {
        exec("justifyLeft", null);
    }

    public void onClickJustifyCenter() {
        exec("justifyCenter", null);
    }

    public void onClickJustifyRight() {
        exec("justifyRight", null);
    }

    public void onClickJustifyFull() {
        exec("justifyFull", null);
    }

    public void onClickOrdered() {
        exec("insertOrderedList", null);
    }

    public void onClickUnOrdered() {
        exec("insertUnorderedList", null);
    }

    public void onClickIndent() {
        exec("indent", null);
    }

    public void onClickOutdent() {
        exec("outdent", null);
    }

    public void onClickSubscript() {
        exec("subscript", null);
    }

    public void onClickSuperscript() {
        exec("superscript", null);
    }

    public void onClickInsertLine() {
        exec("insertHorizontalRule", null);
    }

    public void onClickBlockQuote() {
        // formatBlock takes the tag name; showState compares the same names to light the block
        // icons.
        exec("formatBlock", "blockquote");
    }

    public void onClickCodeBlock() {
        exec("formatBlock", "pre");
    }

    /** Switches between the formatted text and its HTML source. */
    public void onClickCodeView() {
        // toggleSource answers with a JSON boolean, so the callback sees the text true or false.
        evaluate("toggleSource()", value -> {
            sourceMode = "true".equals(value);
            ivCodeView.setSelected(sourceMode);
        });
    }

    public void onClickNormal() {
        exec("formatBlock", "p");
    }

    public void onClickH1() {
        exec("formatBlock", "h1");
    }

    public void onClickH2() {
        exec("formatBlock", "h2");
    }

    public void onClickH3() {
        exec("formatBlock", "h3");
    }

    public void onClickH4() {
        exec("formatBlock", "h4");
    }

    public void onClickH5() {
        exec("formatBlock", "h5");
    }

    public void onClickH6() {
        exec("formatBlock", "h6");
    }

    public void onClickTextColor() {
        FontColorFragment panel = new FontColorFragment();
        // Each colour panel is new; the listener sends the choice to foreColor here and to
        // hiliteColor in onClickHighlight.
        panel.setOnColorChangeListener(this::setTextColor);
        showPanel(panel);
    }

    public void onClickHighlight() {
        FontColorFragment panel = new FontColorFragment();
        panel.setOnColorChangeListener(this::setHighlightColor);
        showPanel(panel);
    }

    public void setTextColor(String color) {
        exec("foreColor", color);
    }

    /** "transparent" takes the highlight away. */
    public void setHighlightColor(String color) {
        exec("hiliteColor", color);
    }

    public void onClickFontSize() {
        showPanel(FontSettingFragment.newInstance(FontSettingFragment.TYPE_FONT_SIZE));
    }

    public void onClickFontFamily() {
        showPanel(FontSettingFragment.newInstance(FontSettingFragment.TYPE_FONT_NAME));
    }

    public void onClickLineHeight() {
        showPanel(FontSettingFragment.newInstance(FontSettingFragment.TYPE_LINE_HEIGHT));
    }

    /** A choice made in FontSettingFragment. */
    public void onFontSetting(int type, String value) {
        if (type == FontSettingFragment.TYPE_FONT_SIZE) {
            // Each choice is stored so the menu panel shows the current one.
            fontSize = value;
            // execCommand takes the HTML sizes 1 to 7, in list order.
            exec("fontSize", String.valueOf(indexOf(FontSettingFragment.FONT_SIZES, value) + 1));
        } else if (type == FontSettingFragment.TYPE_FONT_NAME) {
            fontName = value;
            exec("fontName", value);
        } else {
            lineHeight = value;
            // Line height has no editing command; the page function sets it on the whole editor
            // and its top-level children, not on the selection.
            evaluate("setLineHeight(" + JSONObject.quote(value) + ")", null);
        }
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) if (values[i].equals(value)) return i;
        // An unknown size falls back to index 2, the same as the default fontSize, so it becomes
        // HTML size 3.
        return 2;
    }

    public void onClickInsertLink() {
        showPanel(new EditHyperlinkFragment());
    }

    /** From EditHyperlinkFragment: the text shown (the address when empty) linking to the address. */
    public void insertLink(String address, String displayText) {
        String text = TextUtils.isEmpty(displayText) ? address : displayText;
        // Both parts are HTML-escaped so quotes or angle brackets in them stay text; e.g. a&b
        // becomes a&amp;b.
        insertHtml("<a href=\"" + TextUtils.htmlEncode(address) + "\">" + TextUtils.htmlEncode(text) + "</a>");
    }

    public void onClickInsertTable() {
        showPanel(new EditTableFragment());
    }

    /** From EditTableFragment: an empty table of rows by cols cells. */
    public void insertTable(int rows, int cols) {
        // e.g. 2 by 3 gives two rows of three cells, each holding a br, and an empty paragraph
        // follows the table; 0 rows gives an empty tbody.
        StringBuilder table = new StringBuilder("<table><tbody>");
        for (int r = 0; r < rows; r++) {
            table.append("<tr>");
            for (int c = 0; c < cols; c++) table.append("<td><br></td>");
            table.append("</tr>");
        }
        insertHtml(table.append("</tbody></table><p><br></p>").toString());
    }

    /** Picks a picture; it goes into the HTML as a data URI, so the value carries it. */
    public void onClickInsertImage() {
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream, which
        // onActivityResult does.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and answers without a URI are ignored.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        String type = getContentResolver().getType(uri);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) return;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the whole file into memory in 8 KB reads until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            // NO_WRAP keeps the base64 on one line inside the attribute; every 3 bytes become 4
            // characters.
            String src = "data:" + (type != null ? type : "image/*") + ";base64,"
                    + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            insertHtml("<img src=\"" + src + "\">");
        } catch (IOException e) {
            // try-with-resources closes the stream on both paths; a read error is shown as a toast
            // and nothing is inserted.
            showToast(e.getMessage());
        }
    }
}
