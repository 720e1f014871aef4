/*
 * Starts the basic WMS data capture screen. It first restores or refreshes the cached business
 * entity, lookup result and group data into the WmsDataRepository config. It then shows a business
 * entity chooser, a location search or the capture fragment directly. One RxJava chain in initData
 * passes a Boolean refresh flag through five steps: the two cache checks can turn it true, and the
 * later steps clear or reload the stored groups depending on it. The search screens carry this
 * activity's hashCode as request code, and onWmsLocationSearchEvent applies only events bearing
 * that code.
 */
package com.zaldator.m18erptrdg.activity;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.fragment.BasicFragment;
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.WmsCache;
import io.reactivex.Observable;
import com.zaldator.m18mobile.WmsDataRepository;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.EntityChooserFragmentBuilder;
import com.zaldator.m18mobile.WmsLocationSearchEvent;
import org.greenrobot.eventbus.ThreadMode;
import com.zaldator.m18mobile.WmsDataCapturePresenter;
import com.zaldator.m18mobile.EntityChooserOptions;
import com.zaldator.m18mobile.LookupService;
import com.zaldator.m18mobile.RxSchedulers;
import com.zaldator.m18mobile.LocationSearchPresenter;
import com.zaldator.m18mobile.WmsSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/m18erptrdg/BasicActivity")
public class BasicActivity extends M18Activity {

    @Override
    public void bindConfig() {
        bindConfig(WmsDataRepository.class);
    }

    public WmsDataRepository getConfig() {
        return getConfig(WmsDataRepository.class);
    }

    /**
     * The Disposable returned by subscribe is dropped, which this lint suppression covers.
     */
    @SuppressLint("checkResult")
    @Override
    public void initData(Bundle bundle) {
        moduleName = bundle.getString("moduleName",
                getString(R.string.m18erptrdg_name_wms_data_capture_basic));

        // Observable.just evaluates WmsCache.needRefresh right away, and the three maps before
        // observeOn run synchronously inside subscribe. So the business entity, lookup result and
        // refresh flag are in the config when initData returns. Group loading and prepareWmsData
        // run afterwards on the scheduler from RxSchedulers.io().
        Observable
                .just(WmsCache.needRefresh(this))
                .map(this::loadBusinessEntity)
                .map(this::loadLookupResult)
                .map(this::saveModuleFlag)
                .observeOn(RxSchedulers.io())
                .map(this::loadOrResetWmsGroups)
                .map(this::prepareWmsData)
                .subscribe();
    }

    /**
     * Stores the flag after both cache checks. It is false only when needRefresh was false and
     * both a cached business entity and a cached lookup result were found.
     */
    private Boolean saveModuleFlag(Boolean refresh) throws Exception {
        getConfig().setRefresh(refresh);
        return refresh;
    }

    /**
     * On refresh, clears the stored groups and data through LookupService. Otherwise it appends
     * the stored groups to the config list and skips a null result.
     */
    private Boolean loadOrResetWmsGroups(Boolean refresh) throws Exception {
        if (refresh) {
            LookupService.clearWmsGroups();
            LookupService.clearWmsData();
        } else {
            final List<WmsGroup> wmsGroups = LookupService.loadWmsGroups();
            if (wmsGroups != null) {
                getConfig().getWmsGroups().addAll(wmsGroups);
            }
        }

        return refresh;
    }

    /**
     * Builds the valid unit list from the comma-separated setting and collects unique codes from
     * every data row of every loaded group. Formats are looked up only when not refreshing, so on
     * refresh the unique code list stays empty. Always returns true.
     */
    private Boolean prepareWmsData(Boolean refresh) throws Exception {
        ArrayList<String> validUnits =
                new ArrayList<>(Arrays.asList(WmsSettings.getValidUnits(getApplicationContext()).split(",")));
        List<String> uniqueCodeInfos = new ArrayList<>();

        if (!refresh) {
            // One format id per group, in group order; duplicates are kept.
            final List<Long> formatIds = new ArrayList<>();
            final List<WmsGroup> wmsGroups = getConfig().getWmsGroups();
            for (WmsGroup wmsGroup : wmsGroups) {
                formatIds.add(wmsGroup.getFormatId());
            }

            for (int index = 0; index < wmsGroups.size(); index++) {
                WmsGroup wmsGroup = wmsGroups.get(index);
                final List<WmsData> wmsDatas = wmsGroup.getWmsData();

                for (int i = 0; i < wmsDatas.size(); i++) {
                    final WmsData wmsData = wmsDatas.get(i);
                    // Rows without a uniqueCodeInfo entry add nothing.
                    final Object uniqueCodeObj = wmsData.getData().get("uniqueCodeInfo");
                    if (uniqueCodeObj == null) {
                        continue;
                    }
                    final String uniqueCode = String.valueOf(uniqueCodeObj);

                    // only the entries at even positions of the comma-separated info are unique codes
                    final String[] valueArr = uniqueCode.split(",");
                    // For example, "A01,2,B07,1" yields A01 and B07.
                    for (int j = 0; j < valueArr.length; j++) {
                        if (j % 2 == 0) {
                            uniqueCodeInfos.add(valueArr[j]);
                        }
                    }
                }
            }

            getConfig().setFormats(LookupService.loadFormats(formatIds));
        }

        getConfig().setValidUnits(validUnits);
        getConfig().setUniqueCodes(uniqueCodeInfos);

        return true;
    }

