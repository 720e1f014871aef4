package com.zaldator.m18mobile;

import android.content.Context;
import android.text.TextUtils;

import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18core.bean.User;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one WMS capture screen (smart or basic), kept by its activity: the business entity
 * and location worked in, the groups being captured (saved to and restored from LookupService),
 * the barcode formats met so far, the unique codes already scanned, the products and product
 * photos already looked up, and whether it works online. Screens read it under several names.
 */
public class WmsDataRepository extends ModuleConfig {

    private BusinessEntity businessEntity;
    private LookupResult lookupResult;
    private boolean autoCapture;

    private final List<WmsGroup> groups = new ArrayList<>();

    private final List<BarcodeFormat> formats = new ArrayList<>();
    private BarcodeFormat currentFormat;
    private String targetModule;
    private long scanNum;

    private List<String> prefixes = new ArrayList<>();
    private final List<String> scannedCodes = new ArrayList<>();

    private final List<WmsProLookupResult> products = new ArrayList<>();
    private final Map<String, String> proImages = new HashMap<>();

    private boolean normalMode = true;
    private boolean serverAvailable = true;
    private boolean manualInput;

    public WmsDataRepository() {
        super("WmsDataCapture");
    }

    // ---- business entity and location

    public BusinessEntity getBusinessEntity() {
        return businessEntity;
    }

    public void setBusinessEntity(BusinessEntity businessEntity) {
        this.businessEntity = businessEntity;
    }

    /**
     * The chosen business entity's id, 0 before one is chosen.
     */
    public long getBeId() {
        return businessEntity == null ? 0L : businessEntity.getId();
    }

    public LookupResult getLookupResult() {
        return lookupResult;
    }

    public void setLookupResult(LookupResult lookupResult) {
        this.lookupResult = lookupResult;
    }

    public LookupResult getLocationLookup() {
        return lookupResult;
    }

    public LookupResult getLocationResult() {
        return lookupResult;
    }

    public LookupResult getDefaultLookupResult() {
        return lookupResult;
    }

    public LookupResult getSearchLocation() {
        return lookupResult;
    }

    /**
     * The location chosen on the capture screen.
     */
    public void setWmsConfig(LookupResult location) {
        this.lookupResult = location;
    }

    /**
     * The chosen location's id, 0 before one is chosen.
     */
    public long getLocationId() {
        return lookupResult == null ? 0L : lookupResult.getStId();
    }

    public long getConfigId() {
        return getLocationId();
    }

    /**
     * True while the entity or location is still to be chosen, so the screen opens on the choosers.
     */
    public boolean isFeatureEnabled() {
        return autoCapture;
    }

    public boolean isLocationRequired() {
        return autoCapture;
    }

    public void setAutoCapture(boolean autoCapture) {
        this.autoCapture = autoCapture;
    }

    public void setRefresh(boolean refresh) {
        setAutoCapture(refresh);
    }

    /**
     * The logged-in user.
     */
    public User getUser() {
        User user = SessionManager.INSTANCE.getUser();
        return user == null ? new User() : user;
    }

    // ---- groups

    public List<WmsGroup> getWmsGroups() {
        return groups;
    }

    public List<WmsGroup> getGroups() {
        return groups;
    }

    /**
     * Stores the groups as they are now, replacing the stored ones.
     */
    public void saveGroups(Context context) {
        LookupService.init(context);
        LookupService.saveGroups(new ArrayList<>(groups));
        WmsCache.save(context, businessEntity, lookupResult, !groups.isEmpty());
    }

    public void persistGroups(Context context) {
        saveGroups(context);
    }

    public void refresh(Context context) {
        saveGroups(context);
    }

    /**
     * Replaces the groups by the stored ones.
     */
    public void loadGroups(Context context) {
        LookupService.init(context);
        List<WmsGroup> saved = LookupService.getSavedGroups();
        groups.clear();
        if (saved != null) {
            groups.addAll(saved);
        }
    }

    public void refreshOfflineData(Context context) {
        loadGroups(context);
    }

    // ---- formats

    public List<BarcodeFormat> getFormats() {
        return formats;
    }

    public List<BarcodeFormat> getBarcodeFormats() {
        return formats;
    }

    /**
     * Adds the format, in place of one with the same id.
     */
    public void addFormat(BarcodeFormat format) {
        if (format == null) {
            return;
        }
        BarcodeFormat known = findFormat(format.getId());
        if (known != null) {
            formats.remove(known);
        }
        formats.add(format);
    }

    public void setFormats(List<BarcodeFormat> list) {
        formats.clear();
        if (list != null) {
            for (BarcodeFormat format : list) {
                addFormat(format);
            }
        }
    }

    public void setFormatIds(List<BarcodeFormat> list) {
        setFormats(list);
    }

    /**
     * The format with this id among those met so far, null if none.
     */
    public BarcodeFormat findFormat(long formatId) {
        for (BarcodeFormat format : formats) {
            if (format.getId() == formatId) {
                return format;
            }
        }
        return null;
    }

    public BarcodeFormat getFormatById(long formatId) {
        return findFormat(formatId);
    }

    public BarcodeFormat getFormat(long formatId) {
        return findFormat(formatId);
    }

