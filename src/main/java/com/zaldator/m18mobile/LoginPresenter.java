/*
 * Drives the login screen: it validates input, resolves the server's base URL and runs login,
 * device registration and password reset as RxJava chains that report to ILoginView. Every network
 * flow starts with buildServerRequest, which turns the session Server's SaaS code, server URL or
 * M18 id into a base URL and stores it through applyServer before the account call runs. Chains go
 * through RxSchedulers and are bound to the view's lifecycle. They show loading on subscribe and
 * hide it on next, error and finally. Server state is shared through SessionManager.INSTANCE, and
 * applyServer updates it under a lock on the SessionManager class.
 */
package com.zaldator.m18mobile;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldator.m18core.R;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18networks.networkSetting.model.MfaApiException;

public class LoginPresenter implements ILoginPresenter {

  /**
   * Runs after init's server sync. The logo is refreshed because its URL is built from the server
   * URL the sync just stored, and then the registration flag is fetched.
   */
  private void onSyncDone(Boolean object) throws Exception {
    view.refreshAppLogo();
    fetchRegDeviceStatus();
  }

  /**
   * Sits in the login chain after M18 id verification and returns the AccountLogin request, whose
   * emission ends the chain's success path.
   */
  private ObservableSource<Boolean> requestLogin(String usercode, String password, String saasCawId, boolean unlockAll,
      Boolean object) throws Exception {
    return AccountLogin.login(context, usercode, password, saasCawId, unlockAll);
  }

  public Context context;

  public ILoginView view;

  public LoginPresenter(Context context, ILoginView view) {
    this.context = context;
    this.view = view;
  }

  @SuppressLint(value = {"checkResult"})
  @Override public void registerDevice(String usercode, String email) {
    Server server = getServer();
    // With a missing or unconfigured server, the dialog is shown and no request is made.
    if (!checkServer(server)) {
      view.showServerNotSetupDialog();
      return;
    }
    // The device model serves as the CAW device id. The mobile id comes from getDeviceId, which
    // generates and saves one when none is stored.
    String cawDeviceId = Build.MODEL;
    String mobileDeviceId = getDeviceId();
    // The base URL is resolved and stored first, so the registration call goes to the server just
    // applied.
    buildServerRequest(server).flatMap(
        result -> AccountApi.registerDevice(cawDeviceId, usercode,
            mobileDeviceId, email)).compose(
        RxSchedulers.applySchedulers()).compose(
        this.view.getLifecycleProvider().bindToLifecycle()).doOnSubscribe(
        disposable -> onMfaStart(
            disposable)).doOnNext(
        result -> hideProgressOnRegister(
            result)).doOnError(
        throwable -> hideProgressOnRegisterError(
            throwable)).doFinally(
            this.view::hideLoading).subscribe(
        result -> showRegisterDeviceSuccess(
            result),
        new ErrorConsumer() {

          @Override
          public void onError(Throwable throwable) {
            LoginPresenter.getView(
                LoginPresenter.this).showMessageDialog(
                LoginPresenter.getView(
                    LoginPresenter.this).getString(
                    R.string.m18core_label_register_device),
                throwable.getMessage());
          }
        });
  }

  @SuppressLint(value = {"checkResult"})
  @Override public void login(final String usercode, final String password, final String saasCawId,
      final boolean unlockAll) {
    Server server = getServer();
    // Credentials are checked before the server, so an empty user code or password is reported
    // even when no server is set up.
    if (!checkCredentials(usercode, password)) {
      return;
    }
    if (!checkServer(server)) {
      view.showServerNotSetupDialog();
      return;
    }
    // Steps run in order: URL resolution, then M18 id verification, then login. Each starts only
    // after the previous one emits, and any error skips the rest and reaches the error consumer
    // below.
    buildServerRequest(server).flatMap((result) -> {
      return AccountApi.verifyM18Id(server.getM18Id());
    }).flatMap((result) -> {
      return requestLogin(usercode, password, saasCawId, unlockAll, result);
    }).compose(RxSchedulers.applySchedulers()).compose(view.getLifecycleProvider().bindToLifecycle()).doOnSubscribe((disposable) -> {
      showLoginProgress(disposable);
    }).doFinally(view::hideLoading).doOnNext(object -> {
            hideProgressOnLogin(object);
          }
        ).doOnError(throwable -> {
              hideProgressOnLoginError(throwable);
            }
        ).doOnError(
            throwable ->
                hideProgressOnMfaError(throwable)).subscribe(object -> {
              onMfaSuccess(object);}, new ErrorConsumer() {
      @Override
      public void onError(Throwable throwable) {
        // MFA errors open the MFA prompt with the same credentials; a code the server refused
        // also shows the server's message.
        if (throwable instanceof MfaApiException) {
          if (!TextUtils.isEmpty(saasCawId)) getView(LoginPresenter.this).showLoginError(throwable.getMessage());
          getView(LoginPresenter.this).showMfaCodeDialog(usercode, password);
        } else {
          getView(LoginPresenter.this).showLoginError(throwable.getMessage());
        }
      }
    });
  }

