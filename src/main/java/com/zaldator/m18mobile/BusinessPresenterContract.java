/*
 * Defines the sales order presenter as its form calls it. The abstract members supply the lookups,
 * field rights and texts. The default methods map the form's calls (showCustomerLookup,
 * changeCustomer, canDelete, getAmount and the others) onto those members. They also build the
 * display strings from the state in getModel(). init() has to run before the form reads anything
 * that depends on loaded settings.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderMain;

/**
 * The sales order presenter as its form (SalesOrderFragment) calls it: adding lines opens the
 * product lookup, adding charges the discount/charge account lookup.
 */
public interface BusinessPresenterContract extends BusinessView {
    SalesOrderModel getModel();

    void selectCustomer(LookupResult customer);

    void loadAccountInfoSetting();

    boolean hasCurrentRecord();

    String getCode();

    String getRemark();

    String getDescription();

    void showTemplateLookup();

    FieldRight getSectionFieldRight();

    boolean isSectionVisible();

    void lookupQuotation();

    boolean hasQuotationSetting();

    FieldRight getCustomerFieldRight();

    FieldRight getContactFieldRight();

    void lookupCustomer();

    void lookupContactPerson();

    void addCharge();

    void addFooter();

    String getTotalAmountText();

    String getDomesticAmountText();

    String getDateText();

    void updateTaxRate(String taxRate);

    /** The document type sent to the server ("oldso"). */
    default String getModule() {
        // ModuleKeyUtils turns the presenter's module node into the transaction type string.
        return ModuleKeyUtils.toTranType(getModuleNode());
    }

    /**
     * The Bundle form of set-up does nothing here; the form starts through the no-argument init().
     */
    @Override
    default void init(Bundle bundle) {
    }

    /** Starts the form: the account-information setting, then the module and app settings. */
    default void init() {
        loadAccountInfoSetting();
        loadModuleSettings();
    }

    @Override
    default void onDelete() {
        delete();
    }

    /**
     * A refresh does not reload the record; it runs the customer lookup again.
     */
    @Override
    default void onRefresh() {
        lookupCustomer();
    }

    default void showCustomerLookup() {
        lookupCustomer();
    }

    default void showPersonLookup() {
        lookupContactPerson();
    }

    /** The customer change the user confirmed. */
    default void changeCustomer(LookupResult customer) {
        selectCustomer(customer);
    }

    default boolean canDelete() {
        return hasCurrentRecord();
    }

    default void loadFromQuotation() {
        lookupQuotation();
    }

    /**
     * Loading from a sales quotation is off by default; an implementer has to override this to
     * turn it on.
     */
    default boolean shouldLoadFromSq() {
        return false;
    }

    default String getAmount() {
        return getTotalAmountText();
    }

    /**
     * This reads the VAT percentage straight from the order main, so getOrderMain() must not be
     * null.
     */
    default double getTaxRate() {
        return getModel().getOrderMain().getVatPer();
    }

    default FieldRight getPersonFieldRight() {
        return getContactFieldRight();
    }

    /**
     * The tax field is either editable or hidden, never read-only.
     */
    default FieldRight getTaxFieldRight() {
        return getModel().isTaxEditable() ? FieldRight.NORMAL : FieldRight.HIDDEN;
    }

    default boolean isAfterTax() {
        return getModel().isPriceInclusive();
    }

    default String getAmountSuffix() {
        return getModel().getCurrency();
    }

    default String getBusinessEntity() {
        BusinessEntity entity = getModel().getBusinessEntity();
        return entity == null ? "" : codeAndDesc(entity.getCode(), entity.getDesc());
    }

    default String getTemplate() {
        Template template = getModel().getTemplate();
        // The template's tpCode and tpCesc are used as its code and description.
        return template == null ? "" : codeAndDesc(template.getTpCode(), template.getTpCesc());
    }

    default String getCustomer() {
        SalesOrderMain main = getModel().getOrderMain();
        // There is no null check on the order main here, unlike the business entity and template
        // getters.
        return codeAndDesc(main.getCliCode(), main.getCliDesc());
    }

    default String getPerson() {
        AppSettingFooter footer = getModel().getContactSetting();
        if (footer == null) {
            return "";
        }
        // The contact's description is looked up under the setting's field name plus ".desc", e.g.
        // field "man" gives the key "man.desc". A missing value gives "".
        Object desc = getModel().getValueByKey(footer.getFieldName() + ".desc");
        return desc == null ? "" : String.valueOf(desc);
    }

    /**
     * Some examples: ("A01", "Shop") gives "A01 - Shop", ("", "Shop") gives "Shop", ("A01", null)
     * gives "A01", and (null, null) gives "".
     */
    static String codeAndDesc(String code, String desc) {
        if (TextUtils.isEmpty(code)) {
            return desc == null ? "" : desc;
        }
        return TextUtils.isEmpty(desc) ? code : code + " - " + desc;
    }
}
