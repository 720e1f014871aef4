/*
 * Binds each AppLocale to one list row, setting its name and showing the check only on the entry
 * equal to the session's AppLocale, which compares language and country.
 */
package com.zaldator.m18core.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18core.R;
import com.zaldator.m18core.bean.AppLocale;
import com.zaldator.m18mobile.SessionManager;

import java.util.List;

/**
 * The languages, each named in itself, with a check on the one the session uses.
 */
public class LangAdapter extends BaseQuickAdapter<AppLocale, BaseViewHolder> {

    public LangAdapter(@Nullable List<AppLocale> data) {
        super(R.layout.m18core_adapter_lang, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AppLocale item) {
        // Passing the locale to getDisplayName names it in its own language, e.g. français for fr;
        // an empty or null language shows the system-language label instead.
        String name = TextUtils.isEmpty(item.getLanguage())
                ? helper.itemView.getContext().getString(R.string.m18core_label_system_language)
                : item.locale().getDisplayName(item.locale());
        helper.setText(R.id.tv_language, name);
        boolean current = item.equals(SessionManager.INSTANCE.getAppLocale());
        helper.getView(R.id.iv_check).setVisibility(current ? View.VISIBLE : View.INVISIBLE);
    }
}
