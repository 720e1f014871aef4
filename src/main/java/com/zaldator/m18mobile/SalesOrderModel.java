/*
 * Holds the sales order and its settings on top of BasePurchasePresenter and hands them to the
 * sales order presenters under several getter names. The constructor creates an empty SalesOrder
 * together with its JSON map. prepareFooters then takes the lookup fields out of the other-info
 * list before the base class processes the rest, so the form can show those fields separately.
 * When the order has no transaction date, the date getters use today's date in yyyy-MM-dd. Values
 * read from the field map are converted so that absent or unparsable entries become 0 or an empty
 * string.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.Client;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrder;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderMain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The sales order form's state (the activity's config): the order, the entity, settings and
 * template, the client it was opened for, and the header fields the form shows apart from the
 * other-info list (customer, contact person, products, discount/charge accounts, quotation lines).
 * Its getters carry the names the sales order presenters use.
 */
public class SalesOrderModel extends BasePurchasePresenter<SalesOrder> {
    /**
     * Pattern for the fallback transaction date; it is formatted with Locale.US so the digits stay
     * ASCII whatever the device locale.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Each of these is set by prepareFooters when its field name appears, and stays null when the
     * template lacks that field.
     */
    public AppSettingFooter customerFooter;
    public AppSettingFooter contactFooter;
    public AppSettingFooter productFooter;
    public AppSettingFooter accountFooter;
    public AppSettingFooter quotationFooter;
    public Client client;
    /**
     * Whether the account-information fields show; true until the form hides them.
     */
    public boolean sectionVisible = true;

    public SalesOrderModel() {
        order = new SalesOrder();
        // Built from the order just created, so the map and the order start out describing the
        // same empty document.
        orderJson = SalesOrderHelper.toJsonMap(order);
    }

    @Override
    public void prepareFooters(List<AppSettingFooter> footers) {
        // An explicit iterator is needed because matching entries are removed during the walk;
        // removing through the list inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<AppSettingFooter> iterator = footers.iterator();
        while (iterator.hasNext()) {
            AppSettingFooter footer = iterator.next();
            String name = footer.getFieldName();
            if ("mainso.code".equals(name)) {
                // The code field stays editable unless settings are loaded and codes are assigned
                // only by the system; with no setting loaded it is editable. Unlike the lookup
                // fields below, it stays in the list.
                footer.setEdit(moduleSetting == null || !moduleSetting.isSysAssignOnly());
            } else if ("mainso.cusId".equals(name)) {
                customerFooter = footer;
                iterator.remove();
            } else if ("mainso.cnDeptId".equals(name)) {
                contactFooter = footer;
                iterator.remove();
            } else if ("sot.proId".equals(name)) {
                productFooter = footer;
                iterator.remove();
            } else if ("sodisc.accId".equals(name)) {
                accountFooter = footer;
                iterator.remove();
            } else if ("sot.sourceId".equals(name)) {
                quotationFooter = footer;
                iterator.remove();
            }
        }
        // Runs after the removals, so the base class receives only the remaining other-info
        // fields.
        super.prepareFooters(footers);
    }

    public SalesOrder getSalesOrder() {
        return order;
    }

    public SalesOrderMain getOrderMain() {
        return order.getOrderMain();
    }

    /** The other-info fields, which the helpers keep in step with the remark values. */
    public List<AppSettingFooter> getFieldSettings() {
        return getFooters();
    }

    public List<AppSettingFooter> getDeposit() {
        return getFooters();
    }

    public ModuleSetting getContext() {
        return getModuleSetting();
    }

    public long getBeId() {
        return getBusinessEntityId();
    }

    public long getBranchId() {
        return getBusinessEntityId();
    }

    public String getBranchCode() {
        // Empty code when no entity has been chosen yet.
        return businessEntity == null ? "" : businessEntity.getCode();
    }

    public void setClient(Client client) {
        this.client = client;
    }

    /** The client the form was opened for (client detail's tile), or null. */
    public Client getDefaultCustomer() {
        return client;
    }

