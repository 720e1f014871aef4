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

    String getModuleCode();

    String getModuleName();

    String getTitle();

    String getDocNo();

    void setDocNo(String docNo);

    String getStatus();

    void setStatus(String status);

    String getSearchText();

    void setSearchText(String stSearchText);

    void refresh();

    void showMessage(String msg);

    void showError(String errMsg);

    List<OrderHistory> getOrderHistory();

    boolean isEditable();

    void clearSelection();

    /**
     * Settings are per company id. The rounding helpers take such a setting.
     */
    ModuleSetting getModuleSetting(long companyId);
}
