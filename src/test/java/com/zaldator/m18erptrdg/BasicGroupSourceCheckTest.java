/*
 * Checks the basic group screen's source-document check. After logging in and keeping one business
 * entity, the test scans a group on the capture screen and attaches a hand-built
 * BasicGroupFragment with its own WmsGroupPresenter to group 0. It then gives that group a list of
 * source-document products. With only P002 in the list, a refresh marks the group PROFAIL and
 * refuses the upload. Adding the scanned product's code and refreshing again returns the group to
 * NIL and allows the upload. The io scheduler runs at once during the test, and tearDown resets it
 * along with the static session and scan-format state.
 */
package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import androidx.fragment.app.Fragment;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.zaldator.m18erptrdg.fragment.WmsDataFragment;
import com.zaldator.m18erptrdg.fragment.WmsGroupFragment;
import com.zaldator.m18erptrdg.fragment.WmsScannerFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import android.Manifest;
import java.lang.reflect.Field;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18mobile.OfflineQueryStore;
import org.robolectric.shadows.ShadowDialog;
import com.alibaba.fastjson.JSON;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18core.bean.BeSearchBean;
import com.zaldator.m18erptrdg.activity.WmsDataCaptureActivity;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;
import com.zaldator.m18erptrdg.fragment.WmsDataCaptureFragment;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.CE01PresenterImpl;
import com.zaldator.m18mobile.LookupService;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.RequestFactory;
import com.zaldator.m18mobile.Router;
import com.zaldator.m18mobile.WmsDataRepository;
import com.zaldator.m18mobile.WmsScanUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import stub.erp.ErpServer;
import android.os.Bundle;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18erptrdg.fragment.BasicGroupFragment;
import com.zaldator.m18mobile.WmsGroupPresenter;
/**
 * The basic group screen's source-document check: a group holding a product that its source
 * document lacks is marked and may not be uploaded; once the product belongs, it may.
 * The group is scanned on capture (logged in, behind the licence check, as WmsCaptureTest does).
 */
@RunWith(RobolectricTestRunner.class)
public class BasicGroupSourceCheckTest {

    private ErpServer server;
    private WmsDataCaptureActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started first, because the client's base URL must point at it before the login.
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        // The screen's start-up and scan chains run their io work at once, as on a quick device.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The login has to finish before the business entities are requested on the next lines.
        AccountLogin.login(RuntimeEnvironment.getApplication(), "admin", "admin123", null, false).blockingFirst();
        // The home screen's business-entity choice: Harbour Trading (HK) only.
        List<BeSearchBean> all = JSON.parseArray(RequestFactory.getBusinessEntities().blockingFirst().toJSONString(), BeSearchBean.class);
        List<BeSearchBean> chosen = new ArrayList<>();
        // Only the first entity returned is kept, so the capture screen sees a single business
        // entity.
        chosen.add(all.get(0));
        // The presenter is built with null collaborators only to store the chosen entities for the
        // application.
        new CE01PresenterImpl(null, null, null).saveBusinessEntities(RuntimeEnvironment.getApplication(), chosen);
    }

    @After
    public void tearDown() {
        // Reset first so the changed io scheduler does not carry into other test classes.
        RxJavaPlugins.reset();
        // The session is static: later tests start logged out.
        SessionManager.INSTANCE.setAccount(new Account());
        SessionManager.INSTANCE.setUser(null);
        SessionManager.INSTANCE.setBusinessEntities(null);
        server.stop();
        LookupService.close();
        // The scan format is held in static fields, so it is cleared here and the next capture
        // starts with no format chosen.
        WmsScanUtils.currentFormat = null;
        WmsScanUtils.currentFormatId = null;
    }


    /**
     * Only the code is set; the test passes when this code matches a row's product code, so
     * nothing else is needed for the check.
     */
    static WmsProLookupResult sourcePro(String code) {
        WmsProLookupResult pro = new WmsProLookupResult();
        pro.setStCode(code);
        return pro;
    }

    @Test
    public void aProductOutsideTheSourceDocumentBlocksTheUpload() throws Exception {
        // openCapture and scan come from WmsCaptureTest; after one scan, group 0 holds the scanned
        // row.
        WmsDataCaptureFragment capture = WmsCaptureTest.openCapture();
        WmsCaptureTest.scan(capture, WmsCaptureTest.SCAN_U1);
        WmsGroup group = capture.presenter.getGroups().get(0);

        // The group screen is built by hand rather than opened from the list.
        BasicGroupFragment groupFragment = new BasicGroupFragment();
        WmsGroupPresenter presenter = new WmsGroupPresenter(groupFragment);
        Bundle bundle = new Bundle();
        // wmsGroupIndex 0 tells the fragment to show the group that was just scanned.
        bundle.putInt("wmsGroupIndex", 0);
        groupFragment.setArguments(bundle);
        // The presenter is set before the fragment is added, so it is in place when the fragment
        // starts up.
        groupFragment.setPresenter(presenter);
        capture.addChildFragment(groupFragment);
        // Lets the fragment's start-up work finish on the main looper before the check runs.
        WmsCaptureTest.settle();

        List<WmsProLookupResult> sourcePros = new ArrayList<>();
        sourcePros.add(sourcePro("P002"));
        // The group keeps this same list, so the product added to it later is seen by the next
        // refresh without setting the list again.
        group.setWmsProLookupResults(sourcePros);
        presenter.refresh();
        // PROFAIL follows because the scanned row's product is not P002, the only code in the
        // source list.
        assertEquals(WmsGroup.Status.PROFAIL, group.getStatus());
        assertFalse(presenter.canUpload());

        // The scanned row's own product code is added, so its product now belongs to the source
        // document.
        sourcePros.add(sourcePro(group.getWmsData().get(0).getProCode()));
        presenter.refresh();
        // The second refresh clears the mark back to NIL, so it does more than set PROFAIL.
        assertEquals(WmsGroup.Status.NIL, group.getStatus());
        assertTrue(presenter.canUpload());
    }
}
