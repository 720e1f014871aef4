package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erpcore.model.client.OrderHistory;

import java.util.List;

/**
 * Calls a purchase order screen exposes to the code driving it.
 */
public interface PurchaseOrderView2 {
    ModuleNode getModuleNode();

    String getEndDate();

    String getStartDate();

    String getProductKeywords();

    String getDocNo();

    void setSortType(String sortType);

    String getClientKeywords();

    void setEndDate(String endDate);

    String getSortType();

    void setClientKeywords(String clientKeywords);

    void refresh();

    void setProductKeywords(String productKeywords);

    void setStartDate(String startDate);

    List<OrderHistory> getOrderHistory();

    boolean isEditable();

    void clearSelection();

    /**
     * Settings are per company id. The rounding helpers take such a setting.
     */
    ModuleSetting getModuleSetting(long companyId);
}
