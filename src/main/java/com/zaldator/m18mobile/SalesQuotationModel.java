package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.Client;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotation;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationMain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The sales quotation form's state (the activity's config): the quotation, the entity, settings and
 * template, the client it was opened for, and the header fields the form shows apart from the
 * other-info list (customer, contact person, products, discount/charge accounts). Its getters carry
 * the names the quotation presenters use.
 */
public class SalesQuotationModel extends BasePurchasePresenter<SalesQuotation> {
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public AppSettingFooter customerFooter;
    public AppSettingFooter contactFooter;
    public AppSettingFooter productFooter;
    public AppSettingFooter accountFooter;
    public Client client;

    public SalesQuotationModel() {
        order = new SalesQuotation();
        orderJson = SalesQuotationHelper.toJsonParts(order);
    }

    @Override
    public void prepareFooters(List<AppSettingFooter> footers) {
        Iterator<AppSettingFooter> iterator = footers.iterator();
        while (iterator.hasNext()) {
            AppSettingFooter footer = iterator.next();
            String name = footer.getFieldName();
            if ("mainqu.code".equals(name)) {
                footer.setEdit(moduleSetting == null || !moduleSetting.isSysAssignOnly());
            } else if ("mainqu.cusId".equals(name)) {
                customerFooter = footer;
                iterator.remove();
            } else if ("mainqu.cnDeptId".equals(name)) {
                contactFooter = footer;
                iterator.remove();
            } else if ("qut.proId".equals(name)) {
                productFooter = footer;
                iterator.remove();
            } else if ("qudisc.accId".equals(name)) {
                accountFooter = footer;
                iterator.remove();
            }
        }
        super.prepareFooters(footers);
    }

    public SalesQuotationMain getOrderMain() {
        return order.getOrderMain();
    }

    /** The other-info fields, which the helper keeps in step with the remark values. */
    public List<AppSettingFooter> getHeaderSetting() {
        return getFooters();
    }

    public ModuleSetting getFormatSetting() {
        return getModuleSetting();
    }

    public long getCompanyId() {
        return getBusinessEntityId();
    }

    public void setClient(Client client) {
        this.client = client;
    }

    /** The client the form was opened for (client detail's tile), or null. */
    public Client getCustomer() {
        return client;
    }

    public String getTransDate() {
        String tDate = getOrderMain().getTDate();
        return TextUtils.isEmpty(tDate) ? new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()) : tDate;
    }

    public String getDateFormat() {
        return DATE_FORMAT;
    }

    public String getKey() {
        return getOrderMain().getCode();
    }

    public String getRemark() {
        Object remark = getFooterData().get("remqu.remarks");
        return remark == null ? "" : String.valueOf(remark);
    }

    public String getTag() {
        return getLookupResult() == null ? "" : getLookupResult().getStCode();
    }

    public String getSubtitle() {
        return getOrderMain().getCliDesc();
    }

    /** The saved quotation opened in the form (its lookup pick), or null for a new one. */
    public LookupResult getCodeLookup() {
        return getLookupResult();
    }

    public void setCodeLookup(LookupResult record) {
        setLookupResult(record);
    }

    /** Tax and its rate are entered only when the module keeps VAT. */
    public boolean isEditable() {
        return getModuleSetting() == null || getModuleSetting().isVatEnabled();
    }

    /** Prices include tax when the module keeps VAT. */
    public boolean isPriceInclusive() {
        return getModuleSetting() != null && getModuleSetting().isVatEnabled();
    }

    public AppSettingFooter getCustomerSetting() {
        return customerFooter;
    }

    public AppSettingFooter getContactSetting() {
        return contactFooter;
    }

    /** The products lookup (lines). */
    public AppSettingFooter getCompanySetting() {
        return productFooter;
    }

    /** The discount/charge accounts lookup. */
    public AppSettingFooter getFieldSetting() {
        return accountFooter;
    }

    public long getTemplateId() {
        return template == null ? 0 : template.getId();
    }

    public long getClientId() {
        return getOrderMain().getCusId();
    }

    public long getVirDeptId() {
        Object value = getValueByKey("mainqu.virDeptId");
        if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getCurrencyId() {
        return getOrderMain().getCurId();
    }

    public double getRate() {
        return getOrderMain().getRate();
    }

    public double getTotalAmount() {
        return getOrderMain().getAmount();
    }

    public double getDomesticAmount() {
        return getTotalAmount() * (getRate() == 0 ? 1 : getRate());
    }

    public int getRoundingSetting() {
        return NumberRounding.getAmountDecimal(getModuleSetting());
    }

    // The price request's unit and origin slots: no weight or measure unit; prices come from the
    // server's price list, descriptions stay the product's.
    public String getPriceType() {
        return "";
    }

    public String getPriceLevel() {
        return "";
    }

    public String getPriceGroup() {
        return ModuleSetting.ORIGIN_UPLIST;
    }

    public String getPriceRule() {
        return ModuleSetting.ORIGIN_PRO;
    }

    /** The currency the amounts are shown in. */
    public String getCurrency() {
        Object sym = getValueByKey("mainqu.curId.sym");
        return sym == null ? "" : String.valueOf(sym);
    }
}
