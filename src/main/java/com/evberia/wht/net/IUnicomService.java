/*
 * Retrofit service with one POST to the relative path "loginByUserId". It sends a raw request body
 * and emits the parsed LoginResult as an RxJava Observable; Creator builds it through the shared
 * WhtClient.
 */
package com.evberia.wht.net;

import com.evberia.wht.net.entity.LoginResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IUnicomService {

    @POST("loginByUserId")
    Observable<LoginResult> loginByUserId(@Body RequestBody body);

    class Creator {
        public static IUnicomService newUnicomService() {
            return WhtClient.getInstance().getService(IUnicomService.class);
        }
    }
}
