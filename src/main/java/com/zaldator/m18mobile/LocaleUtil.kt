package com.zaldator.m18mobile

import com.zaldator.m18networks.networkSetting.model.Mess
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

    /**
     * The text of a server message in the UI language: the exact tag ("zh-TW"), then its region
     * alone ("tw", "cn"), then any key of the same language, then English, then the first text it
     * has; "" for none.
     */
    @JvmStatic
    fun getMessage(mess: Mess?): String {
        if (mess == null || mess.isEmpty()) return ""
        val language = getLanguage()
        mess[language]?.let { if (it.isNotEmpty()) return it }
        mess[language.substringAfter('-', "").lowercase()]?.let { if (it.isNotEmpty()) return it }
        val prefix = language.substringBefore('-').lowercase()
        mess.entries.firstOrNull { it.key.lowercase().replace('_', '-').startsWith(prefix) && !it.value.isNullOrEmpty() }?.let { return it.value }
        mess["en"]?.let { if (it.isNotEmpty()) return it }
        return mess.values.firstOrNull { !it.isNullOrEmpty() } ?: ""
    }
}
