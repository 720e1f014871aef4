/*
 * Starts WMS data capture with a WmsDataRepository bound as config, which every step here reads
 * and writes through getConfig. initData restores cached state through an Rx chain. initView then
 * picks the first screen: the entity chooser, the location search or the capture screen itself.
 * The chooser and the location search both get this activity's hashCode as their request code.
 * onWmsLocationSearchEvent, registered on the default EventBus in onCreate, accepts only events
 * with that source id and stores the chosen entity and lookup result.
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
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;
import com.zaldator.m18erptrdg.fragment.WmsDataCaptureFragment;
import com.zaldator.m18mobile.WmsCache;
import com.zaldator.m18mobile.WmsSettings;
import com.zaldator.m18mobile.EntityChooserFragmentBuilder;
import com.zaldator.m18mobile.EntityChooserOptions;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.LocationSearchPresenter;
import com.zaldator.m18mobile.LookupService;
import com.zaldator.m18mobile.ModuleKeyUtils;
import io.reactivex.Observable;
import org.greenrobot.eventbus.ThreadMode;
import com.zaldator.m18mobile.RxSchedulers;
import com.zaldator.m18mobile.WmsDataCapturePresenter;
import com.zaldator.m18mobile.WmsDataRepository;
import com.zaldator.m18mobile.WmsLocationSearchEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/m18erptrdg/WmsDataCaptureActivity")
public class WmsDataCaptureActivity extends M18Activity {

  @Override
  public void bindConfig() {
    bindConfig(WmsDataRepository.class);
  }


  /**
   * Typed accessor for the bound repository, shared by the Rx steps, initView and the event
   * handler.
   */
  public WmsDataRepository getConfig() {
    return getConfig(WmsDataRepository.class);
  }

  @Override
  @SuppressLint("checkResult")
  public void initData(Bundle bundle) {
    moduleName = bundle.getString("moduleName", getString(R.string.m18erptrdg_name_wms_data_capture_smart));

    // The flag from prepareData is passed through every step. It stays true unless it started
    // false and both a business entity and a lookup result were picked. That value becomes
    // autoCapture and decides whether saved groups are restored or cleared. The entity, lookup
    // result and autoCapture are set here, before initView reads them; the groups load on io.
    final Observable<Boolean> observable = Observable.just(WmsCache.needRefresh(this));
    // The first three maps run on the subscribing thread; observeOn moves loadGroups and
    // loadUniqueCodes onto the io scheduler.
    observable.map(this::loadBusinessEntity)
            .map(this::loadLookupResult)
            .map(this::applyAutoCapture)
            .observeOn(RxSchedulers.io())
            .map(this::loadGroups)
            .map(this::loadUniqueCodes)
            .subscribe();
  }

  @Override
  public void initView() {
    // Feature on: with no business entity yet the entity chooser opens, else the location search.
    // Feature off: the capture screen is added directly.
    if (getConfig().isFeatureEnabled()) {
      // A business-entity id below 1 is treated as no entity chosen yet.
      if (getConfig().getBeId() < 1) {
        addEntityChooserFragment();
      } else {
        addLocationSearchFragment();
      }
    } else {
      addDataCaptureFragment();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  /**
   * Stores the flag as autoCapture and passes it on unchanged to the group loading.
   */
  private Boolean applyAutoCapture(Boolean feature) throws Exception {
    getConfig().setAutoCapture(feature);
    return feature;
  }

  /**
   * Flag false: groups saved by LookupService are appended to the config's group list, and a null
   * result adds nothing. Flag true: saved groups and formats are cleared, and the config's groups
   * are left as they are.
   */
  private Boolean loadGroups(Boolean feature) throws Exception {
    if (!feature) {
      final List<WmsGroup> groups = LookupService.getSavedGroups();
      if (groups != null) {
        getConfig().getGroups().addAll(groups);
      }
    } else {
      LookupService.clearGroups();
      LookupService.clearFormats();
    }
    return feature;
  }

  private Boolean loadUniqueCodes(Boolean feature) throws Exception {
    // The valid-units setting is split on commas into prefixes on both paths, so "A,B" gives [A,
    // B].
    final List<String> prefixList = new ArrayList<>(Arrays.asList(WmsSettings.getValidUnits(getApplicationContext()).split(",")));
    final List<String> uniqueCodes = new ArrayList<>();

    // Only on the restore path: each group's format id is collected, and each row's uniqueCodeInfo
    // is split. For example, "U1,x,U2,y" yields U1 and U2.
    if (!feature) {
      final List<Long> themeIds = new ArrayList<>();

      for (final WmsGroup group : getConfig().getGroups()) {
        themeIds.add(group.getFormatId());

        final List<WmsData> list = group.getWmsData();
        for (int i = 0; i < list.size(); i++) {
          final Object value = list.get(i).getData().get("uniqueCodeInfo");
          if (value == null) {
            continue;
          }
          final String array[] = String.valueOf(value).split(",");
          // only the entries at even positions are unique codes
          for (int j = 0; j < array.length; j++) {
            if (j % 2 == 0) {
              final String uniqueCode = array[j];

              uniqueCodes.add(uniqueCode);
            }
          }
        }
      }

      // The collected format ids are joined by LookupService; on the other path formatIds is not
      // touched.
      getConfig().setFormatIds(LookupService.joinIds(themeIds));
    }

    getConfig().setPrefixes(prefixList);
    getConfig().setUniqueCodes(uniqueCodes);
    return true;
  }

  /**
   * Flag true: an entity is set only when exactly one module id exists, and true is returned
   * either way. Flag false: a cached entity is restored and false returned; with none cached, true
   * is returned, which sends every later step down the refresh path.
   */
  private Boolean loadBusinessEntity(Boolean feature) throws Exception {
    if (feature) {
      final List<Long> modelIds = ModuleKeyUtils.getModuleIds();

      if (!ListUtils2.isEmpty(modelIds) && modelIds.size() == 1) {
        final long moduleId = modelIds.get(0);

        final BusinessEntity mostUsedEntity = ModuleKeyUtils.getEntityById(moduleId);
        getConfig().setBusinessEntity(mostUsedEntity);
      }
      return true;
    }

    final BusinessEntity mostUsedEntity = WmsCache.getBusinessEntity(this);
    if (mostUsedEntity == null) {
      return true;
    }

    getConfig().setBusinessEntity(mostUsedEntity);
    return false;
  }

  /**
   * A false flag reaches here only after an entity was restored. A cached lookup result keeps it
   * false; none turns it true, so autoCapture goes on and the saved groups are cleared.
   */
  private Boolean loadLookupResult(Boolean feature) throws Exception {
    if (feature) {
      return true;
    }

    final WmsLookupResult lookupResult = WmsCache.getLookupResult(this);
    if (lookupResult == null) {
      return true;
    }

    getConfig().setLookupResult(lookupResult);
    return false;
  }

  /**
   * The capture fragment receives the container id and becomes the chooser's target. The chooser
   * allows several selections and cannot be cancelled. The request code is set to hashCode on both
   * the options and the builder.
   */
  public final void addEntityChooserFragment() {
    final WmsDataCaptureFragment fragment = new WmsDataCaptureFragment();
    fragment.setPresenter(new WmsDataCapturePresenter(fragment));
    fragment.setContainerId(containerId);

    final EntityChooserOptions options = new EntityChooserOptions();
    options.setFeatureEnabled(getConfig().isFeatureEnabled());
    options.setRequestCode(hashCode());
    options.setCancelable(false);
    options.setMultiSelect(true);
    options.setTargetFragment(fragment);

    final EntityChooserFragmentBuilder builder = new EntityChooserFragmentBuilder(getString(R.string.m18erptrdg_label_business_entity), ModuleKeyUtils.getModuleIds(), options);
    builder.setRequestCode(hashCode());
    builder.setCancelable(false);
    builder.setOptions(options);

    addFragment(builder.build());
  }

  /**
   * The location search is given the capture fragment as its next screen; its presenter receives
   * options carrying the repository's current search location.
   */
  public final void addLocationSearchFragment() {
    final WmsDataCaptureFragment fragment = new WmsDataCaptureFragment();
    fragment.setPresenter(new WmsDataCapturePresenter(fragment));

    final EntityChooserOptions options = new EntityChooserOptions();
    options.setFeatureEnabled(getConfig().isFeatureEnabled());
    options.setRequestCode(hashCode());
    options.setCancelable(false);
    options.setMultiSelect(true);
    options.setLocation(getConfig().getSearchLocation());

    final LocationSearchFragment searchFragment = new LocationSearchFragment();
    searchFragment.setPresenter(new LocationSearchPresenter<>(searchFragment, options));
    searchFragment.setNextFragment(fragment);

    addFragment(searchFragment);
  }

  public final void addDataCaptureFragment() {
    final WmsDataCaptureFragment fragment = new WmsDataCaptureFragment();
    fragment.setPresenter(new WmsDataCapturePresenter(fragment));
    addFragment(fragment);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsLocationSearchEvent(WmsLocationSearchEvent event) {
    // Only results from screens opened by this activity, matched by hashCode, update the
    // repository.
    if (event.getSourceId() != hashCode()) {
      return;
    }

    final WmsDataRepository config = getConfig();
    config.setBusinessEntity(event.getEntity());
    config.setLookupResult(event.getLookupResult());
  }

}
