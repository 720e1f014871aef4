package com.zaldator.m18mobile;

import java.util.List;

/**
 * Builds the opening steps of a WMS capture screen: the business entity search over the user's
 * entities, then the location search of the picked entity, then the options' target screen.
 */
public class EntityChooserFragmentBuilder {
    private final String title;
    private final List<Long> entityIds;
    private EntityChooserOptions options;
    private long requestCode;

    public EntityChooserFragmentBuilder(String title, List<Long> entityIds, EntityChooserOptions options) {
        this.title = title;
        this.entityIds = entityIds;
        this.options = options;
    }

    public void setRequestCode(long requestCode) {
        this.requestCode = requestCode;
    }

    /** The choice cannot be skipped: the target screen needs both. */
    public void setCancelable(boolean cancelable) {
    }

    public void setOptions(EntityChooserOptions options) {
        this.options = options;
    }

    public BaseMobileFragment build() {
        FormatSearchConfig locationSearch = options.createLocationSearch();
        locationSearch.setRequestCode(requestCode);
        BusinessEntityLookup entityLookup = new BusinessEntityLookup(title, ModuleKeyUtils.getBaseUrl(), entityIds);
        entityLookup.setSearchConfig(locationSearch);
        return entityLookup.build(locationSearch.createFragment(options.getTargetFragment()));
    }

    /** One entity is picked: the entity search takes single picks. */
    public void setMultiSelect(boolean multiSelect) {
    }
}