  private void showLoginProgress(Disposable disposable) throws Exception {
    view.
        showLoadingDialog(view.getString(
            R.string.m18core_logining),
            disposable);
  }

  private void hideProgressOnLogin(Boolean object) throws Exception {
    view.hideLoading();
  }

  private void hideProgressOnLoginError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void hideProgressOnMfaError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void onMfaSuccess(Boolean object)throws Exception {
    view.onLoginSuccess();
  }

  private void onMfaStart(Disposable disposable) throws Exception{
    view.showLoading();
  }

  private void hideProgressOnRegister(Boolean object) throws Exception{
    view.hideLoading();
  }

  private void hideProgressOnRegisterError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void showRegisterDeviceSuccess(Boolean object) throws Exception {
    view.showMessageDialog(view.getString(
        R.string.m18core_label_register_device),
        view.getString(
            R.string.m18core_message_send_mail_completed));
  }

  @Override public boolean isTermAccepted() {
    // The acceptance flag lives in DeviceSettings and is set by acceptTerm.
    return DeviceSettings.getInstance(context).isConfirmed();
  }

  @Override public String getLastLoginCode() {
    return LoginCache.getLastUserCode();
  }

  public final boolean checkM18Id(String m18Id) {
    if (TextUtils.isEmpty(m18Id)) {
      view.showToast(R.string.m18core_message_m18_id_empty);
      return false;
    }
    return true;
  }

  @Override public void acceptTerm() {
    DeviceSettings.getInstance(
        context).setConfirmed(
        true);
  }

  public final Server getServer() {
    return SessionManager.INSTANCE.getServer();
  }

  @Override public String getAppLogoUrl() {
    Server server = getServer();
    if (server != null && !TextUtils.isEmpty(
        server.getUrl())) {
      // The path is appended to the stored URL with no separator added. With no server or an empty
      // URL, an empty string is returned.
      return server.getUrl() + "jsf/rfws/image/getAppLogo";
    }
    return "";
  }

  @Override public void requestRegisterDevice() {
    if (!checkServer(getServer())) {
      view.showServerNotSetupDialog();
    } else {
      view.showRegisterDeviceDialog();
    }
  }

  public final boolean checkServerUrl(String serverUrl) {
    // An empty URL and an unparseable URL each show their own toast and return false. Only a URL
    // that UrlParser accepts passes.
    if (!TextUtils.isEmpty(serverUrl)) {
      if (UrlParser.parse(serverUrl) == null) {
        view.showToast(R.string.m18core_message_server_url_illegal);
        return false;
      }
      return true;
    }
    view.showToast(R.string.m18core_message_server_url_empty);
    return false;
  }

  @Override public String getLastPassword() {
    return LoginCache.getLastPassword();
  }

  @Override public void openSetting() {
    view.openLoginSetting();
  }

  @SuppressLint(value = {"checkResult"})
  @Override public void init(final Bundle bundle) {
    Server server = getServer();
    if (server != null) {
      // Errors are swallowed, so a failed sync skips the logo refresh and the registration flag
      // fetch and leaves the screen unchanged.
      buildServerRequest(server).compose(RxSchedulers.applySchedulers()).compose(view.getLifecycleProvider().bindToLifecycle()).subscribe(object -> onSyncDone(object),
          new ErrorConsumer() {

            @Override
            public void onError(Throwable throwable) {
            }
          });
    }
  }

  @Override public void requestResetPassword() {
    Server server = getServer();
    if (!checkServer(server)) {
      view.showServerNotSetupDialog();
    } else {
      view.showForgotPasswordDialog();
    }
  }

