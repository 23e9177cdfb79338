/*
 * Holds a view reference for a presenter between attachView and detachView. getMvpView returns
 * null once the view is detached, and checkViewAttached throws when called without a view. dispose
 * stops an RxJava subscription only when it exists and is still live, so null and repeated calls
 * are tolerated.
 */
package com.evberia.wht.presenter;

import io.reactivex.disposables.Disposable;

/**
 * 基础Presenter, 持有View的引用
 */
public class BasePresenter<V extends IMvpView> {

    private V mMvpView;

    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public void checkViewAttached() {
        if (mMvpView == null) {
            throw new IllegalStateException("Please call attachView(MvpView) before requesting data to the Presenter");
        }
    }

    public void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
