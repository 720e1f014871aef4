package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.BusinessEntity;

/**
 * How a WMS capture screen's business entity and location are chosen on opening: the code the
 * choice is posted under (WmsLocationSearchEvent), the screen opened after it, and the location
 * already chosen.
 */
public class EntityChooserOptions {
    private boolean featureEnabled;
    private long requestCode;
    private boolean cancelable;
    private boolean multiSelect;
    private BaseMobileFragment targetFragment;
    private LookupResult location;
    private BusinessEntity businessEntity;

    public void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    public void setRequestCode(long requestCode) {
        this.requestCode = requestCode;
    }

    public long getRequestCode() {
        return requestCode;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setTargetFragment(BaseMobileFragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    public BaseMobileFragment getTargetFragment() {
        return targetFragment;
    }

    public void setLocation(LookupResult location) {
        this.location = location;
    }

    /** The location search, posting its pick under the request code. */
    public FormatSearchConfig createLocationSearch() {
        FormatSearchConfig config = new FormatSearchConfig();
        config.setRequestCode(requestCode);
        if (businessEntity != null) {
            config.setBusinessEntity(businessEntity);
        }
        return config;
    }

    public void setLocationRequired(boolean locationRequired) {
        setFeatureEnabled(locationRequired);
    }

    public void setNextFragment(BaseMobileFragment nextFragment) {
        setTargetFragment(nextFragment);
    }

    /** The entity whose locations are searched (else the screen's). */
    public void setBusinessEntity(BusinessEntity businessEntity) {
        this.businessEntity = businessEntity;
    }

    /** The location search lists its first page as it opens. */
    public void setAutoSearch(boolean autoSearch) {
    }
}
