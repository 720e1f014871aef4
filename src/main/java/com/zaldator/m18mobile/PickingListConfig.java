package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.LookupResult;

/**
 * The picking list module's state: the chosen location (kept as the next opening's default) and
 * whether all lists or only those not yet scanned are listed.
 */
public class PickingListConfig extends ModuleConfig {

    private LookupResult location;
    private boolean all;

    public LookupResult getLocation() {
        return location;
    }

    public void setLocation(LookupResult location) {
        this.location = location;
        RouterHolder.setDefaultLocation(location);
    }

    /** Starts from the given location unless one is chosen already. */
    public void setDefaultLocation(LookupResult location) {
        if (this.location == null) {
            this.location = location;
        }
    }

    public long getLocationId() {
        return location == null ? 0 : location.getKeyId();
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }
}
