/*
 * Carries one stock-take line: location, product, lot and unit ids with scanned and counted
 * quantities, on top of the shared transaction footer. When fastjson writes it, only the fields
 * without @JSONField(serialize = false) are written out. The excluded fields (codes, descriptions,
 * basic-unit quantities, adjustments, ratios and up) are kept for local use. They can still be
 * filled when parsing, because serialize = false does not block deserialization.
 */
package com.zaldator.m18erptrdg.bean.stocktake;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.m18erptrdg.bean.base.TransactionFooter;

public class StockTakeFooter extends TransactionFooter {

	/**
	 * These seven fields have no annotation, so fastjson writes them alongside whatever the base
	 * footer emits.
	 */
	private long locId;
	private String bDesc;
	private double qtyScan;
	private long proId;
	private long unitCount;
	private double qtyCount;
	private long lotNoId;

	/**
	 * Everything from here to the end of the field list is skipped on output but still accepted on
	 * input.
	 */
	@JSONField(serialize = false)
	private String lotnoLot;

	@JSONField(serialize = false)
	private long unitId;

	@JSONField(serialize = false)
	private double qtyScanBasic;

	@JSONField(serialize = false)
	private double qtyCountBasic;

	@JSONField(serialize = false)
	private double adjustQty;

	@JSONField(serialize = false)
	private String lotno;

	@JSONField(serialize = false)
	private String locDesc;

	@JSONField(serialize = false)
	private String locCode;

	@JSONField(serialize = false)
	private double adjustQtyBasic;

	@JSONField(serialize = false)
	private String proCode;

	@JSONField(serialize = false)
	private String unitCode;

	@JSONField(serialize = false)
	private String unitCountCode;

	/**
	 * The ratio pair defaults to 1. Unlike ProBarCode, setRatioN and setRatioD store 0 exactly as
	 * given.
	 */
	@JSONField(serialize = false)
	private int ratioN = 1;

	@JSONField(serialize = false)
	private int ratioD = 1;

	@JSONField(serialize = false)
	private String up;

	public double getAdjustQty() {
		return adjustQty;
	}

	public double getAdjustQtyBasic() {
		return adjustQtyBasic;
	}

	public String getBDesc() {
		return bDesc;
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

	public long getLotNoId() {
		return lotNoId;
	}

	public String getLotno() {
		return lotno;
	}

	public String getLotnoLot() {
		return lotnoLot;
	}

	public String getProCode() {
		return proCode;
	}

	public long getProId() {
		return proId;
	}

	public double getQtyCountBasic() {
		return qtyCountBasic;
	}

	public double getQtyCount() {
		return qtyCount;
	}

	public double getQtyScan() {
		return qtyScan;
	}

	public double getQtyScanBasic() {
		return qtyScanBasic;
	}

	public double getRatioD() {
		// Widens the stored int to double, so a stored 12 reads as 12.0 and any division with it
		// is done in floating point.
		return ratioD;
	}

	public double getRatioN() {
		return ratioN;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public long getUnitCount() {
		return unitCount;
	}

	public String getUnitCountCode() {
		return unitCountCode;
	}

	public long getUnitId() {
		return unitId;
	}

	public String getUp() {
		return up;
	}

	public void setAdjustQty(double adjustQty) {
		this.adjustQty = adjustQty;
	}

	public void setAdjustQtyBasic(double adjustQtyBasic) {
		this.adjustQtyBasic = adjustQtyBasic;
	}

	public void setBDesc(String bDesc) {
		this.bDesc = bDesc;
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

	public void setLotNoId(long lotNoId) {
		this.lotNoId = lotNoId;
	}

	public void setLotno(String lotno) {
		this.lotno = lotno;
	}

	public void setLotnoLot(String lotnoLot) {
		this.lotnoLot = lotnoLot;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public void setProId(long proId) {
		this.proId = proId;
	}

	public void setQtyCount(double qtyCount) {
		this.qtyCount = qtyCount;
	}

	public void setQtyCountBasic(double qtyCountBasic) {
		this.qtyCountBasic = qtyCountBasic;
	}

	public void setQtyScan(double qtyScan) {
		this.qtyScan = qtyScan;
	}

	public void setQtyScanBasic(double qtyScanBasic) {
		this.qtyScanBasic = qtyScanBasic;
	}

	public void setRatioD(int ratioD) {
		this.ratioD = ratioD;
	}

	public void setRatioN(int ratioN) {
		this.ratioN = ratioN;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public void setUnitCount(long unitCount) {
		this.unitCount = unitCount;
	}

	public void setUnitCountCode(String unitCountCode) {
		this.unitCountCode = unitCountCode;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	public void setUp(String up) {
		this.up = up;
	}
}
