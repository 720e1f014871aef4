/*
 * Fetches the server's business entities, parses them into BeSearchBean and shows them in a
 * multi-select dialog, with the session's current entity ids already ticked. When the user
 * confirms, the ticked list is written to the user data store, AppSettings, UserDataPreferences
 * and SessionManager. The flow runs in order: selectBusinessEntity, then showBusinessEntities,
 * then saveBusinessEntities. The view is fixed at construction and supplies the context for every
 * dialog.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18core.R;
import com.zaldator.m18core.adapter.BeSearchMultipleAdapter;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.BeSearchBean;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18core.model.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * The ERP home's presenter. The business-entity button lists the server's entities with the ones
 * chosen before ticked; the confirmed choice is kept for the session and stored for the account,
 * where the ERP modules read it (AppSession.getEntityIds).
 */
public class CE01PresenterImpl extends ModuleGroupPresenter implements Ce01Presenter {

    public final Ce01View view;

    public CE01PresenterImpl(Ce01View view, Module module, List<Module> modules) {
        super(module, modules);
        this.view = view;
    }

    /**
     * The Disposable returned by subscribe is not kept, so the lint check for an unused result is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void selectBusinessEntity() {
        // The JSON array is written back to a string and parsed as a list of BeSearchBean. The
        // work is scheduled with the provider helper's io scheduler and RxSchedulers.mainThread()
        // before the dialog is built.
        RequestFactory.getBusinessEntities()
                .map(array -> JSON.parseArray(array.toJSONString(), BeSearchBean.class))
                .compose(view.getProviderHelper().ioScheduler())
                .compose(RxSchedulers.mainThread())
                .subscribe(this::showBusinessEntities, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the user sees a titled dialog with the error message and a
                        // single close button.
                        new DialogBuilder().setTitle(R.string.m18core_label_business_entity)
                                .setMessage(throwable.getMessage())
                                .setButtonText(R.string.m18base_btn_close)
                                .build(view.getContext()).show();
                    }
                });
    }

    public void showBusinessEntities(List<BeSearchBean> entities) {
        Context context = view.getContext();
        List<Long> chosenIds = AppSession.getEntityIds();
        List<BeSearchBean> chosen = new ArrayList<>();
        // An entity can start ticked only if it is in the server's list; stored ids with no
        // matching entity are not carried into the dialog.
        for (BeSearchBean entity : entities) {
            if (chosenIds.contains(entity.getId())) chosen.add(entity);
        }
        BeSearchMultipleAdapter adapter = new BeSearchMultipleAdapter(null);
        adapter.setCheckedList(chosen);
        adapter.setNewData(entities);
        new DialogBuilder().setTitle(R.string.m18core_label_business_entity)
                .recycler(adapter, new LinearLayoutManager(context))
                .setPositiveButton(R.string.m18base_btn_confirm, dialog -> saveBusinessEntities(context, adapter.getCheckedList()))
                .setNegativeText(R.string.m18base_btn_cancel)
                .build(context).show();
    }

    /** Keeps the chosen entities in the session and stores them for the account. */
    public void saveBusinessEntities(Context context, List<BeSearchBean> chosen) {
        // Each entity is stored as an object with id, code, desc and photoCode, and the whole list
        // is kept as one JSON string. An empty choice stores an empty array.
        JSONArray array = new JSONArray();
        for (BeSearchBean entity : chosen) {
            JSONObject json = new JSONObject();
            json.put("id", entity.getId());
            json.put("code", entity.getCode());
            json.put("desc", entity.getDesc());
            json.put("photoCode", entity.getPhotoCode());
            array.add(json);
        }
        Account account = AppSession.getAccount();
        UserBusinessEntities entities = new UserBusinessEntities();
        // A null account URL is stored as an empty string.
        entities.setUrl(account.getUrl() == null ? "" : account.getUrl());
        entities.setUid(account.getUid());
        entities.setBusinessEntities(array.toJSONString());
        // The same record goes to the user store, the app settings and the preferences. The
        // session then gets it mapped to BusinessEntity objects, so the ERP modules see the choice
        // at once.
        UserDataStore.saveUserBusinessEntities(entities);
        AppSettings.getInstance(context).setBusinessEntities(entities);
        new UserDataPreferences(context).saveUserBusinessEntities(entities);
        SessionManager.INSTANCE.setBusinessEntities(BusinessEntityMapper.toBusinessEntityList(entities));
    }
}
