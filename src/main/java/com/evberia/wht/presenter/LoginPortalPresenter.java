/*
 * Runs the login request on an IO thread and reports the result to the attached view on the main
 * thread. It keeps at most one login in flight: a new call disposes the previous subscription, and
 * detaching the view disposes the pending one. Errors flow through SubscriberListener.onError into
 * onFail and then to loginFailed.
 */
package com.evberia.wht.presenter;

import com.evberia.wht.net.BaseObserver;
import com.evberia.wht.net.IUnicomService;
import com.evberia.wht.net.SubscriberListener;
import com.evberia.wht.net.entity.LoginResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class LoginPortalPresenter extends BasePresenter<ILoginPortalView> {

    private IUnicomService mService;

    /**
     * Set in onSubscribe, so it holds the subscription of the most recent login.
     */
    private Disposable mDisposable;

    public LoginPortalPresenter() {
        mService = IUnicomService.Creator.newUnicomService();
    }

    public void loginByUserId(RequestBody parameters) {
        checkViewAttached();
        // Cancels an earlier login that is still running, so its reply cannot reach the view after
        // this newer request.
        dispose(mDisposable);
        loginByUserId(parameters, new BaseObserver<LoginResult>(new
                                                                SubscriberListener<LoginResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mDisposable = disposable;
            }

            @Override
            public void onSuccess(LoginResult response) {
                getMvpView().loginSucceed(response);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                getMvpView().loginFailed(errorCode, errorMsg);
            }
        }));
    }

    @Override
    public void detachView() {
        // Disposing before detaching stops a pending reply from calling back into the view after
        // it is gone.
        dispose(mDisposable);
        super.detachView();
    }

    public void loginByUserId(RequestBody rBody, BaseObserver<LoginResult> observer) {
        Observable<LoginResult> loginResult = mService.loginByUserId(rBody);
        // subscribeOn runs the request on the IO scheduler wherever it sits in the chain, while
        // observeOn moves delivery to the main thread for the view callbacks.
        loginResult.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