    /**
     * On refresh, returns true; with exactly one module key, that key's entity is also
     * preselected, and with none or several nothing is set. Without refresh, a cached entity is
     * applied and false is returned, or true is returned if the cache holds none.
     */
    private Boolean loadBusinessEntity(Boolean refresh) throws Exception {
        if (refresh) {

            final List<Long> moduleKeys = ModuleKeyUtils.getModuleKeys();

            if (!ListUtils2.isEmpty(moduleKeys)) {
                if (moduleKeys.size() == 1) {
                    final BusinessEntity selectedBE =
                            ModuleKeyUtils.getBusinessEntity(moduleKeys.get(0));
                    getConfig().setBusinessEntity(selectedBE);
                    return Boolean.TRUE;
                }
            }
            return Boolean.TRUE;
        }

        final BusinessEntity selectedBE = WmsCache.getBusinessEntity(this);
        if (selectedBE == null) {
            return Boolean.TRUE;
        } else {
            getConfig().setBusinessEntity(selectedBE);
            return Boolean.FALSE;
        }
    }

    /**
     * A true flag passes straight through. Otherwise it applies the cached lookup result and
     * returns false, or returns true when none is cached, which makes the later steps clear the
     * stored groups.
     */
    private Boolean loadLookupResult(Boolean refresh) throws Exception {
        if (refresh) {
            return Boolean.TRUE;
        }

        final WmsLookupResult lookupResult = WmsCache.getLookupResult(this);
        if (lookupResult == null) {
            return Boolean.TRUE;
        }

        getConfig().setLookupResult(lookupResult);
        return Boolean.FALSE;
    }

    @Override
    public void initView() {
        if (getConfig().isLocationRequired()) {
            // Without an entity id of at least 1, the user must pick an entity before the capture
            // fragment.
            if (getConfig().getBeId() < 1) {
                addBusinessEntityFragment();
            } else {
                addLocationSearchFragment();
            }
        } else {
            addBasicFragment();
        }

    }

    /**
     * The chooser is single-select, searches at once and then opens a capture fragment in the same
     * container. Both the options and the builder carry this activity's hashCode as request code,
     * the value onWmsLocationSearchEvent compares against.
     */
    public final void addBusinessEntityFragment() {
        BasicFragment business = new BasicFragment();
        business.setPresenter(new WmsDataCapturePresenter(business));
        business.setContainerId(containerId);

        EntityChooserOptions searchToolbar = new EntityChooserOptions();
        searchToolbar.setLocationRequired(getConfig().isLocationRequired());
        searchToolbar.setRequestCode(hashCode());
        searchToolbar.setMultiSelect(false);
        searchToolbar.setAutoSearch(true);
        searchToolbar.setNextFragment(business);

        EntityChooserFragmentBuilder lookupSearch = new EntityChooserFragmentBuilder(getString(R.string.m18erptrdg_label_business_entity),
                ModuleKeyUtils.getModuleKeys(), searchToolbar);
        lookupSearch.setRequestCode(hashCode());
        lookupSearch.setMultiSelect(false);
        lookupSearch.setOptions(searchToolbar);
        addFragment(lookupSearch.build());
    }

    /**
     * Used when an entity is already set: the location search is scoped to that entity and moves
     * on to a new capture fragment.
     */
    public final void addLocationSearchFragment() {
        BasicFragment nextFragment = new BasicFragment();
        nextFragment.setPresenter(new WmsDataCapturePresenter(nextFragment));

        EntityChooserOptions searchToolbar1 = new EntityChooserOptions();
        searchToolbar1.setLocationRequired(getConfig().isLocationRequired());
        searchToolbar1.setRequestCode(hashCode());
        searchToolbar1.setMultiSelect(false);
        searchToolbar1.setAutoSearch(true);
        searchToolbar1.setBusinessEntity(getConfig().getBusinessEntity());

        LocationSearchFragment locSearchFragment = new LocationSearchFragment();
        locSearchFragment.setPresenter(new LocationSearchPresenter<>(locSearchFragment, searchToolbar1));
        locSearchFragment.setNextFragment(nextFragment);
        addFragment(locSearchFragment);
    }

    public final void addBasicFragment() {
        BasicFragment basicFragment = new BasicFragment();
        basicFragment.setPresenter(new WmsDataCapturePresenter(basicFragment));
        addFragment(basicFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here lets onWmsLocationSearchEvent receive events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWmsLocationSearchEvent(WmsLocationSearchEvent event) {
        // Events from other requesters are ignored.
        if (event.getRequestCode() != this.hashCode()) {
            return;
        }

        getConfig().setBusinessEntity(event.getBusinessEntity());
        getConfig().setLookupResult(event.getLookupResult());
    }

}
