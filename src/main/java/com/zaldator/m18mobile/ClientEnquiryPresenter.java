package com.zaldator.m18mobile;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;

import java.util.List;

/**
 * The enquiry screen's presenter: which module it shows, and the module settings of the business
 * entities (their decimal places), which the tabs read from ModuleSelection.
 */
public class ClientEnquiryPresenter implements BasePresenter {

    public ClientEnquiryView view;

    public ClientEnquiryPresenter(ClientEnquiryView view) {
        this.view = view;
    }

    public ModuleSelection getModuleSelection() {
        return view.getConfig(ModuleSelection.class);
    }

    public ModuleNode getModuleNode() {
        return getModuleSelection().getModuleNode();
    }

    @Override
    public void init(Bundle bundle) {
        BusinessApi.queryDocuments(null, ModuleRequestFactory.fromModuleNode(getModuleNode()))
                .map(json -> {
                    JSONArray data = json.getJSONArray("data");
                    return data == null ? new java.util.ArrayList<ModuleSetting>() : JSON.parseArray(data.toJSONString(), ModuleSetting.class);
                })
                .compose(view.getProviderHelper().<List<ModuleSetting>>bindToLifecycle())
                .compose(RxSchedulers.<List<ModuleSetting>>ioToMain())
                .subscribe(settings -> getModuleSelection().setModuleSettings(settings), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Without settings the lists use the default decimal places.
                    }
                });
    }
}
