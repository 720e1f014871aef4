/*
 * Provides a form with six text fields and forwards every edit straight to a ContactEditor
 * presenter through its matching change method. initListeners wires the back and save buttons and
 * the six field listeners, then gives each field its label, length limit and an empty starting
 * value. Saving happens only through presenter.save. When the presenter reports success via
 * showSaveSuccess, a dialog appears, and confirming it leaves the screen. setPresenter must be
 * called before any field is edited or save is pressed, because every listener calls the
 * presenter.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18base.custom.field.charEditorField.CharEditorField;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.ContactEditor;
import com.zaldator.m18mobile.ContactView;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.OnSingleClickListener;

public class ContactFragment extends BaseMobileFragment implements ContactView {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.iv_save)
    public ImageView ivSave;
    @BindView(R2.id.cef_code)
    public CharEditorField cefCode;
    @BindView(R2.id.cef_man)
    public CharEditorField cefMan;
    @BindView(R2.id.cef_position)
    public CharEditorField cefPosition;
    @BindView(R2.id.cef_tel)
    public CharEditorField cefTel;
    @BindView(R2.id.cef_fax)
    public CharEditorField cefFax;
    @BindView(R2.id.cef_email)
    public CharEditorField cefEmail;

    /**
     * Target of every field change and of save. Each listener reads this field when it fires, so
     * replacing the presenter redirects later edits.
     */
    public ContactEditor presenter;

    private void onBackClicked(View view) {
        back();
    }

    private void onCodeChanged(String code) {
        presenter.changeCode(code);
    }

    private void onManChanged(String man) {
        presenter.changeMan(man);
    }

    private void onPositionChanged(String position) {
        presenter.changePosition(position);
    }

    private void onTelChanged(String tel) {
        presenter.changeTel(tel);
    }

    private void onFaxChanged(String fax) {
        presenter.changeFax(fax);
    }

    private void onEmailChanged(String email) {
        presenter.changeEmail(email);
    }

    /**
     * Confirming the save-success dialog leaves the screen the same way the back button does.
     */
    private void onSaveSuccessConfirm(MaterialDialog dialog) {
        back();
    }

    public void setPresenter(ContactEditor presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_contact;
    }

    @Override
    public void initListeners() {
        tvTitle.setText(R.string.m18erptrdg_label_contact_person);
        ivBack.setOnClickListener(this::onBackClicked);
        ivSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                presenter.save();
            }
        });
        cefCode.setOnTextChangeListener(this::onCodeChanged);
        cefMan.setOnTextChangeListener(this::onManChanged);
        cefPosition.setOnTextChangeListener(this::onPositionChanged);
        cefTel.setOnTextChangeListener(this::onTelChanged);
        cefFax.setOnTextChangeListener(this::onFaxChanged);
        cefEmail.setOnTextChangeListener(this::onEmailChanged);
        // Code is the only required field; it is upper-cased and capped at 10 characters. Person,
        // position, tel and fax take up to 40 characters, and e-mail takes 100.
        cefCode.setLabel(R.string.m18erptrdg_label_code);
        cefCode.setMaxLength(10);
        cefCode.setUpperCase(true);
        cefCode.setRequire(true);
        cefCode.setValue("");
        cefMan.setLabel(R.string.m18erptrdg_label_contact_person);
        cefMan.setMaxLength(40);
        cefMan.setValue("");
        cefPosition.setLabel(R.string.m18erptrdg_label_position);
        cefPosition.setMaxLength(40);
        cefPosition.setValue("");
        cefTel.setLabel(R.string.m18erptrdg_label_tel);
        cefTel.setMaxLength(40);
        cefTel.setValue("");
        cefFax.setLabel(R.string.m18erptrdg_label_fax);
        cefFax.setMaxLength(40);
        cefFax.setValue("");
        cefEmail.setLabel(R.string.m18erptrdg_label_email);
        cefEmail.setMaxLength(100);
        cefEmail.setValue("");
    }

    @Override
    public ContactEditor getPresenter() {
        return this.presenter;
    }

    /**
     * A new dialog is built for each success. Its confirm button runs onSaveSuccessConfirm, which
     * calls back().
     */
    @Override
    public void showSaveSuccess() {
        DialogBuilder builder = new DialogBuilder();
        builder.setMessage(R.string.m18erptrdg_message_save_success);
        builder.setPositiveButton(R.string.m18base_btn_confirm, this::onSaveSuccessConfirm);
        builder.show(this);
    }
}
