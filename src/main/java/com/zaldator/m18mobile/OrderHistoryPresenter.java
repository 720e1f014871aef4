/*
 * Presents one OrderHistory record to an OrderView. Most getters return a field of the record, or
 * an empty string when that field is null. Numeric fields are formatted with DescFormat: quantity,
 * unit price and amount use decimal places looked up per business entity in the ModuleSelection
 * config that the view supplies, and discount uses a fixed two places. loadModuleSetting checks
 * access for the record's business entity and reports the result through view.onAccessChecked.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erpcore.model.client.OrderHistory;
import com.zaldator.m18erpcore.model.client.ProPhoto;
import com.zaldator.m18erpcore.model.client.User;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class OrderHistoryPresenter implements ProfileView {
    @NonNull
    public OrderHistory history;
    public OrderView view;

    public OrderHistoryPresenter(OrderView view, @NonNull OrderHistory history) {
        this.view = view;
        this.history = history;
    }

    /**
     * Success path of loadModuleSetting; the mapped stream only emits true, and the view is told
     * that access is granted with an empty message.
     */
    private void notifyReady(Boolean bool) throws Exception {
        this.view.onAccessChecked(true, "");
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public String getTitle() {
        return history.getBDesc() != null ? history.getBDesc() : "";
    }

    @Override
    public String getName() {
        return history.getOrderTypeMess() != null ? history.getOrderTypeMess() : "";
    }

    @Override
    public String getCode() {
        return history.getProCode()!= null ? history.getProCode() : "";
    }

    @Override
    public String getTimeZone() {
        return history.getTDate() != null ? history.getTDate() : "";
    }

    @Override
    public String getDisplayTitle() {
        return history.getCliDesc() != null ? history.getCliDesc() : "";
    }

    @Override
    public String getClientCode() {
        return history.getCliCode() != null ? history.getCliCode() : "";
    }

    @Override
    public String getBeDesc() {
        return history.getBeDesc() != null ? history.getBeDesc() : "";
    }

    @Override
    public String getSecondaryText() {
        return history.getStaffDesc()!= null ? history.getStaffDesc() : "";
    }

    @Override
    public String getSubtitle() {
        // The discount always gets two decimal places, unlike the per-entity places used for
        // quantity, price and amount.
        return DescFormat.format(history.getDisc(), 2);
    }

    @Override
    public String getIconUrl() {
        // This returns the product code, the same value as getCode.
        return history.getProCode()!= null ? history.getProCode() : "";
    }

    @Override
    public String getDescription() {
        String unitCode = history.getUnitCode() != null ? history.getUnitCode() : "";
        // The result is the formatted quantity, a space, then the unit code, so a null unit leaves
        // a trailing space.
        return DescFormat.format(history.getQty(), this.getSettingService().getQtyDecimalPlace(history.getBeId())) + " " + unitCode;
    }

    @Override
    public String getVersion() {
        // The currency symbol, a space and the formatted unit price; an empty symbol leaves a
        // leading space.
        return getCurrencySymbol() + " " + DescFormat.format(history.getUp(), this.getSettingService().getUpDecimalPlace(history.getBeId()));
    }

    @Override
    public String getHelpUrl() {
        return getCurrencySymbol() + " " + DescFormat.format(history.getAmt(), this.getSettingService().getAmtDecimalPlace(history.getBeId()));
    }

    @Override
    public String getThemeName() {
        return history.getOrderCode()!= null ? history.getOrderCode() : "";
    }

    @Override
    public ModuleNode getModuleNode() {
        return this.getSettingService().getModuleNode();
    }

    public final ModuleSelection getSettingService() {
        return view.getConfig(ModuleSelection.class);
    }

    @SuppressLint("checkResult")
    @Override
    public void loadModuleSetting() {
        // A business entity id of 0 skips the lookup entirely and grants access at once, without a
        // network call.
        if (history.getBeId() != 0L) {
            // Use the cached module setting, else fetch it for this business entity
            Observable<ModuleSetting> observable;
            // A cached setting for the entity is emitted directly; otherwise one query is sent for
            // this single entity id, built from the module node.
            if (this.getSettingService().findModuleSetting(history.getBeId()) != null) {
                observable = Observable.just(this.getSettingService().findModuleSetting(history.getBeId()));
            } else {
                List<Long> beIds = new ArrayList<>();
                beIds.add(history.getBeId());
                observable = BusinessApi.queryDocuments(beIds, ModuleRequestFactory.fromModuleNode(this.getModuleNode()))
                        .map(response -> {
                                    JSONObject object = JSON.parseObject(response.toJSONString());
                                    // The response is re-parsed and the first element of its
                                    // "data" array is used; a missing array throws inside map, and
                                    // that exception reaches the error consumer.
                                    List<ModuleSetting> data = JSON.parseArray(object.getJSONArray("data").toString(), ModuleSetting.class);
                                    // No setting for the entity carries no access message, so access is granted.
                                    return !ListUtils2.isEmpty(data) ? data.get(0) : new ModuleSetting();
                                }
                        );
            }
            // A non-empty access message becomes an RxApiException with status 400 carrying that
            // message. It ends as onAccessChecked(false, message). The chain is bound to the
            // view's lifecycle before subscribing.
            observable.map((Function<ModuleSetting, Boolean>) setting -> {
                        if (!TextUtils.isEmpty(setting.getAccessMessage())) {
                            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, setting.getAccessMessage());
                        }
                        return true;
                    })
                    .compose(view.getProviderHelper().bindToLifecycle())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(aBoolean -> notifyReady(aBoolean),
                            new ErrorConsumer() {
                                @Override
                                public void onError(Throwable throwable) {
                                    // Exceptions without a message pass null as the text.
                                    view.onAccessChecked(false, throwable.getMessage());
                                }
                            });
        } else {
            this.view.onAccessChecked(true, "");
        }
    }

    @Override
    public List<User> getUsers() {
        // The record's list is returned as is and may be null.
        return history.getUser();
    }

    @Override
    public String getToken() {
        // This returns the staff code.
        return history.getStaffCode() != null ? history.getStaffCode() : "";
    }

    @Override
    public List<ProPhoto> getProPhotos() {
        // The result always has at least one element. A null list becomes a new list holding one
        // blank ProPhoto. An empty list from the record gets the blank ProPhoto added to that same
        // list, which changes the record.
        List<ProPhoto> photos = this.history.getProPhoto();
        if (photos == null) {
            photos = new ArrayList();
        }

        if (photos.isEmpty()) {
            photos.add(new ProPhoto());
        }

        return photos;
    }

    public final String getCurrencySymbol() {
        return this.history.getCurSym()!= null ? this.history.getCurSym() : "";
    }
}
