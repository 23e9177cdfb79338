/*
 * Adapts an RxJava Observer of BaseResult responses to a SubscriberListener and logs each event.
 * Subscribe, error and completion are forwarded unchanged. Each item with code 0 counts as success
 * and any other code as failure. When no listener was given, events are only logged.
 */
package com.evberia.wht.net;

import android.annotation.SuppressLint;
import android.util.Log;

import com.evberia.wht.net.entity.BaseResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T extends BaseResult> implements Observer<T> {

    private static final String TAG = "wht_BaseObserver";
    private SubscriberListener mBaseSubscriber;

    public BaseObserver(SubscriberListener baseSubscriber) {
        this.mBaseSubscriber = baseSubscriber;
    }

    @Override
    @SuppressLint("TimberArgCount")
    public void onError(Throwable e) {
        Log.d(TAG, "onError:" + e.getMessage());
        if (null != mBaseSubscriber){
            mBaseSubscriber.onError(e);
        }
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete:");
        if (null != mBaseSubscriber){
            mBaseSubscriber.onCompleted();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.d(TAG, "onSubscribe:");
        if (null != mBaseSubscriber){
            mBaseSubscriber.onSubscribe(d);
        }
    }

    @Override
    public void onNext(T response) {
        Log.d(TAG, "OnNext" + response);
        if (null != mBaseSubscriber){
            // A response with code 7, for example, becomes onFail("7", "") with an empty message,
            // because only the code is read here.
            if (response.code == 0){
                mBaseSubscriber.onSuccess(response);
            }else {
                mBaseSubscriber.onFail(String.valueOf(response.code), "");
            }
        }
    }
}
