package com.zaldator.m18mobile;

import android.content.Context;
import android.os.Bundle;

import com.zaldator.m18core.bean.AppLocale;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The languages the app offers (the system's first) and the switch to one: the choice is stored
 * in the app settings, set on the session and applied to the locale the screens use.
 */
public class LangPresenter implements BasePresenter {
    public final LangView view;
    public final Context context;

    public LangPresenter(LangView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void init(Bundle bundle) {
    }

    public List<AppLocale> getLanguages() {
        return Arrays.asList(new AppLocale(), new AppLocale(Locale.ENGLISH),
                new AppLocale(Locale.SIMPLIFIED_CHINESE), new AppLocale(Locale.TRADITIONAL_CHINESE));
    }

    public void switchLanguage(AppLocale appLocale) {
        AppSettings.getInstance(context).setAppLocale(appLocale);
        SessionManager.INSTANCE.setAppLocale(appLocale);
        LocaleUtil.setLocale(appLocale.locale());
        view.onLanguageChanged();
    }
}
