/*
 * Presenter for a server connection screen: it validates user input, checks a SaaS code, server
 * URL or M18 id against the server, and saves the chosen server. Each check builds an Rx chain
 * that runs on the io scheduler, shows progress on subscribe, hides it on next, error and finally,
 * and reports a result or an error message to the view on the main thread. The chains set the
 * global NetworkConfig base URL before calling AccountApi, so the URL set last is the one later
 * requests use. connectServer also stores the server in SessionManager and AppStorage, then
 * fetches and saves the domain-login flag before closing the view.
 */
package com.zaldator.m18mobile;

import io.reactivex.ObservableSource;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldator.m18core.R;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;

public class ServerConnectPresenter implements ScanContract {

    /**
     * Every message, progress dialog and main-thread scheduler goes through this view.
     */
    public ScanView view;
    /**
     * Used for string resources and for AppStorage and AppSettings.
     */
    public Context context;

    public ServerConnectPresenter(Context context, ScanView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public boolean checkSaasCodeNotEmpty(String saasCode) {
        // TextUtils.isEmpty treats null and "" alike, so both show the empty-code message and
        // return false.
        if (TextUtils.isEmpty(saasCode)) {
            view.showMessage(R.string.m18core_message_saas_code_empty);
            return false;
        }
        return true;
    }

    @Override
    @SuppressLint("checkResult")
    public void checkSaasCode(String saasCode) {
        // getServerUrlWithFallback resolves a URL for the code, then verifySaasCode sets it as the
        // base URL and checks the server; the final Boolean chooses the success or failure
        // message.
        final Observable<Boolean> checkServerObservable = AccountApi
                .getServerUrlWithFallback(saasCode)
                .flatMap(this::verifySaasCode);

        // On success hideProgress runs from doOnNext and again from doFinally, so the view must
        // accept repeated calls; the dialog receives the Disposable from doOnSubscribe.
        checkServerObservable
                .subscribeOn(RxSchedulers.io())
                .observeOn(view.getSchedulers().mainThread())
                .doOnSubscribe(this::showVerifyProgress)
                .doFinally(view::hideProgress)
                .doOnNext(this::hideVerifyProgressOnSuccess)
                .doOnError(this::hideVerifyProgressOnError)
                .subscribe(this::showVerifyResult, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only the throwable's message is shown, and it is null for exceptions
                        // built without one.
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public boolean checkServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            view.showMessage(R.string.m18core_message_server_url_empty);
            return false;
        }

        // Both checks must pass; an empty URL has already been rejected above with its own
        // message.
        if (UrlValidator.isWellFormed(url) && UrlValidator.isSupported(url)) {
            return true;
        }

        view.showMessage(R.string.m18core_message_server_url_illegal);
        return false;
    }

    @Override
    @SuppressLint("checkResult")
    public void connectToUrl(String serverUrl) {
        try {
            // Set before the check so checkCawId goes to the new URL; if this throws
            // IllegalArgumentException, the illegal-URL message is shown and no request is made.
            NetworkConfig.getInstance().setBaseUrl(serverUrl);

        } catch (IllegalArgumentException e) {
            view.showMessage(R.string.m18core_message_server_url_illegal);
            return;
        }

        // Checks with an empty id, unlike connectByM18Id, which passes the user's id.
        final Observable<Boolean> checkServerObservable = AccountApi
                .checkCawId("");

        checkServerObservable
                .subscribeOn(RxSchedulers.io())
                .observeOn(view.getSchedulers().mainThread())
                .doOnSubscribe(this::showUrlProgress)
                .doFinally(view::hideProgress)
                .doOnNext(this::hideUrlProgressOnSuccess)
                .doOnError(this::hideUrlProgressOnError)
                .subscribe(this::showUrlResult, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    @SuppressLint("checkResult")
    public void connectServer(int connectType, String saasCode, String serverUrl, String m18Id) {
        // Built from all four inputs; connectType decides which of saasCode, serverUrl or m18Id
        // resolveServerUrl reads.
        Server server = new Server();

        server.setServerType(connectType);
        server.setSaaSCode(saasCode);
        server.setServerUrl(serverUrl);
        server.setM18Id(m18Id);

        // Order matters: disableRegDevice makes the resolved URL the base URL before checkSession
        // runs against it, the session answer sets the register-device flag, and persistServer
        // saves last.
        final Observable<Boolean> observable = resolveServerUrl(server)
                .map(url -> disableRegDevice(server, url))
                .flatMap(url ->
                        AccountApi.checkSession()
                        .map(enabled -> setRegDeviceEnabled(server, url, enabled))
                )
                .map(url -> persistServer(server, url));


        // On success onConnectResult starts a second chain; on error only the message is shown and
        // nothing is saved, though the base URL has already changed if disableRegDevice ran.
        observable
                .subscribeOn(RxSchedulers.io())
                .observeOn(view.getSchedulers().mainThread())
                .doOnSubscribe(this::showSavingProgress)
                .doFinally(view::hideProgress)
                .doOnNext(this::hideSavingProgressOnSuccess)
                .doOnError(this::hideSavingProgressOnError)
                .subscribe(this::onConnectResult, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public Server getServer() {
        // Returns the session's current server, which is the one built here only after
        // connectServer has saved it.
        return SessionManager.INSTANCE.getServer();
    }

    @NonNull
    public final Observable<String> resolveServerUrl(@NonNull Server server) {
        // Stays null for any type other than 1, 2 or 3, and for types 1 and 3 when the code or id
        // is empty; it then falls back to an empty URL below.
        Observable<String> resolveUrlObservable = null;

        switch (server.getServerType()) {
            // Type 1 asks for the SaaS code's URL, and requireSaasCode turns an empty answer into
            // an RxApiException.
            case 1:
                if (!TextUtils.isEmpty(server.getSaaSCode())) {
                    resolveUrlObservable = AccountApi.getServerUrlWithFallback(server.getSaaSCode())
                            .map(this::requireSaasCode);
                }
                break;

            // Type 2 uses the URL the user typed, as is.
            case 2:
                resolveUrlObservable = Observable.just(server.getServerUrl());

                break;

            // Type 3 resolves the M18 id locally first and asks the server only when that gives
            // null or empty.
            case 3:
                if (!TextUtils.isEmpty(server.getM18Id())) {
                    String serverUrl = ServerUrlResolver.resolveBaseUrl(server.getM18Id());

                    if (serverUrl == null || TextUtils.isEmpty(serverUrl)) {
                        resolveUrlObservable = AccountApi.getServerUrl(server.getM18Id())
                                .map(this::requireCompanyId);

                    } else {
                        resolveUrlObservable = Observable.just(serverUrl);
                    }
                }
                break;
        }

        if (resolveUrlObservable == null) {
            // The empty URL goes on to disableRegDevice and is set as the base URL.
            resolveUrlObservable = Observable.just("");
        }

        return resolveUrlObservable;
    }

    @NonNull
    public String requireSaasCode(@Nullable String saasCode) {
        // validateSaasCode throws a checked RxApiException, which sneakyThrow rethrows unchanged,
        // so this method needs no throws clause and RxJava passes the exception to onError.
        try {
            validateSaasCode(saasCode);
            return saasCode;
        } catch (Throwable throwable) {
            // The throw only satisfies the compiler, because sneakyThrow itself always throws.
            throw sneakyThrow(throwable);
        }
    }

    @NonNull
    public String requireCompanyId(@Nullable String companyId) {
        try {
            validateCompanyId(companyId);
            return companyId;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常而原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Records the checkSession answer on the server and hands the url on unchanged, so the next
     * map step still gets the URL.
     */
    @NonNull
    public static String setRegDeviceEnabled(
            @NonNull Server server,
            @NonNull String url,
            Boolean enabled
    ) throws Exception {
        server.setEnableRegDevice(enabled);
        return url;
    }

    @NonNull
    public static String disableRegDevice(
            @NonNull Server server,
            @NonNull String url
    ) throws Exception {
        // Holds the same SessionManager.class lock as persistServer; registration stays off until
        // checkSession answers.
        synchronized (SessionManager.class) {
            NetworkConfig.getInstance().setBaseUrl(url);
            server.setEnableRegDevice(false);

            return url;
        }
    }

    /**
     * Saves the base URL as it stands in NetworkConfig, not the passed value. The server goes to
     * the session and to AppStorage, both under the lock.
     */
    @NonNull
    private Boolean persistServer(@NonNull Server server, String success) throws Exception {
        synchronized (SessionManager.class) {
            server.setUrl(NetworkConfig.getInstance().getBaseUrl());
            SessionManager.INSTANCE.setServer(server);

            // The session is updated first, so it already holds the new server if
            // AppStorage.saveServer throws.
            AppStorage.saveServer(context, server);

            return true;
        }
    }

    private String validateSaasCode(String response) throws Exception {
        // Null and empty responses both fail with HTTP 400 and the localized incorrect-code
        // message.
        if (TextUtils.isEmpty(response)) {
            throw new RxApiException(
                    HttpURLConnection.HTTP_BAD_REQUEST,
                    context.getString(R.string.m18core_messge_saas_code_incorrect)
            );
        }

        return response;
    }

    private String validateCompanyId(String serverUrl) throws Exception {
        // Same rule as validateSaasCode, but with the company-id error message.
        if (TextUtils.isEmpty(serverUrl)) {
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST,
                    context.getString(R.string.m18core_message_company_id_error));
        }

        return serverUrl;
    }

    /**
     * The value comes from getServerUrlWithFallback and becomes the base URL before checkCawId
     * runs with an empty id; an empty value fails with HTTP 400 first.
     */
    private ObservableSource<Boolean> verifySaasCode(String saasCode) throws Exception {
        if (TextUtils.isEmpty(saasCode)) {
            throw new RxApiException(
                    HttpURLConnection.HTTP_BAD_REQUEST,
                    context.getString(R.string.m18core_messge_saas_code_incorrect)
            );
        }

        NetworkConfig.getInstance().setBaseUrl(saasCode);
        return AccountApi.checkCawId("");
    }

    private void showVerifyProgress(Disposable viewDisposable) throws Exception {
        view.showProgress(context.getString(R.string.m18core_message_connecting),
                viewDisposable);
    }

    private void hideVerifyProgressOnSuccess(Boolean unused) throws Exception {
        view.hideProgress();
    }

    private void hideVerifyProgressOnError(Throwable throwable) throws Exception {
        view.hideProgress();
    }

    private void showVerifyResult(Boolean unused) throws Exception {
        // The Boolean from checkCawId picks the message: true shows connected, false shows failed.
        view.showMessage(unused
                ? R.string.m18core_message_server_connected_succeed
                : R.string.m18core_message_server_connected_failed);
    }

    private void showUrlProgress(Disposable viewDisposable) throws Exception {
        view.showProgress(context.getString(R.string.m18core_message_connecting),
                viewDisposable);
    }

    private void hideUrlProgressOnSuccess(Boolean unused) throws Exception {
        view.hideProgress();
    }

    private void hideUrlProgressOnError(Throwable throwable) throws Exception {
        view.hideProgress();
    }

    private void showUrlResult(Boolean unused) throws Exception {
        view.showMessage(unused
                ? R.string.m18core_message_server_connected_succeed
                : R.string.m18core_message_server_connected_failed);
    }

    private void showM18IdProgress(Disposable viewDisposable) throws Exception {
        view.showProgress(context.getString(R.string.m18core_message_connecting),
                viewDisposable);
    }

    private void hideM18IdProgressOnSuccess(Boolean unused) throws Exception {
        view.hideProgress();
    }

    private void hideM18IdProgressOnError(Throwable throwable) throws Exception {
        view.hideProgress();
    }

    /**
     * Same true/false message choice as showVerifyResult, for the M18 id check.
     */
    private void showM18IdResult(Boolean unused) throws Exception {
        view.showMessage(unused
                ? R.string.m18core_message_server_connected_succeed
                : R.string.m18core_message_server_connected_failed);
    }

    @Override
    public boolean checkM18IdNotEmpty(String saasCode) {
        // The argument is checked as an M18 id; null or empty shows the M18-id-empty message.
        if (TextUtils.isEmpty(saasCode)) {
            view.showMessage(R.string.m18core_message_m18_id_empty);
            return false;
        }
        return true;
    }

    @Override
    @SuppressLint("checkResult")
    public void connectByM18Id(String m18Id) {
        // Local resolution comes first, and AccountApi.getServerUrl is asked only when it returns
        // null or empty.
        String serverUrl = ServerUrlResolver.resolveBaseUrl(m18Id);

        final Observable<String> serverUrlObservable = serverUrl != null && !TextUtils.isEmpty(serverUrl)
                ? Observable.just(serverUrl)
                : AccountApi.getServerUrl(m18Id);

        final Observable<Boolean> checkServerObservable = serverUrlObservable
                .map(it -> {
                    // The base URL is set inside the chain, on the io thread, before checkCawId
                    // runs with the user's id.
                    NetworkConfig.getInstance().setBaseUrl(it);
                    return true;
                })
                .flatMap(unused -> AccountApi.checkCawId(m18Id));

        checkServerObservable
                .subscribeOn(RxSchedulers.io())
                .observeOn(view.getSchedulers().mainThread())
                .doOnSubscribe(this::showM18IdProgress)
                .doFinally(view::hideProgress)
                .doOnNext(this::hideM18IdProgressOnSuccess)
                .doOnError(this::hideM18IdProgressOnError)
                .subscribe(this::showM18IdResult, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    private void showSavingProgress(Disposable viewDisposable) throws Exception {
        // Uses view.getString, unlike the other progress helpers, which go through context.
        view.showProgress(view.getString(R.string.m18base_saving), viewDisposable);
    }

    private void hideSavingProgressOnSuccess(Boolean unused) throws Exception {
        view.hideProgress();
    }

    private void hideSavingProgressOnError(Throwable throwable) throws Exception {
        view.hideProgress();
    }

    /**
     * Closes the screen once the domain-login flag is saved; the Boolean is ignored.
     */
    private void finishServerSave(Boolean success) throws Exception {
        view.finishView();
    }

    /**
     * Stores the server's answer under domainLoginEnabled and always yields true, so
     * finishServerSave runs.
     */
    private Boolean saveDomainLoginEnabled(Boolean success) throws Exception {
        AppSettings settings = AppSettings.getInstance(context);

        settings.putBoolean("domainLoginEnabled", success);

        return true;
    }

    private void onConnectResult(Boolean success) throws Exception {
        // Runs after the server is saved: it fetches the domain-login flag, stores it, then closes
        // the view; its own argument is not read.
        Observable<Boolean> observable = AccountApi.getDomainLoginEnabled()
                .map(this::saveDomainLoginEnabled);

                observable.subscribeOn(RxSchedulers.io())
                .observeOn(view.getSchedulers().mainThread())
                .subscribe(this::finishServerSave, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the flag is stored as false and the view stays open, because
                        // finishServerSave only runs on success.
                        AppSettings settings = AppSettings.getInstance(context);

                        settings.putBoolean("domainLoginEnabled", false);
                    }
                });
    }
}
