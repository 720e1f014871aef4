/*
 * Holds a language and country that locale() turns into a java.util.Locale on each call, reading
 * the system locale at that moment when the language is empty; equals and hashCode cover both
 * fields.
 */
package com.zaldator.m18core.bean;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;
import java.util.Objects;

/**
 * The chosen app language. An empty language means the system locale.
 */
public class AppLocale {
    private String language;
    private String country;

    public AppLocale() {
    }

    public AppLocale(Locale locale) {
        this.language = locale.getLanguage();
        this.country = locale.getCountry();
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Locale locale() {
        if (TextUtils.isEmpty(language)) {
            return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        }
        // A null country becomes "" because the Locale constructor rejects null: "en" with null
        // gives en, and "zh" with "TW" gives zh_TW.
        return new Locale(language, country == null ? "" : country);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppLocale)) return false;
        AppLocale that = (AppLocale) o;
        // Objects.equals counts two nulls as equal, but a null language and an empty one differ
        // here.
        return Objects.equals(language, that.language) && Objects.equals(country, that.country);
    }

    @Override
    public int hashCode() {
        return Objects.hash(language, country);
    }
}
