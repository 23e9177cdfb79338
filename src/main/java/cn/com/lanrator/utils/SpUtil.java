/*
 * Wraps the private "config" SharedPreferences file with helpers that write a boolean and remove a
 * key.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences工具类
 */
public class SpUtil {

    private static final String SP_NAME = "config";

    public static SharedPreferences getSharePerference(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setBooleanSharedPerference(SharedPreferences sp, String key, boolean value) {
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // passed back to the caller.
        sp.edit().putBoolean(key, value).commit();
    }

    public static void removeSharedPerference(SharedPreferences sp, String key) {
        sp.edit().remove(key).commit();
    }
}
