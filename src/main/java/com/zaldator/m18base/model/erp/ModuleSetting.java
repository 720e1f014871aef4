/*
 * Holds per-module settings identified by a beId and a menu code: decimal-place settings kept as
 * strings, switches for buy-X-get-Y, VAT, access control and virtual departments, an access
 * message and a map of default data. fastjson fills it from JSON, using the short keys named in
 * the JSONField annotations. It also travels between Android components as a Parcelable, so the
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.zaldator.m18base.model.erp;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

public class ModuleSetting implements Parcelable {

    public static final String ORIGIN_UPLIST = "UPLIST";
    public static final String ORIGIN_SOLAST = "SOLAST";
    public static final String ORIGIN_PRO = "PRO";

    private long beId;
    private @NonNull String menuCode;
    /**
     * fastjson reads the JSON key qtyDeci into this field, and the other annotated fields follow
     * the same pattern, so renaming a Java field does not change which JSON key fills it.
     */
    @JSONField(name = "qtyDeci")
    private String qtyDecimalPlace;
    @JSONField(name = "upDeci")
    private String upDecimalPlace;
    @JSONField(name = "ucDeci")
    private String ucDecimalPlace;
    @JSONField(name = "amtDeci")
    private String amtDecimalPlace;
    @JSONField(name = "bxgyEnabled")
    private boolean buyXGetYEnabled;
    //Tax
    private boolean vatEnabled;
    //Access
    private String accessMessage;
    private boolean acEnabled;
    //VirDept
    private boolean virDeptEnabled;
    /**
     * Set to false, which is also the Java default, so a payload without this key leaves it false.
     */
    private boolean sysAssignOnly = false;
    /**
     * Filled from the JSON key defaultData. writeToParcel passes this map to Parcel.writeMap, so
     * every value in it must be a type a Parcel can write.
     */
    @JSONField(name = "defaultData")
    private Map<String, Object> defaultDataMap;

    public ModuleSetting() { }

    /**
     * Reads fields in the sequence writeToParcel writes them, and any non-zero byte counts as true
     * for a boolean. Adding or reordering a field means changing both methods together, or every
     * later field is read from the wrong position.
     */
    public ModuleSetting(Parcel in) {
        this.beId = in.readLong();
        this.menuCode = in.readString();
        this.qtyDecimalPlace = in.readString();
        this.upDecimalPlace = in.readString();
        this.ucDecimalPlace = in.readString();
        this.amtDecimalPlace = in.readString();
        this.buyXGetYEnabled = in.readByte() != 0;
        this.vatEnabled = in.readByte() != 0;
        this.accessMessage = in.readString();
        this.acEnabled = in.readByte() != 0;
        this.virDeptEnabled = in.readByte() != 0;
        this.sysAssignOnly = in.readByte() != 0;
        this.defaultDataMap = in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<ModuleSetting> CREATOR = new Creator<ModuleSetting>() {
        @Override
        public ModuleSetting createFromParcel(Parcel in) {
            return new ModuleSetting(in);
        }

        @Override
        public ModuleSetting[] newArray(int size) {
            return new ModuleSetting[size];
        }
    };

    public String getAccessMessage() {
        return accessMessage;
    }

    public String getAmtDecimalPlace() {
        return amtDecimalPlace;
    }

    public long getBeId() {
        return beId;
    }

    public Map<String, Object> getDefaultDataMap() {
        return defaultDataMap;
    }

    public @NonNull String getMenuCode() {
        return menuCode;
    }

    public String getQtyDecimalPlace() {
        return qtyDecimalPlace;
    }

    public String getUcDecimalPlace() {
        return ucDecimalPlace;
    }

    public String getUpDecimalPlace() {
        return upDecimalPlace;
    }

    public boolean isAcEnabled() {
        return acEnabled;
    }

    public boolean isBuyXGetYEnabled() {
        return buyXGetYEnabled;
    }

    public boolean isSysAssignOnly() {
        return sysAssignOnly;
    }

    public boolean isVatEnabled() {
        return vatEnabled;
    }

    public boolean isVirDeptEnabled() {
        return virDeptEnabled;
    }

    public void setAcEnabled(boolean acEnabled) {
        this.acEnabled = acEnabled;
    }

    public void setAccessMessage(String accessMessage) {
        this.accessMessage = accessMessage;
    }

    public void setAmtDecimalPlace(String amtDecimalPlace) {
        this.amtDecimalPlace = amtDecimalPlace;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public void setBuyXGetYEnabled(boolean buyXGetYEnabled) {
        this.buyXGetYEnabled = buyXGetYEnabled;
    }

    public void setDefaultDataMap(Map<String, Object> defaultDataMap) {
        this.defaultDataMap = defaultDataMap;
    }

    public void setMenuCode(@NonNull String menuCode) {
        this.menuCode = menuCode;
    }

    public void setQtyDecimalPlace(String qtyDecimalPlace) {
        this.qtyDecimalPlace = qtyDecimalPlace;
    }

    public void setSysAssignOnly(boolean sysAssignOnly) {
        this.sysAssignOnly = sysAssignOnly;
    }

    public void setUcDecimalPlace(String ucDecimalPlace) {
        this.ucDecimalPlace = ucDecimalPlace;
    }

    public void setUpDecimalPlace(String upDecimalPlace) {
        this.upDecimalPlace = upDecimalPlace;
    }

    public void setVatEnabled(boolean vatEnabled) {
        this.vatEnabled = vatEnabled;
    }

    public void setVirDeptEnabled(boolean virDeptEnabled) {
        this.virDeptEnabled = virDeptEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * With no map yet, the field simply keeps a reference to the caller's map, so later merges
     * also write into that map. Otherwise putAll copies entries in, and a key present in both
     * takes the new value: for example, {a=1, b=2} merged with {b=3} gives {a=1, b=3}.
     */
    public void updateDefaultDataMap(Map<String, Object> defaultDataMap) {
        Map<String, Object> currentDataMap = this.defaultDataMap;
        if (currentDataMap == null) {
            this.defaultDataMap = defaultDataMap;
        } else {
            this.defaultDataMap.putAll(defaultDataMap);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back, with each boolean
        // stored as one byte of 1 or 0.
        dest.writeLong(this.beId);
        dest.writeString(this.menuCode);
        dest.writeString(this.qtyDecimalPlace);
        dest.writeString(this.upDecimalPlace);
        dest.writeString(this.ucDecimalPlace);
        dest.writeString(this.amtDecimalPlace);
        dest.writeByte((byte) (buyXGetYEnabled ? 1 : 0));
        dest.writeByte((byte) (vatEnabled ? 1 : 0));
        dest.writeString(this.accessMessage);
        dest.writeByte((byte) (acEnabled ? 1 : 0));
        dest.writeByte((byte) (virDeptEnabled ? 1 : 0));
        dest.writeByte((byte) (sysAssignOnly ? 1 : 0));
        dest.writeMap(defaultDataMap);
    }
}
