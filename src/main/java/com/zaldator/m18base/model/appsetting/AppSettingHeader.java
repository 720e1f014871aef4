/*
 * Holds the header of an app setting template: the template's id, code and description, an id and
 * an argument string for each platform, a language id, and boolean flags for showing or editing.
 * fastjson maps the JSON keys iosArgu and androidArgu onto the two argument fields. A constructor
 * can also rebuild it from a Parcel in a fixed field order.
 */
package com.zaldator.m18base.model.appsetting;

import android.os.Parcel;

import com.alibaba.fastjson.annotation.JSONField;

public class AppSettingHeader {
    private boolean editDisc;
    private boolean editPrice;
    /**
     * name replaces the JSON key, so fastjson uses iosArgu rather than iosArgument.
     * androidArgument below works the same way with androidArgu.
     */
    @JSONField(name = "iosArgu")
    private String iosArgument;
    private String iosId;
    private boolean showDisc;
    @JSONField(name = "androidArgu")
    private String androidArgument;
    private String templateDesc;
    private boolean showPro;
    private String templateCode;
    /**
     * showIntOnly defaults to false and langId to 0 when the JSON or the caller leaves them unset.
     */
    private boolean showIntOnly = false;
    private int templateId;
    private String androidId;
    private int langId = 0;

    public AppSettingHeader() {
    }

    public String getAndroidArgument() {
        return androidArgument;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getIosArgument() {
        return iosArgument;
    }

    public String getIosId() {
        return iosId;
    }

    public int getLangId() {
        return langId;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public int getTemplateId() {
        return templateId;
    }

    public boolean isEditDisc() {
        return editDisc;
    }

    public boolean isEditPrice() {
        return editPrice;
    }

    public boolean isShowDisc() {
        return showDisc;
    }

    public boolean isShowIntOnly() {
        return showIntOnly;
    }

    public boolean isShowPro() {
        return showPro;
    }

    public void setAndroidArgument(String androidArgument) {
        this.androidArgument = androidArgument;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setEditDisc(boolean editDisc) {
        this.editDisc = editDisc;
    }

    public void setEditPrice(boolean editPrice) {
        this.editPrice = editPrice;
    }

    public void setIosArgument(String iosArgument) {
        this.iosArgument = iosArgument;
    }

    public void setIosId(String iosId) {
        this.iosId = iosId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public void setShowDisc(boolean showDisc) {
        this.showDisc = showDisc;
    }

    public void setShowIntOnly(boolean showIntOnly) {
        this.showIntOnly = showIntOnly;
    }

    public void setShowPro(boolean showPro) {
        this.showPro = showPro;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplateDesc(String templateDesc) {
        this.templateDesc = templateDesc;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Reads thirteen values in a fixed order, iosArgument first and editDisc last, with editPrice
     * and editDisc coming after langId rather than in declaration order. A parcel passed in must
     * hold the values in exactly this order, with each boolean as a byte where nonzero means true.
     */
    public AppSettingHeader(Parcel in) {
        this.iosArgument = in.readString();
        this.iosId = in.readString();
        this.showDisc = in.readByte() != 0;
        this.androidArgument = in.readString();
        this.templateDesc = in.readString();
        this.showPro = in.readByte() != 0;
        this.templateCode = in.readString();
        this.showIntOnly = in.readByte() != 0;
        this.templateId = in.readInt();
        this.androidId = in.readString();
        this.langId = in.readInt();
        this.editPrice = in.readByte() != 0;
        this.editDisc = in.readByte() != 0;
    }

}
