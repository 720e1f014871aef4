/*
 * Presents a barcode format as a search-list entry on the SearchBean base. Its id serves as the
 * key, and four of its properties are mapped to localized labels for the key-description display.
 * It holds the whole BarcodeFormat alongside the summary fields. When parcelled, it writes its own
 * fields after the base class's, and reads them back in the same order.
 */
package com.zaldator.m18erptrdg.bean.wms;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18mobile.StringUtils;

import java.util.LinkedHashMap;

public class FormatSearchBean extends SearchBean {
	private long id;
	private String code;
	private String desc;
	private String tarModule;
	private String sourceType;
	private BarcodeFormat barcodeFormat;

	{
		// This instance initializer runs before both constructors' bodies, so a new bean starts
		// with showKeyDesc true. The Parcel constructor later sets it to false.
		showKeyDesc = true;
	}

	public FormatSearchBean(){}

	public BarcodeFormat getBarcodeFormat() {
		return barcodeFormat;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public long getId() {
		return id;
	}

	@Override
	public long getKeyId() {
		return id;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getTarModule() {
		return tarModule;
	}

	@Override
	public void initKeyDescMap() {
		// LinkedHashMap keeps the four entries in insertion order. Each key matches a property
		// name of this bean.
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("code", StringUtils.getString(R.string.m18base_label_code));
		map.put("desc", StringUtils.getString(R.string.m18base_label_desc));
		map.put("tarModule", StringUtils.getString(R.string.m18erptrdg_label_tar_module));
		map.put("sourceType", StringUtils.getString(R.string.m18erptrdg_label_source_type));
		keyDescMap = map;
	}

	public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
		this.barcodeFormat = barcodeFormat;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setTarModule(String tarModule) {
		this.tarModule = tarModule;
	}

	/**********************************************************************************************/
	/***************************** Implementation of Parcelable **************************************/
	/**********************************************************************************************/

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first. The Parcel constructor calls super(in) before its own reads, so
		// the subclass values start where the base left off.
		super.writeToParcel(dest, flags);
		dest.writeLong(this.id);
		dest.writeString(this.code);
		dest.writeString(this.desc);
		dest.writeString(this.tarModule);
		dest.writeString(this.sourceType);
		// Passes flag 0 rather than flags. A null format is written as a null marker and read back
		// as null.
		dest.writeParcelable(this.barcodeFormat, 0);

	}

	public FormatSearchBean(Parcel in) {
		super(in);
		this.id = in.readLong();
		this.code = in.readString();
		this.desc = in.readString();
		this.tarModule = in.readString();
		this.sourceType = in.readString();
		this.barcodeFormat = in.readParcelable(BarcodeFormat.class.getClassLoader());
		// A bean rebuilt from a Parcel always ends with showKeyDesc false, whatever the sender
		// held, because this assignment runs after both the initializer and super(in).
		this.showKeyDesc = false;

	}

	/**
	 * Returns this subclass rather than SearchBean, so reading a written FormatSearchBean rebuilds
	 * a FormatSearchBean.
	 */
	public static final Parcelable.Creator<FormatSearchBean> CREATOR = new Parcelable.Creator<FormatSearchBean>() {
		@Override
		public FormatSearchBean createFromParcel(Parcel source) {return new FormatSearchBean(source);}

		@Override
		public FormatSearchBean[] newArray(int size) {return new FormatSearchBean[size];}
	};
}