  @Override public boolean isServerNotSetup() {
    Server server = getServer();
    if (server == null) {
      return true;
    }
    // Each server type needs one field: type 1 the SaaS code, type 2 the server URL, type 3 the
    // M18 id. An empty field, or any other type, counts as not set up.
    switch (server.getServerType()) {
      case 1: {
        return TextUtils.isEmpty(
            server.getSaaSCode());
      }
      case 2: {
        return TextUtils.isEmpty(
            server.getServerUrl());
      }
      case 3: {
        return TextUtils.isEmpty(
            server.getM18Id());
      }
    }
    return true;
  }

  public final boolean checkSaasCode(String saascode) {
    if (TextUtils.isEmpty(saascode)) {
      view.showToast(R.string.m18core_message_saas_code_empty);
      return false;
    }
    return true;
  }

  @SuppressLint(value = {"checkResult"})
  public final void fetchRegDeviceStatus() {
    // Without an access token the flag is not fetched, and registration is shown as disabled.
    if (!TextUtils.isEmpty(LoginCache.getAccessToken())) {
      // The fetched flag passes through EnableRegDeviceFunction, which stores it on the session
      // server before the view sees it. Fetch errors are ignored.
      AccountApi.fetchRegDeviceEnabled().compose(
          RxSchedulers.applySchedulers()).compose(view.getLifecycleProvider().bindToLifecycle()).map(new EnableRegDeviceFunction(this)).subscribe(object -> showRegDeviceState(object), new ErrorConsumer() {

        @Override
        public void onError(Throwable throwable) {
        }
      });
    } else {
      view.updateRegisterDevice(false);
    }
  }

  /**
   * Used as an Rx map step: it records the flag on the current server and returns it unchanged so
   * the chain can pass it on.
   */
  public Boolean setEnableRegDevice(final Boolean enableRegDevice) {
    updateRegDevice(enableRegDevice);
    return enableRegDevice;
  }

  private void showRegDeviceState(Boolean enableRegDevice) throws Exception {
    view.updateRegisterDevice(enableRegDevice);
  }

  @Override public boolean isRegisterDeviceEnabled() {
    Server server = getServer();
    if (server != null) {
      return server.isEnableRegDevice();
    }
    return false;
  }

  public static ILoginView getView(LoginPresenter presenter) {
    return presenter.view;
  }

