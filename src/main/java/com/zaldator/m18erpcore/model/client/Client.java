/*
 * Holds a client record of either kind named by TYPE_CUS and TYPE_VEN, with its currency, business
 * entity, address lines, contacts and period amounts. Fields are filled from JSON through
 * fastjson, and each period amount accepts either a sales or receipt key or a purchase or pay key,
 * so one class serves both kinds. Only code, id and desc travel through a Parcel, written and read
 * in the same order. The Parcel constructor is marked @Ignore, so Room leaves it out when choosing
 * a constructor.
 */
package com.zaldator.m18erpcore.model.client;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Ignore;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Client implements Parcelable {

  /**
   * Two kind codes; clientType is a plain String, so nothing in this class ties it to these
   * values.
   */
  public static final String TYPE_CUS = "cus";
  public static final String TYPE_VEN = "ven";

  /**
   * Android reads this static CREATOR to rebuild a Client from a Parcel; it delegates to the
   * Parcel constructor.
   */
  public static final Creator<Client> CREATOR = new Creator<Client>() {
    @Override
    public Client createFromParcel(android.os.Parcel in) {
      return new Client(in);
    }

    @Override
    public Client[] newArray(int size) {
      return new Client[size];
    }
  };

  /**
   * Contact entries. This list is not written to a Parcel, so a Client rebuilt from one has a null
   * list.
   */
  private List<Man> manList;
  private String code;
  private long id;
  private String desc;
  private long regionId;
  private String staffCode;
  private long beId;
  private String beCode;
  private String beDesc;
  private long curId;
  private String curCode;
  private String curSym;
  private String clientType;
  private double totalBal;
  private String tel;
  private String email;
  private String webSite;
  private String ad1;
  private String ad2;
  private String ad3;
  private String ad4;
  /**
   * A single contact kept in flat fields, separate from the entries in manList.
   */
  private String man;
  private String manId;
  private String manPosition;
  private String manTel;
  private String manEmail;
  /**
   * Starts false and is not parceled, so it is false again after a Parcel round trip.
   */
  private boolean checked = false;
  private boolean acEnabled;
  /**
   * fastjson fills this from amtCurMonth or from either alternate key; for example, a JSON key
   * purchaseCurMonth with 120.5 and a key salesCurMonth with 120.5 both give amtCurMonth 120.5.
   */
  @JSONField(alternateNames = {"salesCurMonth", "purchaseCurMonth"})
  private double amtCurMonth;
  @JSONField(alternateNames = {"salesCurYear", "purchaseCurYear"})
  private double amtCurYear;
  @JSONField(alternateNames = {"salesLastMonth", "purchaseLastMonth"})
  private double amtLastMonth;
  @JSONField(alternateNames = {"salesLastYear", "purchaseLastYear"})
  private double amtLastYear;
  /**
   * The invoice fields follow the same scheme with receipt and pay keys; for example, payLastYear
   * fills invoiceLastYear.
   */
  @JSONField(alternateNames = {"receiptCurMonth", "payCurMonth"})
  private double invoiceCurMonth;
  @JSONField(alternateNames = {"receiptCurYear", "payCurYear"})
  private double invoiceCurYear;
  @JSONField(alternateNames = {"receiptLastMonth", "payLastMonth"})
  private double invoiceLastMonth;
  @JSONField(alternateNames = {"receiptLastYear", "payLastYear"})
  private double invoiceLastYear;

  /**
   * Leaves every field at its default until setters or fastjson fill it: strings null, numbers 0
   * and checked false.
   */
  public Client() {
  }

  public String getAd1() {
    return ad1;
  }

  public String getAd2() {
    return ad2;
  }

  public String getAd3() {
    return ad3;
  }

  public String getAd4() {
    return ad4;
  }

  public double getAmtCurMonth() {
    return amtCurMonth;
  }

  public double getAmtCurYear() {
    return amtCurYear;
  }

  public double getAmtLastMonth() {
    return amtLastMonth;
  }

  public double getAmtLastYear() {
    return amtLastYear;
  }

  public String getBeCode() {
    return beCode;
  }

  public String getBeDesc() {
    return beDesc;
  }

  public long getBeId() {
    return beId;
  }

  public String getClientType() {
    return clientType;
  }

  public String getCode() {
    return code;
  }

  public String getCurCode() {
    return curCode;
  }

  public long getCurId() {
    return curId;
  }

  public String getCurSym() {
    return curSym;
  }

  public String getDesc() {
    return desc;
  }

  public String getEmail() {
    return email;
  }

  public long getId() {
    return id;
  }

  public double getInvoiceCurMonth() {
    return invoiceCurMonth;
  }

  public double getInvoiceCurYear() {
    return invoiceCurYear;
  }

  public double getInvoiceLastMonth() {
    return invoiceLastMonth;
  }

  public double getInvoiceLastYear() {
    return invoiceLastYear;
  }

  public String getMan() {
    return man;
  }

  public String getManEmail() {
    return manEmail;
  }

  public String getManId() {
    return manId;
  }

  /**
   * Returns the held list itself, or null when none was set.
   */
  public List<Man> getManList() {
    return manList;
  }

  public String getManPosition() {
    return manPosition;
  }

  public String getManTel() {
    return manTel;
  }

  public long getRegionId() {
    return regionId;
  }

  public String getStaffCode() {
    return staffCode;
  }

  public String getTel() {
    return tel;
  }

  public double getTotalBal() {
    return totalBal;
  }

  public String getWebSite() {
    return webSite;
  }

  public boolean isAcEnabled() {
    return acEnabled;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setAcEnabled(boolean acEnabled) {
    this.acEnabled = acEnabled;
  }

  public void setAd1(String ad1) {
    this.ad1 = ad1;
  }

  public void setAd2(String ad2) {
    this.ad2 = ad2;
  }

  public void setAd3(String ad3) {
    this.ad3 = ad3;
  }

  public void setAd4(String ad4) {
    this.ad4 = ad4;
  }

  public void setAmtCurMonth(double amtCurMonth) {
    this.amtCurMonth = amtCurMonth;
  }

  public void setAmtCurYear(double amtCurYear) {
    this.amtCurYear = amtCurYear;
  }

  public void setAmtLastMonth(double amtLastMonth) {
    this.amtLastMonth = amtLastMonth;
  }

  public void setAmtLastYear(double amtLastYear) {
    this.amtLastYear = amtLastYear;
  }

  public void setBeCode(String beCode) {
    this.beCode = beCode;
  }

  public void setBeDesc(String beDesc) {
    this.beDesc = beDesc;
  }

  public void setBeId(long beId) {
    this.beId = beId;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public void setClientType(String clientType) {
    this.clientType = clientType;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCurCode(String curCode) {
    this.curCode = curCode;
  }

  public void setCurId(long curId) {
    this.curId = curId;
  }

  public void setCurSym(String curSym) {
    this.curSym = curSym;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setInvoiceCurMonth(double invoiceCurMonth) {
    this.invoiceCurMonth = invoiceCurMonth;
  }

  public void setInvoiceCurYear(double invoiceCurYear) {
    this.invoiceCurYear = invoiceCurYear;
  }

  public void setInvoiceLastMonth(double invoiceLastMonth) {
    this.invoiceLastMonth = invoiceLastMonth;
  }

  public void setInvoiceLastYear(double invoiceLastYear) {
    this.invoiceLastYear = invoiceLastYear;
  }

  public void setMan(String man) {
    this.man = man;
  }

  public void setManEmail(String manEmail) {
    this.manEmail = manEmail;
  }

  public void setManId(String manId) {
    this.manId = manId;
  }

  public void setManList(List<Man> manList) {
    this.manList = manList;
  }

  public void setManPosition(String manPosition) {
    this.manPosition = manPosition;
  }

  public void setManTel(String manTel) {
    this.manTel = manTel;
  }

  public void setRegionId(long regionId) {
    this.regionId = regionId;
  }

  public void setStaffCode(String staffCode) {
    this.staffCode = staffCode;
  }

  public void setTel(String tel) {
    this.tel = tel;
  }

  public void setTotalBal(double totalBal) {
    this.totalBal = totalBal;
  }

  public void setWebSite(String webSite) {
    this.webSite = webSite;
  }

  /**
   * Returns 0 because the parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes code, id and desc in this order. The Parcel constructor reads the same sequence, so any
   * added field must go into both methods at the same position.
   */
  @Override
  public void writeToParcel(android.os.Parcel dest, int flags) {
    dest.writeString(this.code);
    dest.writeLong(this.id);
    dest.writeString(this.desc);
  }

  /**
   * Fields not in the parcel stay at their defaults; for example, totalBal is 0.0 and manList is
   * null.
   */
  @Ignore
  public Client(android.os.Parcel in) {
    this.code = in.readString();
    this.id = in.readLong();
    this.desc = in.readString();
  }

  /**
   * A contact person of the client, read from manList.
   */
  public static class Man {
    /**
     * Man is static, so fastjson can create each manList entry through the implicit constructor
     * without an enclosing Client.
     */
    private String code;
    private long id;
    private String man;
    private String position;
    private String tel;
    private String email;

    public String getCode() {
      return code;
    }

    public String getEmail() {
      return email;
    }

    public long getId() {
      return id;
    }

    public String getMan() {
      return man;
    }

    public String getPosition() {
      return position;
    }

    public String getTel() {
      return tel;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public void setEmail(String email) {
      this.email = email;
    }

    public void setId(long id) {
      this.id = id;
    }

    public void setMan(String man) {
      this.man = man;
    }

    public void setPosition(String position) {
      this.position = position;
    }

    public void setTel(String tel) {
      this.tel = tel;
    }
  }
}