    public String getTransactionDate() {
        String tDate = getOrderMain().getTDate();
        // A null or empty tDate gives today's date in yyyy-MM-dd; a stored date is returned as it
        // is, without reformatting.
        return TextUtils.isEmpty(tDate) ? new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()) : tDate;
    }

    public String getPriceBy() {
        return getTransactionDate();
    }

    /** The date the new lines are created on. */
    public String getFooterFieldSettings() {
        return getTransactionDate();
    }

    public String getDate() {
        return getTransactionDate();
    }

    public String getDateFormat() {
        return DATE_FORMAT;
    }

    public String getCode() {
        return getOrderMain().getCode();
    }

    public String getRemark() {
        Object remark = getFooterData().get("remso.remarks");
        // Read from the remark values map rather than from the order: a missing entry gives an
        // empty string, and any other object gives its String.valueOf text.
        return remark == null ? "" : String.valueOf(remark);
    }

    public String getStatus() {
        // Status code of the opened record; empty for a new order.
        return getLookupResult() == null ? "" : getLookupResult().getStCode();
    }

    public String getDescription() {
        return getOrderMain().getCliDesc();
    }

    public boolean isSectionVisible() {
        return sectionVisible;
    }

    public void setSectionVisible(boolean sectionVisible) {
        this.sectionVisible = sectionVisible;
    }

    public AppSettingFooter getQuotationSetting() {
        return quotationFooter;
    }

    public AppSettingFooter getCustomerSetting() {
        return customerFooter;
    }

    public AppSettingFooter getContactSetting() {
        return contactFooter;
    }

    public AppSettingFooter getFieldLookupSetting() {
        return accountFooter;
    }

    public AppSettingFooter getProductSetting() {
        return productFooter;
    }

    public long getTemplateId() {
        // 0 stands for no template.
        return template == null ? 0 : template.getId();
    }

    public long getVirDeptId() {
        // The field map may hold a number or text such as "12.0"; longValue turns either form into
        // 12.
        return longValue(getValueByKey("mainso.virDeptId"));
    }

    public long getCuPrId() {
        return getVirDeptId();
    }

    public long getCustomerId() {
        return getOrderMain().getCusId();
    }

    public long getCurrencyId() {
        return getOrderMain().getCurId();
    }

    public long getContractId() {
        return getCurrencyId();
    }

    public double getRate() {
        return getOrderMain().getRate();
    }

    public double getExRate() {
        return getRate();
    }

    public double getTotalAmount() {
        return getOrderMain().getAmount();
    }

    public double getDomesticAmount() {
        // A rate of 0 is treated as 1: an amount of 200 with rate 0 gives 200, and with rate 7.8
        // gives 1560.
        return getOrderMain().getAmount() * (getRate() == 0 ? 1 : getRate());
    }

    public int getDecimalPlaces() {
        return NumberRounding.getAmountDecimal(getModuleSetting());
    }

    public Map<String, String> getOriginalData() {
        return getSavedParams();
    }

    /** The saved document opened in the form (its lookup pick), or null for a new one. */
    public LookupResult getCurrentRecord() {
        return getLookupResult();
    }

    public void setCurrentRecord(LookupResult record) {
        setLookupResult(record);
    }

    public List<SalesOrderFooter> getFooterItems() {
        return order.getOrderFooter();
    }

    // The price request's unit and origin slots: no weight or measure unit; prices come from the
    // server's price list, descriptions stay the product's.
    public String getContactPerson() {
        return "";
    }

    public String getDeliveryTo() {
        return "";
    }

    public String getPackCateCode() {
        return "";
    }

    public String getSourceType() {
        return "";
    }

    public String getBillTo() {
        return ModuleSetting.ORIGIN_UPLIST;
    }

    public String getCntCode() {
        return ModuleSetting.ORIGIN_UPLIST;
    }

    public String getCurrencySymbol() {
        return ModuleSetting.ORIGIN_PRO;
    }

    public String getCurrCode() {
        return ModuleSetting.ORIGIN_PRO;
    }

    /** The currency the amounts are shown in. */
    public String getCurrency() {
        Object sym = getValueByKey("mainso.curId.sym");
        // Symbol stored in the field map under the currency lookup; empty when no currency is set.
        return sym == null ? "" : String.valueOf(sym);
    }

    public String getCurrencyCode() {
        Object code = getValueByKey("mainso.curId.code");
        return code == null ? "" : String.valueOf(code);
    }

    public AppSettingHeader getDisplaySetting() {
        return getHeader();
    }

    /** Prices include tax when the module keeps VAT. */
    public boolean isPriceInclusive() {
        // With no setting loaded, this counts as no VAT.
        return getModuleSetting() != null && getModuleSetting().isVatEnabled();
    }

    public boolean isTaxEditable() {
        // The default is the opposite of isPriceInclusive: with no setting loaded, tax stays
        // editable.
        return getModuleSetting() == null || getModuleSetting().isVatEnabled();
    }

    private static long longValue(Object value) {
        // null, and values whose text is empty, give 0.
        if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
            return 0;
        }
        try {
            // The text is parsed as a double first so decimal text like "5.0" is accepted, and the
            // cast truncates toward zero, so "5.9" gives 5. Non-numeric text falls to the catch
            // and gives 0.
            return (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
