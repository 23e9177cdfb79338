/*
 * Base callback for network requests. Subclasses must handle success and failure, while subscribe
 * and completion do nothing by default. Errors are turned into failures that carry a string code.
 */
package com.evberia.wht.net;

import android.util.Log;

import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class SubscriberListener<T> {

    private static final String TAG = "wht_SubscriberListener";

    /*
     * 订阅观察者
     */
    public void onSubscribe( Disposable disposable) {

    }

    public abstract void onSuccess(T response);

    public abstract void onFail(String errorCode, String errorMsg);

    /**
     * An HttpException gives its HTTP status, so a 404 reply becomes onFail("404", message). Every
     * other throwable keeps the code -1. The throwable's message is passed on and may be null.
     */
    public void onError(Throwable e) {
        Log.e(TAG, "Throwable" + e);
        String errorCode = "-1";
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            errorCode = String.valueOf(httpException.code());


        } else if (e instanceof UnknownHostException) {   //域名无法解析
        } else if (e instanceof SocketException) {
        } else if (e instanceof SocketTimeoutException) { //连接超时
        }
        onFail(errorCode, e.getMessage());
    }

    public void onCompleted() {

    }

}
