/*
 * Describes one barcode format in two roles: a Room entity in the barcode_format table, and a
 * Parcelable passed between Android components. Its columns hold scalar settings, two Mess values,
 * four FormatField lists and four single FormatField entries. Room needs type converters to store
 * the non-primitive columns. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must handle all twenty fields in the same order with matching types.
 */
package com.zaldator.m18erptrdg.bean.wms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zaldator.m18networks.networkSetting.model.Mess;

import java.util.List;

@Entity(tableName = "barcode_format")
public class BarcodeFormat implements Parcelable {
	@ColumnInfo(name = "id")
	@PrimaryKey
	private long id;

	@ColumnInfo(name = "code")
	private String code;

	@ColumnInfo(name = "desc")
	private String desc;

	@ColumnInfo(name = "be_id")
	private long beId;

	@ColumnInfo(name = "scan_num")
	private long scanNum;


	@ColumnInfo(name = "tar_module")
	private String tarModule;

	@ColumnInfo(name = "tar_module_mess")
	private Mess tarModuleMess;

	@ColumnInfo(name = "source_type")
	private String sourceType;

	@ColumnInfo(name = "source_type_mess")
	private Mess sourceTypeMess;


	@ColumnInfo(name = "group_scanned")
	private boolean groupScanned;

	@ColumnInfo(name = "action")
	private String action;

	@ColumnInfo(name = "included_fields")
	private List<FormatField> includedFields;

	@ColumnInfo(name = "input_fields")
	private List<FormatField> inputFields;


	@ColumnInfo(name = "display_fields")
	private List<FormatField> displayFields;


	@ColumnInfo(name = "basic_fields")
	private List<FormatField> basicFields;


	@ColumnInfo(name = "pro_field")
	private FormatField proField;

	@ColumnInfo(name = "qty_field")
	private FormatField qtyField;

	@ColumnInfo(name = "unit_field")
	private FormatField unitField;


	@ColumnInfo(name = "input_method")
	private String inputMethod;


	@ColumnInfo(name = "barcode_field")
	private FormatField barcodeField;

	/**
	 * Used by Room and by code that fills a format through its setters.
	 */
	public BarcodeFormat() {
	}

	public String getAction() {
		return action;
	}

	public FormatField getBarcodeField() {
		return barcodeField;
	}

	public List<FormatField> getBasicFields() {
		return basicFields;
	}

