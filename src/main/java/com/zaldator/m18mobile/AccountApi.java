/*
 * Wraps the app's account and authentication HTTP calls as RxJava Observables. Each static method
 * builds its parameters, calls a Retrofit ApiService endpoint through the lazily created
 * singleton, and then maps the Retrofit Response to a plain result or to an exception. The two
 * services share the base URL from NetworkConfig and are assigned in initServices, so that must
 * run before any call that uses them. login and refreshToken read the client id and secret from
 * NetworkConfig, and login, logout and a failed refresh write the stored tokens back there. The
 * server-URL lookups go to ErpApiClient instead of these services.
 */
package com.zaldator.m18mobile;

import io.reactivex.Observable;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18networks.networkSetting.model.MfaApiException;
import com.zaldator.m18networks.networkSetting.model.RxApiException;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class AccountApi extends BaseApi {


    public static Observable<String> stub(String first, String second){
        return null;
    }

    /**
     * Clears both stored tokens only after a 200 reply; on any other code the tokens stay as they
     * were. An empty string, not null, is the value this class stores for no token, and a failed
     * refreshToken stores it too.
     */
    public static Observable<Boolean> logout() {
        return getInstance()
                .getUserService()
                .logout()
                .flatMap(ResponseMapper::handle)
                .map( response -> {
                    if(response.code() != HttpURLConnection.HTTP_OK) {
                        ErrorHandler.throwApiError(response);
                        // Java needs every lambda path to return or throw, so throw null closes
                        // the path after throwApiError. It raises a NullPointerException if that
                        // call ever returns.
                        throw null;
                    }
                    NetworkConfig.getInstance().setRefreshToken("");
                    NetworkConfig.getInstance().setAccessToken("");
                    return true;
                });
    }
    /**
     * Registers this device under userName. deviceId is sent as regKey and pushId as remarks,
     * together with the local IP from IpAddress and the language from LanguageProvider, and
     * devType is fixed to Mobile. Unlike logout, the reply skips ResponseMapper::handle, and only
     * 200 counts as success.
     */
    public static Observable<Boolean> registerDevice(String devName, String userName, String deviceId, String pushId) {
        Map<String, String> param = new HashMap<>();
        param.put("devType", "Mobile");
        param.put("devName", devName);
        param.put("userName", userName);
        param.put("regKey", deviceId);
        param.put("ip", IpAddress.getLocalIp());
        param.put("remarks", pushId);
        param.put("lang", LanguageProvider.getLanguage());
        return getInstance().getUserService().registerDevice(param)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) return true;
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }



    /**
     * Builds a password grant from the client id and secret in NetworkConfig, the user code, and
     * the password. The password is encoded by Encryptor for Azure AD users and by PasswordEncoder
     * otherwise. domainLogin, login_regKey and mfaNum are added only when they apply, so a null or
     * empty deviceId or mfaNum leaves that key out entirely. Failed replies go to handleError,
     * which turns 400 and 401 into specific exception types.
     */
    @SuppressLint("NewApi")
    public static Observable<JSONObject> login(String deviceId, String userCode, String password, String mfaNum, boolean isAzureADUser) {
        String encodedPassword = "";
        try {
            if (isAzureADUser) {
                encodedPassword = Encryptor.encrypt(password);
            } else {
                encodedPassword = PasswordEncoder.encode(password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = new HashMap<>();
        param.put("client_id", NetworkConfig.getInstance().getClientId());
        param.put("client_secret", NetworkConfig.getInstance().getClientSecret());
        param.put("grant_type", "password");
        param.put("username", userCode);
        param.put("password", encodedPassword);
        if (isAzureADUser) {
            param.put("domainLogin", "true");
        }
        if (deviceId != null && !deviceId.isEmpty())
            param.put("login_regKey", deviceId);
        if (mfaNum != null && !mfaNum.isEmpty())
            param.put("mfaNum", mfaNum);
        // The language here comes from ErrorHandler, while registerDevice takes it from
        // LanguageProvider.
        param.put("lang", ErrorHandler.getLanguage());
        return getInstance().getAuthService().login(param)
                .map(response -> {
                    // A 200 response stores both tokens before returning the parsed body. Any
                    // other code goes to handleError.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        String json = EncodeUtils.bodyString(response);
                        NetworkConfig.getInstance().setAccessToken(JSON.parseObject(json).getString("access_token"));
                        NetworkConfig.getInstance().setRefreshToken(JSON.parseObject(json).getString("refresh_token"));
                        return JSON.parseObject(json);
                    }
                    else {
                        handleError(response);
                        throw null;
                    }

                });
    }

    /**
     * Turns a failed login reply into an exception. A 400 reads the error body once, since an
     * OkHttp body can only be consumed once, and uses its error_description field as the message;
     * the raw body text is kept when the body is not JSON. A 401 becomes MfaApiException carrying
     * the raw body, so callers can tell it apart by type. Every other code is left to
     * ErrorHandler.throwApiError.
     */
    public static void handleError(Response<?> response) throws Exception {
        if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
            ResponseBody body = response.errorBody();
            if (body == null) throw new Exception("ResponseBody is null");
            String bodyStr = body.string();
            try {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(bodyStr);
                bodyStr = json.getString("error_description");
            } catch (Exception e) {
                e.printStackTrace();
            }
            throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, bodyStr);
        }
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            ResponseBody body = response.errorBody();
            if (body == null) throw new Exception("ResponseBody is null");
            String bodyStr = body.string();
            throw new MfaApiException(401, bodyStr);
        }
        ErrorHandler.throwApiError(response);
        throw null;
    }

    /**
     * Refresh access token with current refresh token
     *
     * @return Refresh token api request
     */
    public static Observable<String> refreshToken() {
        // Sends the stored refresh token as a refresh_token grant. A non-200 reply or a missing
        // body clears the stored refresh token and fails with 401, so any later refresh sends an
        // empty token. On success the new access token is returned, or an empty string if the
        // reply has no access_token. Nothing is saved to NetworkConfig here; storing the new
        // access token is left to the caller.
        NetworkConfig config = NetworkConfig.getInstance();
        Map<String, String> param = new HashMap<>();
        param.put("client_id", config.getClientId());
        param.put("client_secret", config.getClientSecret());
        param.put("grant_type", "refresh_token");
        param.put("refresh_token", config.getRefreshToken());
        param.put("type", "web_server");

        return getInstance().getAuthService().refreshToken(param).map(response -> {
            ResponseBody responseBody = response.body();
            if (response.code() != HttpURLConnection.HTTP_OK || responseBody == null) {
                NetworkConfig.getInstance().setRefreshToken("");
                throw new RxApiException(HttpURLConnection.HTTP_UNAUTHORIZED, "Refresh Token Expired");
            }

            String json = responseBody.string();
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
            if (object.containsKey("access_token")) {
                return object.getString("access_token");
            } else {
                return "";
            }
        });
    }


    /**
     * Picks the domain endpoint for Azure AD users and the normal endpoint otherwise. Both
     * branches map only 200 to true and pass every other code to throwApiError.
     */
    public static Observable<Boolean> checkPassword(String pw, boolean isAzureADUser) {
        if(!isAzureADUser){
            return getInstance().getUserService().checkPassword(pw).flatMap(ResponseMapper::handle)
                    .map(response -> {
                        if (response.code() == HttpURLConnection.HTTP_OK) return true;
                        ErrorHandler.throwApiError(response);
                        throw null;
                    });
        }else{
            return getInstance().getUserService().checkDomainPassword(pw).flatMap(ResponseMapper::handle)
                    .map(response -> {
                        if (response.code() == HttpURLConnection.HTTP_OK) return true;
                        ErrorHandler.throwApiError(response);
                        throw null;
                    });
        }
    }

    /**
     * Both passwords go through PasswordEncoder, as a non-Azure login does, and are sent as
     * originalPwd and newPwd.
     */
    public static Observable<Boolean> changePassword(String oldPassword, String newPassword) {
        String encodedOldPassword = oldPassword;
        String encodedNewPassword = newPassword;
        try {
            encodedOldPassword = PasswordEncoder.encode(oldPassword);
            encodedNewPassword = PasswordEncoder.encode(newPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = new HashMap<>();
        param.put("originalPwd", encodedOldPassword);
        param.put("newPwd", encodedNewPassword);


        return getInstance().getUserService()
                .changePassword(param)
                .flatMap(ResponseMapper::handle)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) return true;
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }

    /** Logs in the browser whose QR login code holds this key, as the current user. */
    public static Observable<Boolean> confirmQrLogin(String key) {
        return getInstance().getUserService()
                .confirmQrLogin(key)
                .flatMap(ResponseMapper::handle)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) return true;
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }

    /** Turns down the login of the browser whose QR login code holds this key. */
    public static Observable<Boolean> cancelQrLogin(String key) {
        return getInstance().getUserService()
                .cancelQrLogin(key)
                .flatMap(ResponseMapper::handle)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) return true;
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }

    /**
     * Get app version
     *
     * @return Observable<Map < Key, Value>
     */
    public static Observable<Map<String, String>> getAppVersions() {

        return getInstance().getUserService()
                .getAppVersions()
                .flatMap(ResponseMapper::handle)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        String json = EncodeUtils.bodyString(response);
                        Map<String, String> map = new HashMap<>();
                        // Turns a JSON array of objects into a map from each code to its version,
                        // with 1.0 for an entry that has no version field. For example [{code:a,
                        // version:2.3}, {code:b}] gives {a=2.3, b=1.0}. If two entries share a
                        // code, the later one overwrites the earlier one in the HashMap.
                        JSONArray arr = JSON.parseArray(json);
                        for (int i = 0; i < arr.size(); i++) {
                            JSONObject object = arr.getJSONObject(i);
                            String key = object.getString("code");
                            String value = "1.0";
                            if (object.containsKey("version")) value = object.getString("version");
                            map.put(key, value);
                        }
                        return map;
                    }
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }

    /**
     * Returns the raw body text of a 200 reply without parsing it; the server argument goes
     * straight to getServerInfo.
     */
    public static Observable<String> fetchServerInfo(String server) {
        return getInstance().getUserService().getServerInfo(server)
                .flatMap(ResponseMapper::handle)
                .map( response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        return EncodeUtils.bodyString(response);
                    }
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }

    /**
     * Treats two rejections as plain answers instead of errors: 200 gives true, 404 and 401 give
     * false, and any other code goes to throwApiError. Unlike the userService calls, the reply is
     * not passed through ResponseMapper::handle.
     */
    public static Observable<Boolean> checkSession() {
        return getInstance().getAuthService().checkSession().map(response -> {
            if (response.code() == HttpURLConnection.HTTP_OK) {
                return true;
            } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                return false;
            } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return false;
            }
            ErrorHandler.throwApiError(response);
            throw null;
        });
    }

    public static Observable<Boolean> checkCawId(String cawId) {
        // The full endpoint URL is built here from the base URL NetworkConfig holds at call time,
        // not from the base URL the service was created with.
        String baseUrl = NetworkConfig.getInstance().getBaseUrl();
        String url = baseUrl + "jsf/rfws/checkCawInfo/checkCawId";
        return getInstance().getAuthService().checkCawId(url)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) return true;
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }


    /**
     * No reply becomes an error here: any non-200 code simply yields false. A failure to reach the
     * server still arrives as an Observable error, as with any Retrofit Rx call.
     */
    public static Observable<Boolean> ping() {
        return getInstance()
                .getUserService()
                .ping()
                .map(response -> response.code() == HttpURLConnection.HTTP_OK);
    }

    /**
     * Sends the user code with the local IP and the ErrorHandler language; only 200 yields true.
     */
    public static Observable<Boolean> checkUserCode(String code) {
        String ip = IpAddress.getLocalIp();
        Map<String, String> param = new HashMap<>();
        param.put("userCode", code);
        param.put("ip", ip);
        param.put("lang", ErrorHandler.getLanguage());
        return getInstance().getAuthService().checkUserCode(param)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) return true;
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }

    public static Observable<JSONArray> fetchProductList() {
        // Returns the parsed array of a 200 reply. Unlike getUserInfo, the reply skips the
        // ResponseMapper::handle step.
        return getInstance().getUserService().getProducts()
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        String json = EncodeUtils.bodyString(response);
                        return JSON.parseArray(json);
                    }
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }


    /**
     * Asks the SaaS lookup first and repeats the lookup on the ERP API only when the SaaS reply is
     * not 200. The last step returns the body of whichever reply was used if it is 200, and an
     * empty string otherwise, so a failure on both sides is not an error. For example, SaaS 404
     * then ERP 200 gives the ERP body, and SaaS 200 never contacts the ERP API.
     */
    public static Observable<String> getServerUrlWithFallback(String cawId){
        return ErpApiClient
                .getSaasApi()
                .lookup(cawId)
                .flatMap(response -> {
                    if (response.code() != HttpURLConnection.HTTP_OK) {
                        return ErpApiClient
                                .getErpApi()
                                .lookup(cawId);
                    } else {
                        return Observable.just(response);
                    }
                })
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        return EncodeUtils.bodyString(response);
                    }
                    return "";
                });
    }


    /**
     * Get Server Url
     *
     * @param companyCode User's company code
     * @return Observable<String> with url;
     */
    public static Observable<String> getServerUrl(String companyCode) {
        // The signature computed from the company code is sent along with the code to the local
        // server API.
        String signature = ErpApiClient.createSignature(companyCode);
        return ErpApiClient.getLocalServerApi()
                .queryServer(companyCode, signature)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        String json = EncodeUtils.bodyString(response);
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
                        com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                        String server = data.getString("server");
                        String port = data.getString("httpsPort");
                        String url = null;
                        if (server != null && !server.isEmpty()) url = "https://" + server;
                        if (url != null && port != null && !port.isEmpty()) url += ":" + port;
                        return url;
                    }
                    // A 400 reply's error body is parsed for its code and message. Code 100006 is
                    // answered with a localized string from the app resources; any other code uses
                    // the server's message text.
                    if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        com.alibaba.fastjson.JSONObject errorJson = JSON.parseObject(EncodeUtils.errorBodyString(response));
                        if (errorJson.getString("code").equals("100006")) throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, ActivityCleaner.getAppContext().getString(com.zaldator.m18core.R.string.m18core_message_company_id_error));
                        throw new RxApiException(HttpURLConnection.HTTP_BAD_REQUEST, String.valueOf(errorJson.get("message")));
                    }
                    // Every other status fails with its HTTP code and reason phrase.
                    throw new RxApiException(response.code(), response.message());
                });
    }

    /**
     * Wraps the id in a map for the service call and parses the reply with Feature.OrderedField,
     * so the returned JSONObject keeps the fields in the order the server sent them.
     */
    public static Observable<JSONObject> getUserInfo(long userId) {
        Map<String, Long> param = new HashMap<>();
        param.put("userId", userId);
        return getInstance().getUserService().getUserInfo(param)
                .flatMap(ResponseMapper::handle)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        String json = EncodeUtils.bodyString(response);
                        return JSON.parseObject(json, Feature.OrderedField);
                    }
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }



    /**
     * Creates the single instance on first use. The method is synchronized so two threads cannot
     * each build one.
     */
    public static synchronized AccountApi getInstance(){
        if(instance == null) instance = new AccountApi();
        return instance;
    }

    public ApiService getUserService() {
        return userService;
    }

    public ApiService getAuthService() {
        return authService;
    }

    /**
     * Works in two stages. The first turns a 200 reply into its body text and hands other codes to
     * throwApiError; the second parses the array and enriches each app object in place. For each
     * app whose openInOther is true and whose setting has an android object, appCode is copied to
     * the top level, activityName becomes urlScheme and footer becomes extras. Apps without these
     * keys keep only their original fields.
     */
    public static Observable<JSONArray> getOpenInOtherApps() {
        return getInstance().getUserService().getApps()
                .map(response -> {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    return EncodeUtils.bodyString(response);
                }
                ErrorHandler.throwApiError(response);
                throw null;
            })
                .map(json -> {
                JSONArray array = JSON.parseArray(json);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject appInfo = array.getJSONObject(i);
                    boolean openInOther = appInfo.getBoolean("openInOther");
                    if (openInOther) {
                        JSONObject setting = appInfo.getJSONObject("setting");
                        if (setting.containsKey("android")) {
                            JSONObject androidOption = setting.getJSONObject("android");
                            if (androidOption.containsKey("appCode")) {
                                appInfo.put("appCode", androidOption.getString("appCode"));
                            }
                            if (androidOption.containsKey("activityName")) {
                                appInfo.put("urlScheme", androidOption.getString("activityName"));
                            }
                            if (androidOption.containsKey("footer")) {
                                appInfo.put("extras", androidOption.getJSONObject("footer"));
                            }
                        }
                    }
                    array.set(i, appInfo);
                }
                return array;
            });
    }

    /** The SaaS code's server URL (getServerUrlWithFallback). */
    public static Observable<String> resolveSaasUrl(String saasCode) {
        return getServerUrlWithFallback(saasCode);
    }

    /** The M18 ID's server URL from the portal (getServerUrl). */
    public static Observable<String> resolveM18IdUrl(String m18Id) {
        return getServerUrl(m18Id);
    }

    /** Checks that the base URL is an M18 server (checkCawId). */
    public static Observable<Boolean> verifyM18Id(String m18Id) {
        return checkCawId(m18Id);
    }

    /** Whether the server takes device registrations (checkSession). */
    public static Observable<Boolean> fetchRegDeviceEnabled() {
        return checkSession();
    }

    /** Asks the server to mail a password reset to the user (checkUserCode). */
    public static Observable<Boolean> applyResetPassword(String userCode) {
        return checkUserCode(userCode);
    }

    /** Whether the server offers domain (Azure AD) login: its answer is the text true or false. */
    public static Observable<Boolean> getDomainLoginEnabled() {
        return getInstance().getAuthService().getDomainLoginEnabled()
                .map(response -> {
                    // The body is trimmed before Boolean.parseBoolean, which ignores case and
                    // returns false for anything but true. A body of TRUE followed by a newline
                    // gives true, and yes gives false.
                    if (response.code() == HttpURLConnection.HTTP_OK) return Boolean.parseBoolean(EncodeUtils.bodyString(response).trim());
                    ErrorHandler.throwApiError(response);
                    throw null;
                });
    }

    /**
     * Set by getInstance; it stays null until the first call to it.
     */
    public static AccountApi instance = null;

    /**
     * Both services are null until initServices assigns them, and the getters return whatever is
     * stored at the time.
     */
    public ApiService userService;
    public ApiService authService;

    /**
     * Builds authService through createAuthService and userService through createService, both
     * from the current base URL. Calling it again replaces both with services for the base URL
     * configured at that moment.
     */
    @Override
    public void initServices(){
        NetworkConfig config = NetworkConfig.getInstance();
        this.authService = config.createAuthService(config.getBaseUrl(), ApiService.class);
        this.userService = config.createService(config.getBaseUrl(), ApiService.class);
    }


}
