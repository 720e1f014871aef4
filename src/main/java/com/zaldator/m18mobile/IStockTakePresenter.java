/*
 * Declares what the stock take form reads and triggers on its presenter. Its defaults send the
 * BusinessView callbacks and the form's lookup requests to the presenter's own lookups, and pass
 * the adjust and changed flags straight to the model. The display texts for entity, template and
 * location are built from getModel() and are empty when that part is not chosen yet.
 */
package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18erptrdg.bean.BusinessEntity;

/**
 * The stock take presenter as its form (StockTakeFragment) calls it; its entity lookup is
 * showBusinessEntityLookup, its location lookup openLocationLookup.
 */
public interface IStockTakePresenter extends BusinessView {
    StockTakeViewModel getModel();

    void setInputEnabled(boolean enabled);

    String getTitle();

    String getSubtitle();

    String getKeyword();

    boolean isEditing();

    boolean hasLookupResult();

    void openLocationLookup();

    void setRefreshing(boolean refreshing);

    void lookupTemplate();

    /** The form starts with the entity's settings, its template and the location's barcodes. */
    @Override
    default void init(Bundle bundle) {
        loadModuleSettings();
    }

    @Override
    default void onDelete() {
        delete();
    }

    /** The stock take's "client" is its location. */
    @Override
    default void onRefresh() {
        openLocationLookup();
    }

    default void lookupLocation() {
        // lookupLocation and onRefresh both open the same location lookup, as lookupBusinessEntity
        // does for showBusinessEntityLookup.
        openLocationLookup();
    }

    default void lookupBusinessEntity() {
        showBusinessEntityLookup();
    }

    default boolean canDelete() {
        // Delete is offered only while hasLookupResult reports true.
        return hasLookupResult();
    }

    default boolean isAdjust() {
        return getModel().isAdjust();
    }

    default void setAdjust(boolean adjust) {
        getModel().setAdjust(adjust);
    }

    default void setChanged(boolean changed) {
        getModel().setChanged(changed);
    }

    default String getBusinessEntity() {
        BusinessEntity entity = getModel().getBusinessEntity();
        return entity == null ? "" : BusinessPresenterContract.codeAndDesc(entity.getCode(), entity.getDesc());
    }

    default String getTemplate() {
        Template template = getModel().getTemplate();
        return template == null ? "" : BusinessPresenterContract.codeAndDesc(template.getTpCode(), template.getTpCesc());
    }

    default String getLocation() {
        LookupResult location = getModel().getLocation();
        // The location shows getStCode and getStDesc joined by codeAndDesc, or an empty text when
        // no location is set.
        return location == null ? "" : BusinessPresenterContract.codeAndDesc(location.getStCode(), location.getStDesc());
    }
}
