/*
 * Runs the server-connect presenter against an ErpServer started on a free port, with a recording
 * view that notes whether the screen closed or an error was shown. The test polls for either
 * outcome while draining the main looper. It then checks that the server's base URL reached both
 * the stored login preferences and the network config.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

/** Saving a direct server URL: the server is checked, stored with its base URL, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectPresenterTest {

    private ErpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, so the URL must be read from baseUrl() after
        // start rather than built from a fixed number.
        server = ErpServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void savingAServerUrlStoresTheServerAndClosesTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingView view = new RecordingView();
        // The outcome is not checked right after this call; it is awaited by the loop below.
        new ServerConnectPresenter(context, view).connectServer(2, "", server.baseUrl(), "");
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to ten seconds. Either finishView or showError ends the loop early, so a
        // failed connect returns at once instead of waiting out the deadline.
        while (!view.finished && view.error == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idling the main looper runs work posted to the main thread, so results delivered
            // there reach the view between sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Passing the error as the assertion message shows what the view was told whenever the
        // screen did not close.
        assertTrue(view.error, view.finished);
        assertEquals(server.baseUrl(), LoginPreferences.getInstance(context).getServer().getUrl());
        assertEquals(server.baseUrl(), NetworkConfig.getInstance().getBaseUrl());
    }

    /**
     * Records only finishView and showError, and ignores progress and messages. Being a
     * LifecycleOwner lets it be handed to ProviderHelper.from for the presenter's schedulers.
     */
    private static class RecordingView implements ScanView, LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        boolean finished;
        String error;

        @NonNull @Override public Lifecycle getLifecycle() { return lifecycle; }
        @Override public void showMessage(int message) { }
        @Override public void showProgress(String message, Disposable disposable) { }
        @Override public void hideProgress() { }
        @Override public void showError(String message) { error = String.valueOf(message); }
        @Override public String getString(int resId) { return RuntimeEnvironment.getApplication().getString(resId); }
        @Override public ProviderHelper getSchedulers() { return ProviderHelper.from(this); }
        @Override public void finishView() { finished = true; }
    }
}
