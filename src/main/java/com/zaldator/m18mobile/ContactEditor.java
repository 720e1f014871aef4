package com.zaldator.m18mobile;

import android.os.Bundle;

/**
 * The contact screen's presenter: it keeps the contact as the fields change and saves it. The
 * screen's change names are the presenter's setters.
 */
public interface ContactEditor extends BasePresenter {
    void onCreate(Bundle bundle);

    void save();

    void setCode(String code);

    void setMan(String man);

    void setPosition(String position);

    void setTel(String tel);

    void setFax(String fax);

    void setEmail(String email);

    @Override
    default void init(Bundle bundle) {
        onCreate(bundle);
    }

    default void changeCode(String code) {
        setCode(code);
    }

    default void changeMan(String man) {
        setMan(man);
    }

    default void changePosition(String position) {
        setPosition(position);
    }

    default void changeTel(String tel) {
        setTel(tel);
    }

    default void changeFax(String fax) {
        setFax(fax);
    }

    default void changeEmail(String email) {
        setEmail(email);
    }
}
