package com.zaldator.m18erptrdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18core.bean.BeSearchBean;
import com.zaldator.m18erptrdg.activity.BasicActivity;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.fragment.BasicFragment;
import com.zaldator.m18erptrdg.fragment.BasicGroupFragment;
import com.zaldator.m18erptrdg.fragment.LocationSearchFragment;
import com.zaldator.m18mobile.CE01PresenterImpl;
import com.zaldator.m18mobile.LookupService;
import com.zaldator.m18mobile.RequestFactory;
import com.zaldator.m18mobile.SessionManager;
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

import java.util.ArrayList;
import java.util.List;

import stub.erp.ErpServer;

/**
 * Basic data capture, opened by its route behind the data-capture licence check: entity and
 * location chosen, a target format, a group whose footers are filled and whose plain barcodes are
 * looked up in the user's barcode table, then the group uploaded from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicCaptureTest {

    private ErpServer server;

    @Before
    public void setUp() throws Exception {
        server = TrdgTestSupport.startAndLogIn();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The home screen's business-entity choice: Harbour Trading (HK) only.
        List<BeSearchBean> all = JSON.parseArray(RequestFactory.getBusinessEntities().blockingFirst().toJSONString(), BeSearchBean.class);
        List<BeSearchBean> chosen = new ArrayList<>();
        chosen.add(all.get(0));
        new CE01PresenterImpl(null, null, null).saveBusinessEntities(RuntimeEnvironment.getApplication(), chosen);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        SessionManager.INSTANCE.setUser(null);
        SessionManager.INSTANCE.setBusinessEntities(null);
        TrdgTestSupport.stop(server);
        LookupService.close();
        WmsScanUtils.currentFormat = null;
        WmsScanUtils.currentFormatId = null;
        WmsScanUtils.scanCodeArray = null;
    }

    private static void enter(EditText field, String text) throws Exception {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WmsCaptureTest.settle();
    }

    @Test
    public void plainBarcodesGoIntoAGroupWithFootersThatIsUploaded() throws Exception {
        // Format F1 asks for a remark on the group.
        JSONObject pattern = new JSONObject().fluentPut("fieldName", "remark").fluentPut("fieldLabel", "Remark")
                .fluentPut("displayAs", "textfield").fluentPut("fieldType", "varchar");
        server.table("wmsbcfmt").getJSONObject(0).getJSONArray("basicFields").add(new JSONObject()
                .fluentPut("field", "remark").fluentPut("barcodeField", "remark").fluentPut("tarField", "remark")
                .fluentPut("order", 1).fluentPut("pattern", pattern));

        Intent intent = TrdgTestSupport.routeIntent(ModuleNode.Basic_DATA_CAPTURE);
        BasicActivity activity = Robolectric.buildActivity(BasicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One business entity: the location search opens; WH1 is picked.
        LocationSearchFragment<LookupResult> search = TrdgTestSupport.fragment(activity, LocationSearchFragment.class);
        assertNotNull(search);
        TrdgTestSupport.waitFor(() -> !search.srlRefresh.isRefreshing() && !search.adapter.getData().isEmpty());
        for (LookupResult row : search.adapter.getData()) {
            if ("WH1".equals(row.getStCode())) search.presenter.onItemClick(row);
        }
        WmsCaptureTest.settle();
        BasicFragment basic = TrdgTestSupport.fragment(activity, BasicFragment.class);
        assertNotNull(basic);
        assertEquals(1L, basic.getModule(com.zaldator.m18mobile.WmsDataRepository.class).getBeId());
        assertEquals("Main Warehouse (WH1)", basic.lfLocation.getValue());

        // The target format typed by its code; then a group of it is added and opens.
        enter(basic.lfTarget.tvContent, "F1");
        assertEquals("F1", basic.lfTarget.getValue());
        basic.ivAdd.performClick();
        WmsCaptureTest.settle();
        BasicGroupFragment group = TrdgTestSupport.fragment(activity, BasicGroupFragment.class);
        assertNotNull(group);
        List<AppSettingFooter> footers = group.fieldsAdapter.getData();
        assertEquals(1, footers.size());
        group.fieldsAdapter.onValueChanged(footers.get(0), "Shelf 3", "Shelf 3");

        // A plain product barcode twice: found in the user's barcode table and merged into one row.
        enter(group.svBarCode.getSearchEditor(), "P001");
        enter(group.svBarCode.getSearchEditor(), "P001");
        WmsGroup captured = basic.presenter.getGroups().get(0);
        assertEquals(1, captured.getWmsData().size());
        WmsData row = captured.getWmsData().get(0);
        assertEquals("P001", row.getProCode());
        assertEquals(2.0, row.getQty(), 0);
        assertEquals("Shelf 3", captured.getBasicFieldsData().get("remark"));
        // A plain code that is not in the table is an invalid barcode.
        enter(group.svBarCode.getSearchEditor(), "NOPE-42");
        WmsCaptureTest.assertMessage(activity, R.string.m18erptrdg_message_invalid_barcode);

        // Back on the list, the group is uploaded with today's date and the logged-in user.
        activity.onBackPressed();
        WmsCaptureTest.settle();
        basic.ivUpload.performClick();
        basic.tvUpload.performClick();
        WmsCaptureTest.settle();
        WmsCaptureTest.confirm();
        assertEquals(WmsGroup.Status.TICK, basic.presenter.getGroups().get(0).getStatus());
        assertEquals(1, server.table("wmsDoc").size());
        JSONObject doc = server.table("wmsDoc").getJSONObject(0);
        assertEquals("Shelf 3", JSON.parseObject(doc.getString("basicFields")).getString("remark"));
        assertEquals(2.0, doc.getJSONArray("rows").getJSONObject(0).getDoubleValue("pro.qty"), 0);
    }
}
