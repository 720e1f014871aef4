/*
 * Lists module nodes, each with a code string that, unlike M18App codes, does not follow the
 * constant name. Some codes are wrapped in @@ markers and others are camel case, and every code
 * differs from the rest. Enum valueOf takes the constant name, so finding a node by its code means
 * scanning entries.
 */
package com.zaldator.m18base.model

enum class ModuleNode(val code: String) {
    ROOT("@@Root@@"),
    HOME("@@Home@@"),
    ERP("@@ce01@@"),
    ESSP_EMPLOYEE("@@essp_employee@@"),
    ESSP_MANAGER("@@essp_manager@@"),
    WORKFLOW("Workflow"),
    DASHBOARD("Dashboard"),
    SCHEDULE("Schedule"),
    DATA_CAPTURE("RealtimeDataCapture"),
    DMS("DocumentManagementSystem"),
    /**
     * This code contains parentheses.
     */
    SALLY("Sally(Beta)"),
    TELESCOPE("Telescope"),

    CUSTOMER("Customer"),
    VENDOR("Vendor"),
    PRODUCT("Product"),
    SALES_QUOTATION("SalesQuotation"),
    SALES_ORDER("SalesOrder"),
    PURCHASE_ORDER("PurchaseOrder"),
    STOCK_TAKE("StockTake"),

    WMS_DATA_CAPTURE("WmsDataCapture"),
    /**
     * This constant name is mixed case and must be referenced exactly as written.
     */
    Basic_DATA_CAPTURE("WmsDataCaptureBasic"),
    PICKING_LIST("PickingList"),
    POS("PointOfSale"),
    //ESSP Employee
    
    E_LEAVE_APP("eLeaveApplication"),
    E_LEAVE_ENQUIRY("eLeaveEnquiry"),
    E_LEAVE_BALANCE("eLeaveBalance"),
    E_PAYROLL_ENQUIRY("ePayrollEnquiry"),
    E_IR56B_FORM("eIR56BForm"),
    E_MY_CLAIM("eMyClaim"),
    E_MY_INTERVIEW("eMyInterview"),
    E_MANUAL_PUNCH_CARD("eManualPunchCard"),
    E_OT_APPLICATION("eOtApplication"),
    E_COMP_LEAVE_ENT_APP("eMyCompLeaveEnt"),
    E_CASUAL_PAYROLL_ENQUIRY("eMyCasPayrollEnquiry"),
    //ESSP Manager
    M_LEAVE_APP_EUNQUIRY("mLeaveApplicationEnquiry"),
    M_LEAVE_CANCEL_ENQUIRY("mLeaveCancellationEnquiry"),
    M_LEAVE_BALANCE("mLeaveBalance")
}
