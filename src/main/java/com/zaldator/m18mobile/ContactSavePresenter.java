/*
 * Collects a contact's fields from a form, checks that a code is present, then saves the contact
 * under a parent record and reports the outcome to the view. onCreate starts a fresh Contact, each
 * setter fills one field of it, and save sends those fields as separate arguments along with
 * parentId and dataId. The loading message is dismissed in the next, error and final hooks.
 * handleSaveResponse turns the server's JSON into a SaveResult to choose between success and an
 * error message.
 */
package com.zaldator.m18mobile;

import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.Contact;
import com.zaldator.m18erptrdg.bean.SaveResult;

import java.util.ArrayList;
import java.util.List;

public class ContactSavePresenter implements ContactSaveContract {
    public ContactSaveView view;
    /**
     * Fixed at construction and passed unchanged as the first two arguments of every save request.
     */
    public long parentId;
    public long dataId;
    public Contact contact;

    public ContactSavePresenter(ContactSaveView view, long parentId, long dataId) {
        this.view = view;
        this.parentId = parentId;
        this.dataId = dataId;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Replaces any contact already built, so fields set before onCreate are discarded.
        contact = new Contact();
    }

    @Override
    @SuppressLint("checkResult")
    public void save() {
        if (!isCodeValid()) {
            return;
        }

        // the list is built but not passed to the request
        List<Contact> saveList = new ArrayList<>();
        saveList.add(contact);

        BusinessApi.saveContact(
                parentId, dataId,
                contact.getCode(), contact.getMan(),
                contact.getPosition(), contact.getTel(),
                contact.getFax(), contact.getEmail()
        )
                .compose(view.getLifecycleProvider().bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(disposable -> showSaving(disposable))
                .doOnNext(this::onSaveSuccess)
                .doOnError(this::onSaveError)
                .doFinally(view::dismissLoading)
                .subscribe(this::handleSaveResponse, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    /**
     * Fails both when there is no contact and when its code is null or empty, and shows the same
     * code-empty error in either case.
     */
    public final boolean isCodeValid() {
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getCode())) {
                return true;
            }
        }
        view.showErrorRes(R.string.m18erptrdg_error_code_empty);
        return false;
    }

    private void showSaving(Disposable disposable) throws Exception {
        view.showLoading(view.getString(R.string.m18base_saving));
    }

    private void onSaveSuccess(JSONObject response) throws Exception {
        view.dismissLoading();
    }

    private void onSaveError(Throwable throwable) throws Exception {
        view.dismissLoading();
    }

    private void handleSaveResponse(JSONObject response) throws Exception {
        // code arrives as a string, and a value that is not an integer makes parseInt throw. For
        // code 0 the data object is parsed into SaveResult, and for any other code the message
        // object is.
        int code = Integer.parseInt(response.getString("code"));
        JSONObject obj = code == 0 ? response.getJSONObject("data") : response.getJSONObject("message");
        SaveResult result = JSON.parseObject(obj.toString(), SaveResult.class);
        // The outer code overrides whatever code the parsed object held, so the test below follows
        // the response's own code.
        result.setCode(code);
        if (result.getCode() == 0) {
            view.onSaved();
        } else {
            // With a getLockatorMess value "L" and description "D" the view shows "L: D", and with
            // no such value it shows just "D".
            if (TextUtils.isEmpty(result.getLockatorMess())) {
                view.showError(result.getErrorDesc());
            } else {
                view.showError(result.getLockatorMess() + ": " + result.getErrorDesc());
            }
        }
    }

    @Override
    public void setCode(String msg) {
        // Each setter creates the contact on demand, so fields can be filled in any order, even
        // before onCreate runs.
        if (contact == null) {
            contact = new Contact();
        }
        contact.setCode(msg);
    }

    @Override
    public void setMan(String msg) {
        if (contact == null) {
            contact = new Contact();
        }
        contact.setMan(msg);
    }

    @Override
    public void setPosition(String msg) {
        if (contact == null) {
            contact = new Contact();
        }
        contact.setPosition(msg);
    }

    @Override
    public void setTel(String msg) {
        if (contact == null) {
            contact = new Contact();
        }
        contact.setTel(msg);
    }

    @Override
    public void setFax(String msg) {
        if (contact == null) {
            contact = new Contact();
        }
        contact.setFax(msg);
    }

    @Override
    public void setEmail(String msg) {
        if (contact == null) {
            contact = new Contact();
        }
        contact.setEmail(msg);
    }
}
