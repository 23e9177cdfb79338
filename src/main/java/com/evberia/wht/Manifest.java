/*
 * Exposes one permission name as a constant inside a nested permission class.
 */
package com.evberia.wht;

/**
 * 获取Manifest中的常量值
 */
public final class Manifest {
    public static final class permission {
        public static final String ActiveMeeting7= "getui.permission.GetuiService.com.gallelor.android.ActiveMeeting7";
    }
}
