package com.zaldator.m18mobile;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * The step every service answer passes before it is read: flatMap(ResponseMapper::handle) or
 * compose(ResponseMapper::unwrap). An answer without a status (null) ends the stream with an
 * error; others go on unchanged, each caller reading its status.
 */
public class ResponseMapper {

    public static <T> Observable<Response<T>> handle(Response<T> response) {
        if (response == null) {
            return Observable.error(new NullPointerException("No response"));
        }
        return Observable.just(response);
    }

    public static <T> Observable<Response<T>> unwrap(Observable<Response<T>> upstream) {
        return upstream.flatMap(ResponseMapper::handle);
    }
}
