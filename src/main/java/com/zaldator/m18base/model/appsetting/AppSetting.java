package com.zaldator.m18base.model.appsetting;

import java.util.List;

/**
 * A transaction type's app setting: the answer code (0 = set up, 1 = no app setup for the type),
 * the form's header and its other-info fields.
 */
public class AppSetting {
    private final int code;
    private final List<AppSettingFooter> footers;
    private final AppSettingHeader header;

    public AppSetting(int code, List<AppSettingFooter> footers, AppSettingHeader header) {
        this.code = code;
        this.footers = footers;
        this.header = header;
    }

    public int getCode() {
        return code;
    }

    public List<AppSettingFooter> getFooters() {
        return footers;
    }

    public AppSettingHeader getHeader() {
        return header;
    }
}
