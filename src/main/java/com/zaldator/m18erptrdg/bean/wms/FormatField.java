/*
 * Describes one field inside a barcode format. It holds the field and barcodeField names, a sort
 * order, the inputField and autoCopy flags, an AppSettingFooter pattern, and srcField and tarField
 * names. BarcodeFormat carries it in its lists and single fields, and it travels with
 * BarcodeFormat as a Parcelable. writeToParcel and the Parcel constructor handle the same eight
 * values in the same order.
 */
package com.zaldator.m18erptrdg.bean.wms;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;

public class FormatField implements Parcelable{

	private String field;
	private String barcodeField;
	private int order;
	private boolean inputField;
	private boolean autoCopy;
	private AppSettingFooter pattern;
	private String srcField;
	private String tarField;

	public FormatField() {}

	public String getBarcodeField() {
		return barcodeField;
	}

	public String getField() {
		return field;
	}

	public int getOrder() {
		return order;
	}

	public AppSettingFooter getPattern() {
		return pattern;
	}

	public String getSrcField() {
		return srcField;
	}

	public String getTarField() {return tarField;}

	public boolean isAutoCopy() {
		return autoCopy;
	}

	public boolean isInputField() {
		return inputField;
	}

	public void setAutoCopy(boolean autoCopy) {
		this.autoCopy = autoCopy;
	}

	public void setBarcodeField(String barcodeField) {
		this.barcodeField = barcodeField;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setInputField(boolean inputField) {
		this.inputField = inputField;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPattern(AppSettingFooter pattern) {
		this.pattern = pattern;
	}

	public void setSrcField(String srcField) {this.srcField = srcField;}

	public void setTarField(String tarField) {this.tarField = tarField;}

	/**********************************************************************************************/
	/***************************** Implementation of Parcelable **************************************/
	/**********************************************************************************************/

	public FormatField(Parcel in) {
		// Reads in the order writeToParcel writes: two strings and an int, two flag bytes, the
		// pattern, then two strings. Reordering either side corrupts every later value.
		this.field = in.readString();
		this.barcodeField = in.readString();
		this.order = in.readInt();
		this.inputField = in.readByte() != 0;
		this.autoCopy = in.readByte() != 0;
		// Returns null when the writer stored a null pattern.
		this.pattern = in.readParcelable(AppSettingFooter.class.getClassLoader());
		this.srcField = in.readString();
		this.tarField = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.field);
		dest.writeString(this.barcodeField);
		dest.writeInt(this.order);
		dest.writeByte(this.inputField ? (byte) 1 : (byte) 0);
		dest.writeByte(this.autoCopy ? (byte) 1 : (byte) 0);
		// Passes the caller's flags on to the nested pattern, whereas BarcodeFormat passes 0 when
		// it writes its single FormatField members.
		dest.writeParcelable(this.pattern, flags);
		dest.writeString(this.srcField);
		dest.writeString(this.tarField);
	}

	/**
	 * BarcodeFormat uses this CREATOR directly in createTypedArrayList and finds it by name in
	 * readParcelable.
	 */
	public static final Creator<FormatField> CREATOR = new Creator<FormatField>() {
		@Override
		public FormatField createFromParcel(Parcel source) {return new FormatField(source);}

		@Override
		public FormatField[] newArray(int size) {return new FormatField[size];}
	};


}
