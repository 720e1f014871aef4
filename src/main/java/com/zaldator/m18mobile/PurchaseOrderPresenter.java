/*
 * Holds the state of a purchase order form on top of BasePurchasePresenter. It starts with an
 * empty PurchaseOrder and its JSON map. It pulls four lookup footers out of the footer list before
 * the base class handles the rest. It answers the form's questions from the order's main record,
 * from values read by key, and from the module setting. Many getters near the end only forward to
 * another getter under the name the form uses. isTaxEnabled and isEditable treat a null module
 * setting as false.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.Client;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrder;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderCharge;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PurchaseOrderPresenter extends BasePurchasePresenter<PurchaseOrder> {

  //mainpo.venId footer, taken out of the footer list
  public AppSettingFooter venFooter;
  //mainpo.manId footer, taken out of the footer list
  public AppSettingFooter manFooter;
  //pot.proId footer, taken out of the footer list
  public AppSettingFooter proFooter;
  //podisc.accId footer, taken out of the footer list
  public AppSettingFooter accFooter;
  /**
   * Written only by setClient and read only by getClient in this class.
   */
  public Client client;

  public PurchaseOrderPresenter() {
    // orderJson is built from the new empty order at once, so the map exists before any data is
    // loaded.
    order = new PurchaseOrder();
    orderJson = PurchaseOrderUtils.toJsonMap(order);
  }

  @Override
  public void releaseDocument() {
    // After the base release, the main record's id is reset to 0 and its code to an empty string,
    // so the order no longer carries the identity of the document it was loaded from.
    super.releaseDocument();
    order.getOrderMain().setId(0L);
    order.getOrderMain().setCode("");
  }

  public void setClient(Client client) {
    this.client = client;
  }

  @Override
  public void prepareFooters(List<AppSettingFooter> footers) {
    // An explicit iterator is used because footers are removed during the walk. Removing inside a
    // for-each loop would throw ConcurrentModificationException.
    Iterator<AppSettingFooter> iterator = footers.iterator();
    while (iterator.hasNext()) {
      AppSettingFooter footer = iterator.next();
      // Each footer needs a non-null field name, because equals is called on it. The code footer
      // stays in the list and is editable only when isSysAssignOnly is false, so moduleSetting
      // must be set first.
      if (footer.getFieldName().equals("mainpo.code")) {
        footer.setEdit(!moduleSetting.isSysAssignOnly());
      } else if (footer.getFieldName().equals("mainpo.venId")) {
        // The four lookup footers are kept in fields and dropped from the list, so the base class
        // never sees them. If a field name occurs twice, the later footer wins.
        venFooter = footer;
        iterator.remove();
      } else if (footer.getFieldName().equals("mainpo.manId")) {
        manFooter = footer;
        iterator.remove();
      } else if (footer.getFieldName().equals("pot.proId")) {
        proFooter = footer;
        iterator.remove();
      } else if (footer.getFieldName().equals("podisc.accId")) {
        accFooter = footer;
        iterator.remove();
      }
    }

    // The base class runs after the removals, on the shortened list.
    super.prepareFooters(footers);
  }

  public AppSettingFooter getAccFooter(){
    return accFooter;
  }

  public Client getClient() {
    return client;
  }

  public long getCnDeptId() {
    Object deptIdVal = getValueByKey("mainpo.cnDeptId");
    // The value may be a number or text, and String.valueOf then parseLong handles both. Text such
    // as 3.0 throws NumberFormatException, and a missing value gives 0. The other id getters below
    // work the same way.
    if (deptIdVal != null) {
      return Long.parseLong(String.valueOf(deptIdVal));
    } else {
      return 0;
    }
  }

  public AppSettingFooter getManFooter() {
    return manFooter;
  }

  public long getCurId() {
    return order.getOrderMain().getCurId();
  }

  public String getOrderDate() {
    PurchaseOrder order = (PurchaseOrder) getOrder();
    Map<String, Object> map = order.getOrderRemark();
    Object date = null;
    // Matches any key that ends with mainpo.dDate, so a prefixed key also counts. If several keys
    // match, the one visited last wins.
    for (String key : map.keySet()) {
      if (key.endsWith("mainpo.dDate")) {
        date = map.get(key);
      }
    }
    // A null or empty date falls back to 1900-01-01.
    if (date != null && !String.valueOf(date).isEmpty()) {
      return String.valueOf(date);
    }
    return "1900-01-01";
  }

  public String getDescOrigin() {
    Object descOrigin = getValueByKey("mainpo.descOrigin");
    return descOrigin != null ? descOrigin.toString() : ModuleSetting.ORIGIN_PRO;
  }

  public long getDoctypeId() {
    Object docTypeId = getValueByKey("mainpo.doctypeId");
    if (docTypeId != null) {
      return Long.parseLong(String.valueOf(docTypeId));
    }else{
      return 0;
    }
  }

  public long getFlowTypeId(){
    Object flowTypeId = getValueByKey("mainpo.flowTypeId");
    if(flowTypeId != null){
      return Long.parseLong(String.valueOf(flowTypeId));
    }else{
      return 0;
    }
  }

  //for master-detail total amount
  public double getTotalAmt(){
    double sum = 0.0d;
    // Adds amt over every footer line, and an empty list gives 0.0. getTotalPreTaxAmt does the
    // same with preTaxAmt.
    for (PurchaseOrderFooter orderFooter : ( (PurchaseOrder) getOrder()).getOrderFooter()){
      sum = sum + orderFooter.getAmt();
    }
    return sum;
  }

  //for master-detail total PreTaxAmt
  public double getTotalPreTaxAmt(){
    double sum = 0.0d;
    for (PurchaseOrderFooter orderFooter : ( (PurchaseOrder) getOrder()).getOrderFooter()){
      sum = sum + orderFooter.getPreTaxAmt();
    }
    return sum;
  }

  /**
   * Returns null when absent, unlike getDescOrigin and getUpOrigin, which default to the product's
   * description and the price list.
   */
  public String getMeasUnit() {
    Object measUnit = getValueByKey("mainpo.measUnit");
    if (measUnit != null) {
      return measUnit.toString();
    } else {
      return null;
    }
  }

  public double getOrderAmount() {
    return order.getOrderMain().getAmount();
  }

  public List<PurchaseOrderCharge> getOrderCharges() {
    return ((PurchaseOrder) order).getOrderCharge();
  }

   public List<PurchaseOrderFooter> getOrderFooters() {
    return ((PurchaseOrder) order).getOrderFooter();
  }

  public String getCurDesc() {
    String curDec = "";
    // Uses the first mainpo.curId footer in the list; curId is not one of the removed footers, so
    // it is still there. The text before the first opening parenthesis is kept and trimmed, so HKD
    // (Hong Kong Dollar) gives HKD. No footer or a null description gives an empty string.
    if (footers != null) {
      for (AppSettingFooter footer : footers) {
        if (footer.getFieldName().equals("mainpo.curId")) {
          Object obj = footer.getdDesc();
          if (obj != null) {
            String[] descs = obj.toString().split("\\(");
            if (descs.length > 0) {
              curDec = descs[0].trim();
            }
          }
          break;
        }
      }
    }
    return curDec;
  }

  public AppSettingFooter getProFooter() {
    return proFooter;
  }

  public double getRate() {
    return order.getOrderMain().getRate();
  }

  public long getStaffId() {
    Object staffId = getValueByKey("mainpo.staffId");
    if (staffId != null) {
      return Long.parseLong(String.valueOf(staffId));
    }
    return 0;
  }

  public String getUpOrigin() {
    Object upOrigin = getValueByKey("mainpo.upOrigin");
    return upOrigin != null ? upOrigin.toString() : ModuleSetting.ORIGIN_UPLIST;
  }

  public double getVatPer() {
    return order.getOrderMain().getVatPer();
  }

  public String getCliCode(){
    // Null becomes an empty string, so the form can show it directly; getCliDesc and getManDesc do
    // the same.
    String cliCode = order.getOrderMain().getCliCode();
    return cliCode != null ? cliCode : "";
  }

  public long getVenId() {
    long VenId = order.getOrderMain().getVenId();
    // A zero or negative id is reported as 0.
    return VenId > 0 ? VenId : 0;
  }

  public AppSettingFooter getVenFooter() {
    return venFooter;
  }

  public long getVirDeptId() {
    Object virDeptId = getValueByKey("mainpo.virDeptId");
    if (virDeptId != null) {
      return Long.parseLong(String.valueOf(virDeptId));
    }
    return 0;
  }

  public String getCliDesc(){
    String cliDesc = order.getOrderMain().getCliDesc();
    return cliDesc != null ? cliDesc : "";
  }

  public String getWeightUnit() {
    Object weightUnit = getValueByKey("mainpo.weightUnit");
    if (weightUnit != null) {
      return weightUnit.toString();
    } else {
      return null;
    }
  }

  public String getManDesc(){
    String manDesc = order.getOrderMain().getManDesc();
    return manDesc != null ? manDesc : "";
  }

  // The names the purchase order presenters use for the form's state.

  public long getCompanyId() {
    // The company id and the document id are both the business entity id.
    return getBusinessEntityId();
  }

  public long getDocId() {
    return getBusinessEntityId();
  }

  /** The document date; a new order is dated today. */
  public String getTDate() {
    String tDate = order.getOrderMain().getTDate();
    // A blank date is replaced by today's date as yyyy-MM-dd. Locale.US keeps the digits ASCII
    // whatever the device locale. The order itself is not updated, so each call works the date out
    // again.
    return TextUtils.isEmpty(tDate) ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) : tDate;
  }

  /** The date a line's price is asked for. */
  public String getCurrCode() {
    return getTDate();
  }

  public double getURate() {
    return getRate();
  }

  /**
   * Unit 1 is the weight unit and unit 2 is the measure unit; either may be null.
   */
  public String getUnit1Code() {
    return getWeightUnit();
  }

  public String getUnit2Code() {
    return getMeasUnit();
  }

  public long getTemplateId() {
    // A missing template gives id 0.
    return template == null ? 0 : template.getId();
  }

  /** The other-info fields, which the helpers keep in step with the remark values. */
  public List<AppSettingFooter> getTranType() {
    return getFooters();
  }

  public List<AppSettingFooter> getDeposit() {
    return getFooters();
  }

  public ModuleSetting getFormSetting() {
    return getModuleSetting();
  }

  /** The amount's decimals. */
  public int getRoundingScale() {
    return NumberRounding.getAmountDecimal(getModuleSetting());
  }

  /** Figures are shown with thousands separators. */
  public boolean getFormatSetting() {
    return true;
  }

  public double getAmount() {
    return getOrderAmount();
  }

  /** The business entity as the form shows it. */
  public String getKey() {
    BusinessEntity entity = getBusinessEntity();
    // A null entity gives an empty string; otherwise DescFormat combines the description and the
    // code.
    return entity == null ? "" : DescFormat.format(entity.getDesc(), entity.getCode());
  }

  /** The template as the form shows it. */
  public String getCode() {
    Template template = getTemplate();
    // A null template gives an empty string; otherwise DescFormat combines tpCesc and tpCode.
    return template == null ? "" : DescFormat.format(template.getTpCesc(), template.getTpCode());
  }

  /** The saved order opened from the document lookup, or null for a new one. */
  public LookupResult getSelectedOrder() {
    return getLookupResult();
  }

  public void setSelectedOrder(LookupResult order) {
    setLookupResult(order);
  }

  /** Prices include tax when the module keeps VAT; the tax rate is then shown. */
  public boolean isTaxEnabled() {
    return getModuleSetting() != null && getModuleSetting().isVatEnabled();
  }

  /** The lines can be edited once the module settings are in. */
  public boolean isEditable() {
    return getModuleSetting() != null;
  }

  public AppSettingHeader getDisplaySetting() {
    return getHeader();
  }
}
