package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.base.TransactionOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The state of a trade form: the document being edited, the business entity it belongs to, the
 * module setting, the app setting's header and other-info fields, the chosen template, the
 * document opened (if any) and the save parameters last sent or loaded, to tell unsaved edits.
 */
public class BasePurchasePresenter<T extends TransactionOrder> extends ModuleConfig {
  protected T order;
  protected Map<String, String> orderJson;
  protected ModuleSetting moduleSetting;
  protected List<AppSettingFooter> footers = new ArrayList<>();
  protected AppSettingHeader header;
  protected Template template = new Template();
  protected LookupResult lookupResult;
  protected BusinessEntity businessEntity;

  public T getOrder() {
    return order;
  }

  public void setOrder(T order) {
    this.order = order;
  }

  /** The other-info values by field name; they are the document's remark part. */
  public Map<String, Object> getFooterData() {
    return order.getOrderRemark();
  }

  public Map<String, Object> getValues() {
    return getFooterData();
  }

  public Object getValueByKey(String key) {
    return getFooterData().get(key);
  }

  /** Keeps the other-info fields; subclasses first take out the ones the form shows elsewhere. */
  public void prepareFooters(List<AppSettingFooter> footers) {
    this.footers = footers;
  }

  public void setFooters(List<AppSettingFooter> footers) {
    prepareFooters(footers == null ? new ArrayList<>() : footers);
  }

  public List<AppSettingFooter> getFooters() {
    return footers;
  }

  public AppSettingFooter getFooter(String fieldName) {
    for (AppSettingFooter footer : footers) {
      if (footer.getFieldName().equals(fieldName)) {
        return footer;
      }
    }
    return null;
  }

  public ModuleSetting getModuleSetting() {
    return moduleSetting;
  }

  public void setModuleSetting(ModuleSetting moduleSetting) {
    this.moduleSetting = moduleSetting;
  }

  public AppSettingHeader getHeader() {
    return header;
  }

  public void setHeader(AppSettingHeader header) {
    this.header = header;
  }

  public Template getTemplate() {
    return template;
  }

  public void setTemplate(Template template) {
    this.template = template;
  }

  /** The chosen template's id, sent with a save. */
  public long getRecordId() {
    return template != null ? template.getId() : 0;
  }

  /** The document opened from the document lookup; null for a new one. */
  public LookupResult getLookupResult() {
    return lookupResult;
  }

  public void setLookupResult(LookupResult lookupResult) {
    this.lookupResult = lookupResult;
  }

  /** Lets the opened document go, so the form is saved as a new one. */
  public void releaseDocument() {
    setLookupResult(null);
  }

  public BusinessEntity getBusinessEntity() {
    return businessEntity;
  }

  public void setBusinessEntity(BusinessEntity businessEntity) {
    this.businessEntity = businessEntity;
  }

  /** The entity the document is saved in. */
  public BusinessEntity getUser() {
    return businessEntity;
  }

  public long getBusinessEntityId() {
    return businessEntity != null ? businessEntity.getId() : 0;
  }

  /** The entity id the field-change defaults and lookups are asked for. */
  public long getSettingCode() {
    return getBusinessEntityId();
  }

  public Map<String, String> getSavedParams() {
    return orderJson;
  }

  public void setSaveParams(Map<String, String> saveParams) {
    this.orderJson = saveParams;
  }
}