    public BarcodeFormat getCurrentFormat() {
        return currentFormat;
    }

    public void setCurrentFormat(BarcodeFormat currentFormat) {
        this.currentFormat = currentFormat;
    }

    public void setTargetModule(String targetModule) {
        this.targetModule = targetModule;
    }

    public long getScanNum() {
        return scanNum;
    }

    public void setScanNum(long scanNum) {
        this.scanNum = scanNum;
    }

    public void setPrefixes(List<String> prefixes) {
        this.prefixes = prefixes == null ? new ArrayList<>() : prefixes;
    }

    public void setValidUnits(List<String> validUnits) {
        setPrefixes(validUnits);
    }

    // ---- unique codes

    /**
     * The unique codes of the rows in the groups, as restored from the stored groups.
     */
    public void setUniqueCodes(List<String> codes) {
        scannedCodes.clear();
        if (codes != null) {
            for (String code : codes) {
                addScannedCode(code);
            }
        }
    }

    public List<String> getScannedCodes() {
        return scannedCodes;
    }

    public List<String> getScanCodes() {
        return scannedCodes;
    }

    /**
     * Notes a scanned unique code; a barcode without one (a plain barcode, or JSON without
     * uniqueCode) has nothing to note.
     */
    public void addScannedCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            scannedCodes.add(code);
        }
    }

    public void removeScannedCode(String code) {
        scannedCodes.remove(code);
    }

    public void removeScanCode(String code) {
        removeScannedCode(code);
    }

    /**
     * The unique codes of scans already uploaded (ScanCacheUtils).
     */
    public List<String> getUploadedCodes() {
        List<String> codes = new ArrayList<>();
        for (String code : ScanCacheUtils.getCache(ActivityCleaner.getAppContext()).split(",")) {
            if (!code.isEmpty()) {
                codes.add(code);
            }
        }
        return codes;
    }

    public List<String> getSavedCodes() {
        return getUploadedCodes();
    }

    // ---- products and their photos

    public void setProducts(List<WmsProLookupResult> list) {
        products.clear();
        addProducts(list);
    }

    public void addProducts(List<WmsProLookupResult> list) {
        if (list != null) {
            products.addAll(list);
        }
    }

    public void cacheProResults(List<WmsProLookupResult> list) {
        addProducts(list);
    }

    /**
     * The product with this code that the entity may use (its own or shared, beId 0), null if not
     * looked up yet.
     */
    public LookupResult findProduct(long beId, String code) {
        for (WmsProLookupResult product : products) {
            if (product.getStCode() != null && product.getStCode().equals(code)
                    && (product.getBeId() == 0 || product.getBeId() == beId)) {
                return product;
            }
        }
        return null;
    }

    public LookupResult findProLookupResult(long beId, String code) {
        return findProduct(beId, code);
    }

    public boolean hasProImage(String proCode) {
        return proImages.containsKey(proCode);
    }

    /**
     * The image code of the product's photo, "" when it has none, null when not looked up yet.
     */
    public String getProImage(String proCode) {
        return proImages.get(proCode);
    }

    public void putProImage(String proCode, String imageCode) {
        proImages.put(proCode, imageCode);
    }

    /** Rows show their product's photo (looked up once per product). */
    public boolean isShowProPhoto() {
        return true;
    }

    public boolean hasImageCode(String proCode) {
        return hasProImage(proCode);
    }

    public boolean hasProImgCode(String proCode) {
        return hasProImage(proCode);
    }

    public void putProImgCode(String proCode, String imageCode) {
        putProImage(proCode, imageCode);
    }

    public String queryProImgCode(String proCode) {
        return getProImage(proCode);
    }

    public String getImageCode(String proCode) {
        return getProImage(proCode);
    }

    public void saveImageCode(String proCode, String imageCode) {
        putProImage(proCode, imageCode);
    }

    // ---- online or offline

    /**
     * True when capture works against the server, false when it works on the downloaded data.
     */
    public boolean isOnlineMode() {
        return normalMode;
    }

    public boolean isRemoteMode() {
        return isOnlineMode();
    }

    public void setNormalMode(boolean normalMode) {
        this.normalMode = normalMode;
    }

    public void setServerAvailable(boolean serverAvailable) {
        this.serverAvailable = serverAvailable;
    }

    public boolean isManualEntryEnabled() {
        return manualInput;
    }

    public void setManualInput(boolean manualInput) {
        this.manualInput = manualInput;
    }

    /**
     * The lookup query of the offline download: the chosen entity.
     */
    public String getLookupParam() {
        return "beId=" + getBeId();
    }

    /**
     * The formats are downloaded through the format lookup.
     */
    /** The extra lookup condition of the capture's business entity: its rows and shared ones. */
    public String getExtraFilter() {
        return getBeId() > 0 ? "beId=in=0," + getBeId() : null;
    }

    public boolean useFormatLookup() {
        return true;
    }

    /** The target a group is added for: the code of the current barcode format, "" for none. */
    public String getTargetCode() {
        return currentFormat == null ? "" : currentFormat.getCode();
    }

    /** In manual input only manual-input formats may be chosen as the target. */
    public boolean isTargetSelectable() {
        return isManualEntryEnabled();
    }
}
