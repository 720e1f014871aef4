package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erpcore.model.client.OrderHistory;

import java.util.List;

/**
 * The order history list's presenter, as its tab and the tab's adapter call it.
 */
public interface PurchaseOrderView2 {
    ModuleNode getModuleNode();

    String getEndDate();

    String getStartDate();

    String getProductKeywords();

    String getTickedClientsText();

    void setSortType(String sortType);

    String getClientKeywords();

    void setEndDate(String endDate);

    String getSortType();

    void setClientKeywords(String clientKeywords);

    void loadNextPage();

    void setProductKeywords(String productKeywords);

    void setStartDate(String startDate);

    List<OrderHistory> getOrderHistory();

    boolean isClientTextEditable();

    void loadFirstPage();

    /**
     * Settings are per business entity id. The rounding helpers take such a setting.
     */
    ModuleSetting getModuleSetting(long beId);
}
