package com.evberia.wht.presenter;

/**
 * 基础MVP View接口
 *
 */
public interface IMvpView {
}
