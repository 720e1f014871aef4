/*
 * Shows and edits the details of one attachment: a preview or file-type icon, the read-only name,
 * size and upload time, and the editable title, author, tags, passwords and HTML remarks. The
 * AttachPresenter holds every value. initViews wires the listeners and labels, then calls
 * refreshView to copy the presenter's values into the fields. Each edit dialog writes its result
 * both to the visible field and back to the presenter, and saving is left to presenter.onSave.
 * Remarks are edited in RichEditorActivity and come back through an HtmlSavedEvent whose field
 * name must match the one sent when the editor was opened.
 */
package com.zaldator.m18base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.bumptech.glide.Glide;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.field.htmlField.HtmlField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;
import com.zaldator.m18base.custom.view.HtmlWebView;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.AttachPresenter;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.BaseView;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.FileIconHelper;
import com.zaldator.m18mobile.FilePartFactory;
import com.zaldator.m18mobile.HtmlSavedEvent;
import com.zaldator.m18mobile.NetworkConfig;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttachFragment extends BaseMobileFragment implements BaseView {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_save)
    public ImageView ivSave;

    @BindView(R.id.iv_attach)
    public ImageView ivAttach;

    @BindView(R.id.lkh_name)
    public LookupFieldHorizontal lkhName;
    @BindView(R.id.lkh_title)
    public LookupFieldHorizontal lkhTitle;
    @BindView(R.id.lkh_author)
    public LookupFieldHorizontal lkhAuthor;
    @BindView(R.id.lkh_size)
    public LookupFieldHorizontal lkhSize;
    @BindView(R.id.lkh_upload_time)
    public LookupFieldHorizontal lkhUploadTime;
    @BindView(R.id.lkh_tags)
    public LookupFieldHorizontal lkhTags;
    @BindView(R.id.lkh_password)
    public LookupFieldHorizontal lkhPassword;
    @BindView(R.id.lkh_password_confirm)
    public LookupFieldHorizontal lkhPasswordConfirm;
    @BindView(R.id.hf_remarks)
    public HtmlField hfRemarks;

    /**
     * Source of every value shown here. It must be assigned before initViews runs, because
     * refreshView and every dialog read from it.
     */
    public AttachPresenter presenter;

    public AttachFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18base_fragment_attach;
    }

    @Override
    public AttachPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(this::onBackClick);
        ivSave.setOnClickListener(this::onSaveClick);
        lkhTitle.setOnLookupListener(this::onTitleLookupClick);
        lkhAuthor.setOnLookupListener(this::onAuthorLookupClick);
        lkhTags.setOnLookupListener(this::onTagsLookupClick);
        // Name, size and upload time come from the file itself and are only displayed; they get no
        // lookup listener.
        lkhName.setFieldRight(FieldRight.READ_ONLY);
        lkhSize.setFieldRight(FieldRight.READ_ONLY);
        lkhUploadTime.setFieldRight(FieldRight.READ_ONLY);
        lkhPassword.setOnLookupListener(this::onPasswordLookupClick);
        lkhPasswordConfirm.setOnLookupListener(this::onConfirmPasswordLookupClick);
        hfRemarks.setLabel(R.string.m18base_label_remarks);
        hfRemarks.setOnHtmlEditListener(this::onRemarksEditClick);

        lkhTitle.setBackgroundColor(getResources().getColor(R.color.white));
        lkhAuthor.setBackgroundColor(getResources().getColor(R.color.white));
        lkhTags.setBackgroundColor(getResources().getColor(R.color.white));
        lkhPassword.setBackgroundColor(getResources().getColor(R.color.white));
        lkhPasswordConfirm.setBackgroundColor(getResources().getColor(R.color.white));

        lkhName.setLabel(R.string.m18base_label_file_name);
        lkhTitle.setLabel(R.string.m18base_label_title);
        lkhAuthor.setLabel(R.string.m18base_label_author);
        lkhSize.setLabel(R.string.m18base_label_file_size);
        lkhUploadTime.setLabel(R.string.m18base_label_upload_time);
        lkhTags.setLabel(R.string.m18base_label_tags);
        lkhPassword.setLabel(R.string.m18base_label_password);
        lkhPasswordConfirm.setLabel(R.string.m18base_label_confirmed_psd);

        // Runs last, so the first fill happens with labels and listeners already in place.
        refreshView();
    }

    public final void refreshView() {
        // Image files load a center-cropped preview from the presenter's URL through Glide. Any
        // other file shows the icon for its file type instead.
        if (FilePartFactory.isImageFile(presenter.getFileName())) {
            Glide.with(this).load(presenter.getImageUrl()).centerCrop().into(ivAttach);
        } else {
            ivAttach.setImageResource(FileIconHelper.getIconRes(presenter.getFileType()));
        }

        lkhName.setValue(presenter.getFileName());
        lkhTitle.setValue(presenter.getTitle());
        lkhAuthor.setValue(presenter.getAuthor());
        // formatFileSize turns the raw byte count into a readable size with a unit for the current
        // locale.
        lkhSize.setValue(Formatter.formatFileSize(getContext(), presenter.getFileSize()));
        lkhUploadTime.setValue(presenter.getUploadTime());
        lkhTags.setValue(presenter.getTags());
        // The password text itself is never shown. (?s) lets the dot match line breaks too, so
        // every character becomes one bullet: "ab12" shows as "••••". TextUtils.isEmpty covers
        // both null and "", and either case shows blank.
        if (!TextUtils.isEmpty(presenter.getPassword()))
            lkhPassword.setValue(presenter.getPassword().replaceAll("(?s).", "•"));
        else
            lkhPassword.setValue("");
        if (!TextUtils.isEmpty(presenter.getPasswordConfirm()))
            lkhPasswordConfirm.setValue(presenter.getPasswordConfirm().replaceAll("(?s).", "•"));
        else
            lkhPasswordConfirm.setValue("");
        hfRemarks.loadHtml(presenter.getRemarks(), NetworkConfig.getInstance().getBaseUrl());
    }

    /**
     * Runs on the main thread because it touches views. The key is this fragment's hashCode plus
     * ".remarks", the same key openRemarksEditor sends, so events meant for other fragments or
     * fields are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedHtmlEvent(HtmlSavedEvent event) {
        if (event.getFieldName().equals(hashCode() + ".remarks")) {
            // Both the shown HTML and the presenter copy are updated, so a later refreshView or
            // save sees the edited remarks.
            hfRemarks.loadHtml(event.getHtml(), NetworkConfig.getInstance().getBaseUrl());
            presenter.setRemarks(event.getHtml());
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSaveClick(View view) {
        presenter.onSave();
    }

    // 标题
    private void onTitleLookupClick(View view) {
        showTitleDialog();
    }

    /**
     * Prefills the dialog with the current title; onTitleInput receives the entered text.
     */
    public final void showTitleDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(R.string.m18base_label_title);
        builder.inputText(getString(R.string.m18base_label_title),
                presenter.getTitle(), 1, 200, true, true,
                this::onTitleInput);
        builder.create(hostContext).show();
    }

    /**
     * Updates the field at once and stores the text in the presenter for saving; author and tags
     * below follow the same pattern.
     */
    private void onTitleInput(MaterialDialog dialog, CharSequence s) {
        lkhTitle.setValue(s.toString());
        presenter.setTitle(s.toString());
    }

    // 作者
    private void onAuthorLookupClick(View view) {
        showAuthorDialog();
    }

    public final void showAuthorDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(R.string.m18base_label_author);
        builder.inputText(getString(R.string.m18base_label_author),
                presenter.getAuthor(), 1, 100, true, true,
                this::onAuthorInput);
        builder.create(hostContext).show();
    }

    private void onAuthorInput(MaterialDialog dialog, CharSequence s) {
        lkhAuthor.setValue(s.toString());
        presenter.setAuthor(s.toString());
    }

    // 标签
    private void onTagsLookupClick(View view) {
        showTagsDialog();
    }

    public final void showTagsDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(R.string.m18base_label_tags);
        builder.inputText(getString(R.string.m18base_label_tags),
                presenter.getTags(), 1, 2000, true, true,
                this::onTagsInput);
        builder.create(hostContext).show();
    }

    private void onTagsInput(MaterialDialog dialog, CharSequence s) {
        lkhTags.setValue(s.toString());
        presenter.setTags(s.toString());
    }

    private void onPasswordLookupClick(View view) {
        showPasswordDialog();
    }

    public final void showPasswordDialog() {
        DialogBuilder passwordDialog = new DialogBuilder();
        passwordDialog.setTitle(R.string.m18base_label_password);
        // VISIBLE_PASSWORD lets the user read what they type in the dialog, while the field on
        // screen still shows only bullets. The callback removes every char from 0x4E00 to 0x9FFF
        // from the input.
        passwordDialog.inputPassword(getString(R.string.m18base_label_password),
                presenter.getPassword(),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, false, true,
                (dialog, input) -> {
                    StringBuffer stringBuffer = new StringBuffer(input.toString());
                    boolean isChange = false;
                    if (stringBuffer.length() > 0) {
                        // After a delete at i, the next char shifts into i, so i-- makes the loop
                        // check it. For "a中b", index 1 is deleted, i goes back to 1 and then reads
                        // "b".
                        for (int i = 0; i < stringBuffer.length(); i++) {
                            char c = stringBuffer.charAt(i);
                            if (c >= 0x4E00 && c <= 0x9FFF) {
                                stringBuffer.delete(i, i + 1);
                                i--;
                                isChange = true;
                            }
                        }
                    }
                    // The cleaned text is written back only when something was removed. post
                    // defers setText until the current callback has returned, instead of changing
                    // the field from inside it.
                    if (isChange) {
                        final EditText editText = DialogInputExtKt.getInputField(dialog);
                        editText.post(() -> {
                            editText.setText(stringBuffer);
                        });

                    }
                }
        );

        // On confirm the value is read from the dialog's input field itself, so it is whatever
        // text the field holds at that moment.
        passwordDialog.setOnConfirmListener(dialog -> {
            onPasswordInput(dialog);
        });
        passwordDialog.setTitle(R.string.m18base_label_password);
        passwordDialog.create(hostContext).show();

    }

    private void onConfirmPasswordLookupClick(View view) {
        showConfirmPasswordDialog();
    }

    public final void showConfirmPasswordDialog() {
        DialogBuilder passwordConfirmDialog = new DialogBuilder();
        passwordConfirmDialog.setTitle(R.string.m18base_label_confirmed_psd);
        // Same filtering as the password dialog, applied to the confirmation value, with its own
        // prefill and field.
        passwordConfirmDialog.inputPassword(getString(R.string.m18base_label_confirmed_psd),
                presenter.getPasswordConfirm(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, false, true,
                (dialog, input) -> {
                    StringBuffer stringBuffer = new StringBuffer(input.toString());
                    boolean isChange = false;
                    if (stringBuffer.length() > 0) {
                        for (int i = 0; i < stringBuffer.length(); i++) {
                            char c = stringBuffer.charAt(i);
                            if (c >= 0x4E00 && c <= 0x9FFF) {
                                stringBuffer.delete(i, i + 1);
                                i--;
                                isChange = true;
                            }
                        }
                    }
                    if (isChange) {
                        final EditText editText = DialogInputExtKt.getInputField(dialog);
                        editText.post(() -> {
                            editText.setText(stringBuffer);
                        });

                    }
                }
        );
        passwordConfirmDialog.setOnConfirmListener(dialog -> {
            onConfirmPasswordInput(dialog);
        });
        passwordConfirmDialog.setTitle(R.string.m18base_label_confirmed_psd);
        passwordConfirmDialog.create(hostContext).show();
    }

    // 密码
    private void onPasswordInput(MaterialDialog dialog) {
        // Stores the raw text in the presenter and shows one bullet per character, or blank when
        // nothing was entered.
        presenter.setPassword(DialogInputExtKt.getInputField(dialog).getText().toString());
        if (!TextUtils.isEmpty(presenter.getPassword()))
            lkhPassword.setValue(presenter.getPassword().replaceAll("(?s).", "•"));
        else
            lkhPassword.setValue("");
    }

    // 确认密码
    private void onConfirmPasswordInput(MaterialDialog dialog) {
        presenter.setPasswordConfirm(DialogInputExtKt.getInputField(dialog).getText().toString());
        if (!TextUtils.isEmpty(presenter.getPasswordConfirm()))
            lkhPasswordConfirm.setValue(presenter.getPasswordConfirm().replaceAll("(?s).", "•"));
        else
            lkhPasswordConfirm.setValue("");
    }

    private void onRemarksEditClick(HtmlWebView webView) {
        openRemarksEditor();
    }

    /**
     * Sends the key that onSavedHtmlEvent matches, the label as title, and the current HTML only
     * when there is some. Empty remarks send no "html" extra at all.
     */
    public final void openRemarksEditor() {
        Intent intent = new Intent(getContext(), RichEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fieldName", hashCode() + ".remarks");
        bundle.putString("title", getString(R.string.m18base_label_remarks));
        String html = presenter.getRemarks();
        if (!TextUtils.isEmpty(html)) {
            bundle.putString("html", html);
        }
        intent.putExtras(bundle);
        // requireNonNull throws a NullPointerException at once if the fragment is no longer
        // attached to an activity.
        Objects.requireNonNull(getActivity()).startActivity(intent);
    }
}
