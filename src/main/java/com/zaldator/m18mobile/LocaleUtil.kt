package com.zaldator.m18mobile

import java.util.Locale

/** The locale the UI shows; BaseActivity applies it to each activity's resources. */
object LocaleUtil {
    @JvmStatic
    var locale: Locale = Locale.getDefault()
        private set

    @JvmStatic
    fun setLocale(locale: Locale?) {
        if (locale == null || locale.language.isEmpty()) return
        this.locale = locale
        Locale.setDefault(locale)
    }
}

/** The UI language in the form the server takes ("en", "zh-CN", "zh-TW"). */
object LanguageProvider {
    @JvmStatic
    fun getLocale(): Locale = LocaleUtil.locale

    @JvmStatic
    fun getLanguage(): String {
        val locale = getLocale()
        return if (locale.language == "zh") "zh-" + (if (locale.country == "CN") "CN" else "TW") else locale.language
    }
}