	public long getBeId() {
		return beId;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public List<FormatField> getDisplayFields() {
		return displayFields;
	}

	public long getId() {
		return id;
	}

	public List<FormatField> getIncludedFields() {
		return includedFields;
	}

	public List<FormatField> getInputFields() {
		return inputFields;
	}

	public String getInputMethod() {
		return inputMethod;
	}

	public FormatField getProField() {
		return proField;
	}

	public FormatField getQtyField() {
		return qtyField;
	}

	public long getScanNum() {
		return scanNum;
	}

	public String getSourceType() {
		return sourceType;
	}

	public Mess getSourceTypeMess() {
		return sourceTypeMess;
	}

	public String getTarModule() {
		return tarModule;
	}

	public Mess getTarModuleMess() {
		return tarModuleMess;
	}

	public FormatField getUnitField() {
		return unitField;
	}


	public boolean isGroupScanned() {
		return groupScanned;
	}


	public void setAction(String action) {
		this.action = action;
	}

	public void setBarcodeField(FormatField barcodeField) {
		this.barcodeField = barcodeField;
	}

	public void setBasicFields(List<FormatField> basicFields) {
		this.basicFields = basicFields;
	}

	public void setBeId(long beId) {
		this.beId = beId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDisplayFields(List<FormatField> displayFields) {
		this.displayFields = displayFields;
	}

	public void setGroupScanned(boolean groupScanned) {
		this.groupScanned = groupScanned;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIncludedFields(List<FormatField> includedFields) {
		this.includedFields = includedFields;
	}

	public void setInputFields(List<FormatField> inputFields) {
		this.inputFields = inputFields;
	}

	public void setInputMethod(String inputMethod) {
		this.inputMethod = inputMethod;
	}

	public void setProField(FormatField proField) {
		this.proField = proField;
	}

	public void setQtyField(FormatField qtyField) {
		this.qtyField = qtyField;
	}

	public void setScanNum(long scanNum) {
		this.scanNum = scanNum;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourceTypeMess(Mess sourceTypeMess) {
		this.sourceTypeMess = sourceTypeMess;
	}

	public void setTarModule(String tarModule) {
		this.tarModule = tarModule;
	}

	public void setTarModuleMess(Mess tarModuleMess) {
		this.tarModuleMess = tarModuleMess;
	}

	public void setUnitField(FormatField unitField) {
		this.unitField = unitField;
	}

	/**********************************************************************************************/
		/***************************** Implementation of Parcelable **************************************/
		/**********************************************************************************************/

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The statement order here defines the parcel layout. The Parcel constructor reads in
			// exactly this sequence, so a new field must be inserted at the same position in both.
			dest.writeLong(this.id);
			dest.writeString(this.code);
			dest.writeString(this.desc);
			dest.writeLong(this.beId);
			dest.writeLong(this.scanNum);
			dest.writeString(this.tarModule);
			// writeParcelable writes the class name before the object, or a null marker instead,
			// so a null Mess comes back as null.
			dest.writeParcelable(this.tarModuleMess, flags);
			dest.writeString(this.sourceType);
			dest.writeParcelable(this.sourceTypeMess, flags);
			// The boolean is written as one byte, 1 or 0. The reader treats any non-zero byte as
			// true.
			dest.writeByte(this.groupScanned ? (byte) 1 : (byte) 0);
			dest.writeString(this.action);
			// writeTypedList writes -1 for a null list; otherwise it writes the size and then each
			// element without a class name. So createTypedArrayList returns null for null and a
			// new ArrayList otherwise.
			dest.writeTypedList(this.includedFields);
			dest.writeTypedList(this.inputFields);
			dest.writeTypedList(this.displayFields);
			dest.writeTypedList(this.basicFields);
			// These four calls pass 0 rather than the incoming flags, so
			// PARCELABLE_WRITE_RETURN_VALUE never reaches the FormatField writes.
			dest.writeParcelable(this.proField, 0);
			dest.writeParcelable(this.qtyField, 0);
			dest.writeParcelable(this.unitField, 0);
			dest.writeString(this.inputMethod);
			dest.writeParcelable(this.barcodeField, 0);
		}

		public BarcodeFormat(Parcel in) {
		// Mirror of writeToParcel. Each read takes the next value in written order, so a mismatch
		// shifts every field after it.
		this.id = in.readLong();
		this.code = in.readString();
		this.desc = in.readString();
		this.beId = in.readLong();
		this.scanNum = in.readLong();
		this.tarModule = in.readString();
		this.tarModuleMess = in.readParcelable(Mess.class.getClassLoader());
		this.sourceType = in.readString();
		this.sourceTypeMess = in.readParcelable(Mess.class.getClassLoader());
		this.groupScanned = in.readByte() != 0;
		this.action = in.readString();
		// Uses FormatField.CREATOR directly, which matches writeTypedList leaving out per-element
		// class names.
		this.includedFields = in.createTypedArrayList(FormatField.CREATOR);
		this.inputFields = in.createTypedArrayList(FormatField.CREATOR);
		this.displayFields = in.createTypedArrayList(FormatField.CREATOR);
		this.basicFields = in.createTypedArrayList(FormatField.CREATOR);
		this.proField = in.readParcelable(FormatField.class.getClassLoader());
		this.qtyField = in.readParcelable(FormatField.class.getClassLoader());
		this.unitField = in.readParcelable(FormatField.class.getClassLoader());
		this.inputMethod = in.readString();
		this.barcodeField = in.readParcelable(FormatField.class.getClassLoader());
}
		@Override
		public int describeContents() {return 0;}

		/**
		 * Android finds this static field by name when rebuilding a BarcodeFormat, for example
		 * through readParcelable in FormatSearchBean.
		 */
		public static final Parcelable.Creator<BarcodeFormat> CREATOR = new Parcelable.Creator<BarcodeFormat>() {
				@Override
				public BarcodeFormat createFromParcel(Parcel source) {return new BarcodeFormat(source);}

				@Override
				public BarcodeFormat[] newArray(int size) {return new BarcodeFormat[size];}
		};
}
