package com.zaldator.m18erpcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.model.Module;
import com.zaldator.m18erpcore.fragment.ClientDetailFragment;
import com.zaldator.m18erpcore.fragment.ClientEnquiryFragment;
import com.zaldator.m18erpcore.fragment.ClientFragment;
import com.zaldator.m18erpcore.model.client.Client;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.ModuleInitializer;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SessionManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

/**
 * The customer and vendor enquiries against the stand-in server, opened behind the licence check
 * the way the ERP home opens them: by the module's route with the module name.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientEnquiryTest {

    private ErpServer server;

    @Before
    public void logIn() throws Exception {
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        SessionManager.INSTANCE.setAccount(new Account());
        AccountLogin.login(RuntimeEnvironment.getApplication(), "admin", "admin123", null, false).blockingFirst();
        ModuleRegistry.INSTANCE.loadModulesForAccount(RuntimeEnvironment.getApplication(), AppSession.getAccount()).blockingFirst();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The module's activity, started by its route with the extras the ERP home gives. */
    static FragmentActivity openModule(ModuleNode node) throws Exception {
        Module module = AppSession.findModuleByNode(node);
        // The stand-in licenses no ERP app: the home tile stays disabled, so the test starts
        // behind it, by the route the tile names.
        assertFalse(module.isAppSupported());
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ModuleInitializer.findActivity(module.getPath()))
                .putExtra("moduleName", ModuleRegistry.INSTANCE.getLocalizedModuleName(module));
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (int i = activity.getSupportFragmentManager().getFragments().size() - 1; i >= 0; i--) {
            Fragment f = activity.getSupportFragmentManager().getFragments().get(i);
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static void clickRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static ClientFragment clientTab(FragmentActivity activity) {
        ClientEnquiryFragment enquiry = shown(activity, ClientEnquiryFragment.class);
        assertNotNull(enquiry);
        return (ClientFragment) ((androidx.fragment.app.FragmentPagerAdapter) enquiry.viewPager.getAdapter()).getItem(0);
    }

    @Test
    public void customersAreListedSearchedByKeywordAndLoadedPageByPage() throws Exception {
        for (int i = 1; i <= 22; i++) {
            server.table("cus").add(new JSONObject(true).fluentPut("id", 100 + i).fluentPut("code", String.format("K%03d", i))
                    .fluentPut("desc", "Kowloon trader " + i).fluentPut("beId", 0).fluentPut("curId", 1).fluentPut("tel", "3000" + i));
        }
        FragmentActivity activity = openModule(ModuleNode.CUSTOMER);
        ClientFragment clients = clientTab(activity);
        waitFor(() -> !clients.srlRefresh.isRefreshing() && clients.adapter.getData().size() > 0);
        assertEquals(20, clients.adapter.getData().size());

        // Scrolling to the end asks for the next page.
        clients.rvClient.scrollToPosition(clients.adapter.getItemCount() - 1);
        waitFor(() -> clients.adapter.getData().size() > 20);
        assertEquals(25, clients.adapter.getData().size());

        // A keyword from the filter narrows the list, sorted by the chosen sort.
        clients.toggleFilter();
        clients.metClient.setText("golden");
        clients.btnConfirmFilter.performClick();
        waitFor(() -> !clients.srlRefresh.isRefreshing());
        assertEquals(1, clients.adapter.getData().size());
        Client client = clients.adapter.getData().get(0);
        assertEquals("C001", client.getCode());
        assertEquals("Golden Harbour Ltd", client.getDesc());
    }
}
