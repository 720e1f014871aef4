/*
 * Holds one WMS data row: product identity and barcodes, quantity, scan and approval states, the
 * names of the fields that carry product id, unit id and quantity, plus free-form maps for format
 * data, display pairs and descriptions. It moves between Android components as a Parcelable.
 * writeToParcel emits the fields in a fixed order, the Parcel constructor reads them back in
 * exactly that order, and CREATOR routes through that constructor. fromServerOrNot is kept only in
 * memory and is not part of the parcel.
 */
package com.zaldator.m18erptrdg.bean.wms;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WmsData implements Parcelable {

    /**
     * Not written by writeToParcel, so an instance rebuilt from a parcel always has false here,
     * whatever the sender held.
     */
    private boolean fromServerOrNot = false;

    private boolean checked;//是否被选中，false=没有，true=选中

    private long __id;
    private long proId;//商品id
    private String proCode;//商品编号
    private String proBarCode;//商品条码
    private String proImgCode;//商品图片code

    private double qty;//数量
    private int scanned;//扫描状态
    private int finalized;//审核状态

    private String unitCode;//单位code

    private String proIdFieldName;//商品id字段名
    private String unitIdFieldName;//单位id字段名
    private String qtyFieldName;//数量字段名

    /**
     * Values are typed Object, so each must be a type that Parcel.writeMap can marshal, or
     * writeToParcel throws at runtime.
     */
    private HashMap<String, Object> data;//格式字段数据

    /**
     * A LinkedHashMap keeps insertion order; writeMap emits entries in that order and readMap
     * re-inserts them the same way, so display order survives a parcel round trip.
     */
    private LinkedHashMap<String, String> displayData;//显示的字段数据的键值对

    private String barcode;//条码
    private String message;//消息

    private long id;//id
    private String code;//code
    private long lastModified;//最后修改时间

    private HashMap<String, String> descData = new HashMap<>();//描述字段数据
    private HashMap<String, String> dDescData = new HashMap<>();//子表描述字段数据

    private String sourceType;//数据源类型

    public WmsData() {
    }

    /**
     * Must read every field in the same order and with the same width as writeToParcel writes it;
     * adding a field to one method but not the other shifts every later read. Example: checked
     * takes one byte, so the readLong for __id starts right after that byte.
     */
    public WmsData(Parcel in) {
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        checked = in.readByte() != 0;
        __id = in.readLong();
        proId = in.readLong();
        proCode = in.readString();
        proBarCode = in.readString();
        proImgCode = in.readString();
        qty = in.readDouble();
        scanned = in.readInt();
        finalized = in.readInt();
        unitCode = in.readString();
        proIdFieldName = in.readString();
        unitIdFieldName = in.readString();
        qtyFieldName = in.readString();
        // Fresh maps are allocated because readMap fills an existing map instead of returning one;
        // the class loader passed is used to resolve value types while reading.
        data = new HashMap<>();
        in.readMap(data, HashMap.class.getClassLoader());
        displayData = new LinkedHashMap<>();
        in.readMap(displayData, LinkedHashMap.class.getClassLoader());
        barcode = in.readString();
        message = in.readString();
        id = in.readLong();
        code = in.readString();
        lastModified = in.readLong();
        // No allocation here, because descData and dDescData already hold maps from their field
        // initializers.
        in.readMap(descData, HashMap.class.getClassLoader());
        in.readMap(dDescData, HashMap.class.getClassLoader());
        sourceType = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a parcel; createFromParcel defers to the Parcel
     * constructor and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<WmsData> CREATOR = new Creator<WmsData>() {
        @Override
        public WmsData createFromParcel(Parcel in) {
            return new WmsData(in);
        }

        @Override
        public WmsData[] newArray(int size) {
            return new WmsData[size];
        }
    };

    public String getBarcode() {
        return barcode;
    }

    public String getCode() {
        return code;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public HashMap<String, String> getDescData() {
        return descData;
    }

    public LinkedHashMap<String, String> getDisplayData() {
        return displayData;
    }

    public int getFinalized() {
        return finalized;
    }

    public long getId() {
        return id;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getMessage() {
        return message;
    }

    public String getProBarCode() {
        return proBarCode;
    }

    public String getProCode() {
        return proCode;
    }

    public long getProId() {
        return proId;
    }

    public String getProIdFieldName() {
        return proIdFieldName;
    }

    public String getProImgCode() {
        return proImgCode;
    }

    public double getQty() {
        return qty;
    }

    public String getQtyFieldName() {
        return qtyFieldName;
    }

    public int getScanned() {
        return scanned;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitIdFieldName() {
        return unitIdFieldName;
    }

    public long get__id() {
        return __id;
    }

    public HashMap<String, String> getdDescData() {
        return dDescData;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFromServerOrNot() {
        return fromServerOrNot;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public void setDescData(HashMap<String, String> descData) {
        this.descData = descData;
    }

    public void setDisplayData(LinkedHashMap<String, String> displayData) {
        this.displayData = displayData;
    }

    public void setFinalized(int finalized) {
        this.finalized = finalized;
    }

    public void setFromServerOrNot(boolean fromServerOrNot) {
        this.fromServerOrNot = fromServerOrNot;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProBarCode(String proBarCode) {
        this.proBarCode = proBarCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }

    public void setProIdFieldName(String proIdFieldName) {
        this.proIdFieldName = proIdFieldName;
    }

    public void setProImgCode(String proImgCode) {
        this.proImgCode = proImgCode;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setQtyFieldName(String qtyFieldName) {
        this.qtyFieldName = qtyFieldName;
    }

    public void setScanned(int scanned) {
        this.scanned = scanned;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitIdFieldName(String unitIdFieldName) {
        this.unitIdFieldName = unitIdFieldName;
    }

    public void set__id(long __id) {
        this.__id = __id;
    }

    public void setdDescData(HashMap<String, String> dDescData) {
        this.dDescData = dDescData;
    }

    public static final String FIELD_NAME_SCANNED_COUNT = "scannedCount";

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; the write order here is the contract the Parcel constructor
     * reads against, ending with sourceType.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans travel as a single byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (checked ? 1 : 0));
        parcel.writeLong(__id);
        parcel.writeLong(proId);
        parcel.writeString(proCode);
        parcel.writeString(proBarCode);
        parcel.writeString(proImgCode);
        parcel.writeDouble(qty);
        parcel.writeInt(scanned);
        parcel.writeInt(finalized);
        parcel.writeString(unitCode);
        parcel.writeString(proIdFieldName);
        parcel.writeString(unitIdFieldName);
        parcel.writeString(qtyFieldName);
        parcel.writeMap(data);
        parcel.writeMap(displayData);
        parcel.writeString(barcode);
        parcel.writeString(message);
        parcel.writeLong(id);
        parcel.writeString(code);
        parcel.writeLong(lastModified);
        parcel.writeMap(descData);
        parcel.writeMap(dDescData);
        parcel.writeString(sourceType);
    }
}
