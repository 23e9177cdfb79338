/*
 * Reply type for loginByUserId; it adds no fields to the inherited code.
 */
package com.evberia.wht.net.entity;

public class LoginResult extends BaseResult {
}
