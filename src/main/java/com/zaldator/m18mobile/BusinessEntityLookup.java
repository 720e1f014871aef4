package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.bean.BusinessEntity;

import java.util.List;

/**
 * A change of business entity: the entity search over the given entities. A trade form gets the
 * pick as a BusinessEntityEvent; a WMS capture screen (with a location search config) hands the
 * picked entity to its location search, which opens next.
 */
public class BusinessEntityLookup extends BusinessEntitySearch {
    private FormatSearchConfig searchConfig;

    public BusinessEntityLookup(String label, List<Long> entityIds) {
        super(label, entityIds);
    }

    public BusinessEntityLookup(String label, String baseUrl, List<Long> entityIds) {
        super(label, entityIds);
    }

    public void setSearchConfig(FormatSearchConfig searchConfig) {
        this.searchConfig = searchConfig;
    }

    @Override
    public void onItemSelected(LookupResult item) {
        if (searchConfig == null) {
            super.onItemSelected(item);
            return;
        }
        BusinessEntity entity = new BusinessEntity();
        entity.setId(item.getStId());
        entity.setCode(item.getStCode());
        entity.setDesc(item.getStDesc());
        searchConfig.setBusinessEntity(entity);
    }

    /** The entity search, followed by the location search of the picked entity. */
    public BaseMobileFragment build() {
        return build(searchConfig != null ? searchConfig.createFragment() : null);
    }
}
