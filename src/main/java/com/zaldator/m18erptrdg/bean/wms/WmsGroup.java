/*
 * Represents one WMS document group, stored as a row of the Room table wms_group and passed
 * between Android components as a Parcelable. Room maps each @ColumnInfo field to its named column
 * and generates id on insert; the @Ignore fields live only in memory, and the two selection flags
 * are also kept out of fastjson output. The parcel carries header fields, status, flags, user
 * data, autoCopyFields, the target module and basicFieldsData. It leaves out wmsData,
 * wmsProLookupResults, sourceId and the selection flags, which come back from a parcel at their
 * initial values. The Status enum gives each state a lowercase string.
 */
package com.zaldator.m18erptrdg.bean.wms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.m18networks.networkSetting.model.Mess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Entity(tableName = "wms_group")
public class WmsGroup implements Parcelable {


    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "format_id")
    private long formatId;//wms单据格式id
    @ColumnInfo(name = "t_date")
    private String tDate;//日期
    @ColumnInfo(name = "loc_id")
    private long locId;//仓库id
    @ColumnInfo(name = "format_code")
    private String formatCode;//wms单据格式编号
    @ColumnInfo(name = "format_desc")
    private String formatDesc;//wms单据格式描述
    @ColumnInfo(name = "basic_key")
    private int basicKey;//basic_key
    @ColumnInfo(name = "loc_code")
    private String locCode;//仓库编号
    @ColumnInfo(name = "loc_desc")
    private String locDesc;//仓库描述
    /**
     * Starts as an empty string rather than null.
     */
    @ColumnInfo(name = "update_time")
    private String updateTime = "";//更新时间
    /**
     * Defaults to NIL unless the Status constructor or setStatus supplies another state.
     */
    @ColumnInfo(name = "status")
    private Status status = Status.NIL;//状态
    @JSONField(serialize = false)
    @Ignore
    private boolean deleteSelected = false;//是否被选中删除,true=被选中
    @JSONField(serialize = false)
    @Ignore
    private boolean uploadSelected = false;//是否被选中上传,true=被选中
    @ColumnInfo(name = "group_scanned")
    private boolean groupScanned;//扫描状态
    /**
     * A non-null empty list by default; it is not parcelled, so a group rebuilt from a parcel has
     * an empty list here even if the sender's list had rows.
     */
    @ColumnInfo(name = "wms_data")
    private List<WmsData> wmsData = new ArrayList<>();//wms单据所生成的数据列表
    /**
     * Created eagerly because the Parcel constructor reads the map straight into this instance.
     */
    @ColumnInfo(name = "basic_fields_data")
    private Map<String, Object> basicFieldsData = new HashMap<>();//wms单据基础字段值
    @ColumnInfo(name = "draft")
    private boolean draft;//是否草稿
    @ColumnInfo(name = "message")
    private String message;//消息
    @ColumnInfo(name = "be_id")
    private long beId;//服务器beId
    @ColumnInfo(name = "user_name")
    private String userName;//userName
    @ColumnInfo(name = "user_id")
    private long userId;//用户id
    @ColumnInfo(name = "auto_copy_fields")
    private List<String> autoCopyFields;//自动复制的字段
    /**
     * Ignored by Room but, unlike the two selection flags, not excluded from fastjson
     * serialization.
     */
    @Ignore
    private List<WmsProLookupResult> wmsProLookupResults = new ArrayList<>();
    /**
     * Empty string by default; not parcelled, so it resets to empty on the receiving side.
     */
    @Ignore
    private String sourceId = "";//来源单据的id
    @ColumnInfo(name = "tar_module")
    private String tarModule;
    @ColumnInfo(name = "tar_module_mess")
    private Mess tarModuleMess;

    public WmsGroup() {
    }

    /**
     * Sets only the initial status; every other field keeps its declared default.
     */
    public WmsGroup(Status status) {
        this.status = status;
    }

    public List<String> getAutoCopyFields() {
        return autoCopyFields;
    }

    public Map<String, Object> getBasicFieldsData() {
        return basicFieldsData;
    }

    public int getBasicKey() {
        return basicKey;
    }

    public long getBeId() {
        return beId;
    }

    public String getFormatCode() {
        return formatCode;
    }

    public String getFormatDesc() {
        return formatDesc;
    }

    public long getFormatId() {
        return formatId;
    }

    public long getId() {
        return id;
    }

    public String getLocCode() {
        return locCode;
    }

    public String getLocDesc() {
        return locDesc;
    }

    public long getLocId() {
        return locId;
    }

    public String getMessage() {
        return message;
    }

    public String getSourceId() {
        return sourceId;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * getTDate and gettDate read the same field, as setTDate and settDate write it, so either
     * spelling reaches tDate.
     */
    public String getTDate() {
        return tDate;
    }

    public String getTarModule() {
        return tarModule;
    }

    public Mess getTarModuleMess() {
        return tarModuleMess;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public List<WmsData> getWmsData() {
        return wmsData;
    }

    public List<WmsProLookupResult> getWmsProLookupResults() {
        return wmsProLookupResults;
    }

    public String gettDate() {
        return tDate;
    }

    public boolean isDeleteSelected() {
        return deleteSelected;
    }

    public boolean isDraft() {
        return draft;
    }

    public boolean isGroupScanned() {
        return groupScanned;
    }

    public boolean isUploadSelected() {
        return uploadSelected;
    }


    public void setAutoCopyFields(List<String> autoCopyFields) {
        this.autoCopyFields = autoCopyFields;
    }

    public void setBasicFieldsData(Map<String, Object> basicFieldsData) {
        this.basicFieldsData = basicFieldsData;
    }

    public void setBasicKey(int basicKey) {
        this.basicKey = basicKey;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public void setDeleteSelected(boolean deleteSelected) {
        this.deleteSelected = deleteSelected;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setFormatCode(String formatCode) {
        this.formatCode = formatCode;
    }

    public void setFormatDesc(String formatDesc) {
        this.formatDesc = formatDesc;
    }

    public void setFormatId(long formatId) {
        this.formatId = formatId;
    }

    public void setGroupScanned(boolean groupScanned) {
        this.groupScanned = groupScanned;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocCode(String locCode) {
        this.locCode = locCode;
    }

    public void setLocDesc(String locDesc) {
        this.locDesc = locDesc;
    }

    public void setLocId(long locId) {
        this.locId = locId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTDate(String tDate) {
        this.tDate = tDate;
    }

    public void setTarModule(String tarModule) {
        this.tarModule = tarModule;
    }

    public void setTarModuleMess(Mess tarModuleMess) {
        this.tarModuleMess = tarModuleMess;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadSelected(boolean uploadSelected) {
        this.uploadSelected = uploadSelected;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWmsData(List<WmsData> wmsData) {
        this.wmsData = wmsData;
    }

    public void setWmsProLookupResults(List<WmsProLookupResult> wmsProLookupResults) {
        this.wmsProLookupResults = wmsProLookupResults;
    }

    public void settDate(String tDate) {
        this.tDate = tDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract the Parcel constructor reads against; a field added here
     * must be read back at the same position there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(formatId);
        parcel.writeLong(locId);
        parcel.writeString(tDate);
        parcel.writeString(formatCode);
        parcel.writeString(formatDesc);
        parcel.writeInt(basicKey);
        parcel.writeString(locCode);
        parcel.writeString(locDesc);
        parcel.writeString(updateTime);
        // Written through Java serialization, which records the enum constant by name; the Parcel
        // constructor casts the result back to Status.
        parcel.writeSerializable(status);
        parcel.writeByte((byte) (groupScanned ? 1 : 0));
        parcel.writeByte((byte) (draft ? 1 : 0));
        parcel.writeString(message);
        parcel.writeLong(beId);
        parcel.writeLong(userId);
        parcel.writeString(userName);
        // Each string element is written in list order, and readList on the other side appends
        // them to a newly allocated list.
        parcel.writeList(autoCopyFields);
        parcel.writeString(tarModule);
        // Mess is written with its own type information and read back using Mess's class loader.
        parcel.writeParcelable(tarModuleMess, i);
        parcel.writeMap(basicFieldsData);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Example: after the three longs id,
     * formatId and locId comes tDate as a string, matching the write side.
     */
    public WmsGroup(Parcel in) {
        id = in.readLong();
        formatId = in.readLong();
        locId = in.readLong();
        tDate = in.readString();
        formatCode = in.readString();
        formatDesc = in.readString();
        basicKey = in.readInt();
        locCode = in.readString();
        locDesc = in.readString();
        updateTime = in.readString();
        status = (Status) in.readSerializable();
        groupScanned = in.readByte() != 0;
        draft = in.readByte() != 0;
        message = in.readString();
        beId = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        // Always non-null after unparceling, because the list is allocated before readList fills
        // it.
        autoCopyFields = new ArrayList<>();
        in.readList(autoCopyFields, ArrayList.class.getClassLoader());
        tarModule = in.readString();
        tarModuleMess = in.readParcelable(Mess.class.getClassLoader());
        // Reads into the map created by the field initializer rather than allocating a new one.
        in.readMap(basicFieldsData, Map.class.getClassLoader());
    }

    public static final Creator<WmsGroup> CREATOR = new Creator<WmsGroup>() {
        @Override
        public WmsGroup createFromParcel(Parcel in) {
            return new WmsGroup(in);
        }

        @Override
        public WmsGroup[] newArray(int size) {
            return new WmsGroup[size];
        }
    };

    /**
     * Each constant carries a lowercase text form returned by getValue; for example, TICK gives
     * tick.
     */
    public enum Status {
        NIL("nil"), FAIL("fail"), TICK("tick"), DRAFT("draft"),PROFAIL("profail");
        private String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
