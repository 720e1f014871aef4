package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.stocktake.ProBarCode;
import com.zaldator.m18erptrdg.bean.stocktake.StockTake;
import com.zaldator.m18erptrdg.bean.stocktake.StockTakeFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stock take form's state (the activity's config): the stock take and its lines, the
 * location counted, adjust or not, and the location's barcodes (barcode → product, unit and lot).
 */
public class StockTakeViewModel extends BasePurchasePresenter<StockTake> {

    private LookupResult location;
    private boolean adjust = true;
    private boolean changed;
    private Map<String, ProBarCode> barCodeMap = new HashMap<>();
    private boolean inputEnabled = true;
    private boolean refreshing;
    private String keyword = "";

    public StockTakeViewModel() {
        order = new StockTake();
    }

    public StockTake getStockTake() {
        return order;
    }

    public void setStockTake(StockTake stockTake) {
        order = stockTake;
    }

    public List<StockTakeFooter> getFooterList() {
        return order.getOrderFooter();
    }

    public LookupResult getLocation() {
        return location;
    }

    public void setLocation(LookupResult location) {
        this.location = location;
    }

    public long getLocId() {
        return location == null ? 0 : location.getKeyId();
    }

    public long getBeId() {
        return getBusinessEntityId();
    }

    public boolean isAdjust() {
        return adjust;
    }

    public void setAdjust(boolean adjust) {
        this.adjust = adjust;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public Map<String, ProBarCode> getBarCodeMap() {
        return barCodeMap;
    }

    public void setBarCodeMap(Map<String, ProBarCode> barCodeMap) {
        this.barCodeMap = barCodeMap == null ? new HashMap<>() : barCodeMap;
    }

    /** The form's state as the form helper (StockTakeFormHelper) reads and fills it. */
    public StockTakeViewModel getForm() {
        return this;
    }

    /** The app setting's other-info fields. */
    public List<AppSettingFooter> getFieldConfig() {
        return getFooters();
    }

    public void setAppSettingHeader(AppSettingHeader header) {
        setHeader(header);
    }

    public void setAppSettingFooters(List<AppSettingFooter> footers) {
        setFooters(footers);
    }

    /** The save parameters last loaded or sent, to tell unsaved edits. */
    public Map<String, String> getOriginalValues() {
        return getSavedParams();
    }

    /** The opened stock take's code; "" for a new one. */
    public String getCode() {
        return lookupResult == null || lookupResult.getStCode() == null ? "" : lookupResult.getStCode();
    }

    public String getDesc() {
        return lookupResult == null || lookupResult.getStDesc() == null ? "" : lookupResult.getStDesc();
    }

    public String getTitle() {
        return getCode();
    }

    /** Lines were counted or changed since the form was last loaded. */
    public boolean isEditing() {
        return changed;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** The search filter's keyword (entity / template). */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
