package com.evberia.wht.net.entity;

/**
 * 接口返回的基础实体, code 为 0 表示成功
 */
public class BaseResult {
    /**
     * A public field with no accessors, so the JSON converter sets it directly.
     */
    public int code;
}
