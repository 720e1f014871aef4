/*
 * Downloads the printed report of a saved document through a singleton Retrofit service built on
 * the configured base URL. downloadReport sends the document's type and id as request headers and
 * passes the answer through ResponseMapper. Any status other than 200 is given to ErrorHandler and
 * then turned into an error. Only the first response is emitted.
 */
package com.zaldator.m18mobile;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

/**
 * The printed report of a saved document. The answer's "canPrint" header tells whether the
 * template allows printing it.
 */
public class PrintApi extends BaseApi {
    public static PrintApi instance;

    public PrintService service;

    public static synchronized PrintApi getInstance() {
        if (instance == null) {
            instance = new PrintApi();
        }
        return instance;
    }

    @Override
    public void initServices() {
        final NetworkConfig config = NetworkConfig.getInstance();
        service = config.createCallService(config.getBaseUrl(), PrintService.class);
    }

    /** The report (a PDF) of document orderId of type tranType. */
    public static Single<Response<ResponseBody>> downloadReport(String tranType, long orderId) {
        // Both values travel as headers, not query parameters; orderId is sent as its decimal
        // text, so 1024 becomes "1024".
        Map<String, String> headers = new HashMap<>();
        headers.put("tranType", tranType);
        headers.put("orderId", String.valueOf(orderId));
        return getInstance().service.printReport(headers).flatMap(ResponseMapper::handle)
                .map(response -> {
                    if (response.code() != HttpURLConnection.HTTP_OK) {
                        ErrorHandler.handle(response);
                        // Throwing makes the Single fail, so subscribers get an error instead of a
                        // non-200 response.
                        throw new RuntimeException();
                    }
                    return response;
                }).firstOrError();
    }

    public interface PrintService {
        @GET("jsf/rfws/erp/trdg/merpPhone/printReport")
        Observable<Response<ResponseBody>> printReport(@HeaderMap Map<String, String> headers);
    }
}