  public final String getDeviceId() {
    String deviceId = DeviceSettings.getInstance(
        context).getDeviceId();
    // When DeviceSettings holds no id, a new one is generated and saved through LoginStore before
    // being returned.
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = DeviceIdUtil.generateDeviceId(
          context);
      LoginStore.saveDeviceId(
          context, deviceId);
    }
    return deviceId;
  }

  private Boolean updateRegDevice(final Boolean enableRegDevice) {
    // Writes to the Server held by SessionManager, which isRegisterDeviceEnabled later reads.
    getServer().setEnableRegDevice(
        enableRegDevice);
    return enableRegDevice;
  }

  /**
   * Picks the source of the base URL by server type and maps the URL through applyServer. The
   * returned stream therefore emits TRUE once that step has finished.
   */
  public final Observable<Boolean> buildServerRequest(Server server) {
    Observable<String> request;
    if (server.getServerType() == 1) {
      request = AccountApi.resolveSaasUrl(server.getSaaSCode());
    } else if (server.getServerType() == 2) {
      request = Observable.just(server.getServerUrl());
    } else if (server.getServerType() == 3) {
      String m18Id = server.getM18Id();
      String url = ServerUrlResolver.resolveBaseUrl(m18Id);
      // For type 3, a URL resolved locally from the M18 id is used directly. Only a null or empty
      // result falls back to a network lookup.
      if (url == null || TextUtils.isEmpty(url)) {
        request = AccountApi.resolveM18IdUrl(m18Id);
      } else {
        request = Observable.just(url);
      }
    } else {
      // Any other type yields an empty URL, which applyServer still passes to NetworkConfig when
      // the session server has the same type.
      request = Observable.just("");
    }
    // The empty doOnError lets errors reach each caller's error consumer unchanged.
    return request.map((Function<String, Boolean>) url -> applyServer(server, url)).doOnError(throwable -> {
    });
  }

  private Boolean applyServer(Server serverIn, String url) {
    // The lock makes the comparison and the store a single step relative to other code locking the
    // same class.
    synchronized (SessionManager.class) {
      Server serverOut = getServer();
      // If the session server changed while the request ran, the URL is dropped but TRUE is still
      // emitted. For example, a type 2 request that returns after the user switched to a type 1
      // server leaves NetworkConfig untouched.
      if (serverOut.getServerType() != serverIn.getServerType()) {
        return Boolean.TRUE;
      }
      // Within one type, the identifying field must be non-empty and equal to the request's value;
      // any mismatch also drops the URL.
      switch (serverOut.getServerType()) {
        case 1: {
          if (TextUtils.isEmpty(
              serverOut.getSaaSCode()) || !serverOut.getSaaSCode().equals(
              serverIn.getSaaSCode())) {
            return Boolean.TRUE;
          }
        }
        break;
        case 2: {
          if (TextUtils.isEmpty(
              serverOut.getServerUrl()) || !serverOut.getServerUrl().equals(
              serverIn.getServerUrl())) {
            return Boolean.TRUE;
          }
        }
        break;
        case 3: {
          if (TextUtils.isEmpty(
              serverOut.getM18Id()) || !serverOut.getM18Id().equals(
              serverIn.getM18Id())) {
            return Boolean.TRUE;
          }
        }
        break;
      }
      NetworkConfig.getInstance().setBaseUrl(url);
      // The URL is read back from NetworkConfig rather than copied from the argument, so the saved
      // server holds the value the network layer keeps.
      serverIn.setUrl(
          NetworkConfig.getInstance().getBaseUrl());
      SessionManager sessionManager = SessionManager.INSTANCE;
      // The request's Server object replaces the session one and is persisted through AppStorage.
      sessionManager.setServer(serverIn);
      AppStorage.saveServer(context, serverIn);
      return Boolean.TRUE;
    }
  }

  public final boolean checkCredentials(String usercode, String password) {
    // The user code is checked first, so when both fields are empty only the code field gets focus
    // and a toast.
    if (TextUtils.isEmpty(usercode)) {
      view.focusLoginCode();
      view.showToast(R.string.m18core_message_m18core_code_empty);
      return false;
    }
    if (TextUtils.isEmpty(password)) {
      view.focusPassword();
      view.showToast(R.string.m18core_message_password_empty);
      return false;
    }
    return true;
  }

  /**
   * Uses the same per-type rules as isServerNotSetup, but each check shows a toast for an empty or
   * invalid field. A null server or an unknown type fails silently.
   */
  public final boolean checkServer(Server server) {
    if (server == null) {
      return false;
    }
    switch (server.getServerType()) {
      case 1: {
        return checkSaasCode(server.getSaaSCode());
      }
      case 2: {
        return checkServerUrl(server.getServerUrl());
      }
      case 3: {
        return checkM18Id(server.getM18Id());
      }
    }
    return false;
  }

  @SuppressLint(value = {"checkResult"})
  @Override public void resetPassword(final String usercode) {
    Server server = getServer();
    if (!checkServer(server)) {
      view.showServerNotSetupDialog();
      return;
    }
    // As with registration, the reset request is sent only after the base URL is resolved and
    // stored.
    buildServerRequest(server).flatMap((result) -> {
      return AccountApi.applyResetPassword(usercode);
    }).compose(RxSchedulers.applySchedulers()).compose(view.getLifecycleProvider().bindToLifecycle()).doOnSubscribe((disposable) -> {
      onResetPasswordStart(disposable);
    }).doOnNext((object) -> {
      hideProgressOnReset(object);
    }).doOnError((throwable) -> {
      hideProgressOnResetError(throwable);
    }).doFinally(
        view::hideLoading).subscribe(result ->
            showResetPasswordSuccess(
                result),
        new ErrorConsumer() {

          @Override
          public void onError(Throwable throwable) {
            getView(
                LoginPresenter.this).showMessageDialog(
                getView(
                    LoginPresenter.this).getString(
                    R.string.m18core_title_apply_reset_password),
                throwable.getMessage());
          }
        });
  }


  private void onResetPasswordStart(Disposable disposable) throws Exception {
    view.showLoading();
  }

  private void hideProgressOnReset(Boolean object) throws Exception {
    view.hideLoading();
  }

  private void hideProgressOnResetError(Throwable throwable) throws Exception {
    view.hideLoading();
  }

  private void showResetPasswordSuccess(Boolean object) throws Exception {
    view.showMessageDialog(view.getString(
        R.string.m18core_title_apply_reset_password),
        view.getString(
            R.string.m18core_message_send_mail_completed));
  }
}
