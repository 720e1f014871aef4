/*
 * Declares what the quotation form reads and triggers on its presenter, and supplies defaults that
 * route the shared BusinessView callbacks to quotation actions and turn the model's values into
 * display text. Every default reads from getModel(), so the model and its order main must exist
 * before the form asks for these texts.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationMain;

/**
 * The sales quotation presenter as its form (SalesQuotationFragment) calls it: adding lines opens
 * the product lookup, adding charges the discount/charge account lookup.
 */
public interface ISalesQuotationPresenter extends BusinessView {
    SalesQuotationModel getModel();

    String getKey();

    String getRemark();

    String getTag();

    String getDateText();

    String getSubtitle();

    String getDomesticAmountText();

    boolean isEditable();

    FieldRight getCustomerFieldRight();

    FieldRight getPersonFieldRight();

    FieldRight getTaxFieldRight();

    boolean hasSelectedItem();

    String getAmount();

    void addFooter();

    void showCustomerLookup();

    void showContactLookup();

    void addCharge();

    void showTemplateLookup();

    void updateTaxRate(String taxRate);

    /** The form starts with the module and app settings, then the template. */
    @Override
    default void init(Bundle bundle) {
        loadModuleSettings();
    }

    @Override
    default void onDelete() {
        delete();
    }

    @Override
    default void onRefresh() {
        // The form's refresh action reopens the customer lookup rather than reloading data.
        showCustomerLookup();
    }

    default void showPersonLookup() {
        showContactLookup();
    }

    default boolean canDelete() {
        // Deletion follows hasSelectedItem, so it is off whenever that reports false.
        return hasSelectedItem();
    }

    default double getTaxRate() {
        // The tax rate is the order main's VAT percentage as stored.
        return getModel().getOrderMain().getVatPer();
    }

    default boolean isAfterTax() {
        return getModel().isPriceInclusive();
    }

    default String getAmountSuffix() {
        return getModel().getCurrency();
    }

    default String getBusinessEntity() {
        BusinessEntity entity = getModel().getBusinessEntity();
        // With no entity chosen the text is empty; otherwise code and description are joined by
        // codeAndDesc, as for the template below.
        return entity == null ? "" : BusinessPresenterContract.codeAndDesc(entity.getCode(), entity.getDesc());
    }

    default String getTemplate() {
        Template template = getModel().getTemplate();
        return template == null ? "" : BusinessPresenterContract.codeAndDesc(template.getTpCode(), template.getTpCesc());
    }

    default String getCustomer() {
        SalesQuotationMain main = getModel().getOrderMain();
        return BusinessPresenterContract.codeAndDesc(main.getCliCode(), main.getCliDesc());
    }

    default String getPerson() {
        AppSettingFooter footer = getModel().getContactSetting();
        if (footer == null) {
            return "";
        }
        // The contact is read by key: a contact field named "x" is looked up as "x.desc". With no
        // contact setting or no value the text is empty, and any other value is shown through
        // String.valueOf.
        Object desc = getModel().getValueByKey(footer.getFieldName() + ".desc");
        return desc == null ? "" : String.valueOf(desc);
    }
}
