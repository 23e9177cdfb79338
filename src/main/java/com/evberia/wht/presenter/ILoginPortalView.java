/*
 * Callbacks through which the login presenter reports the outcome of a login request to its view.
 */
package com.evberia.wht.presenter;

import com.evberia.wht.net.entity.LoginResult;

public interface ILoginPortalView extends IMvpView {

    /** 用户登录成功 */
    void loginSucceed(LoginResult response);

    /** 用户登录失败 */
    void loginFailed(String errorCode, String errorMsg);
}
