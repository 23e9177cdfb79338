/*
 * Small static helpers over a Context: resource lookup by name with a fallback id, reading this
 * package's version name, and showing a toast.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class CommonUtil {

    /** 按名称取资源id, 找不到时返回默认值 */
    public static int getResourceID(Context context, String name, String defType, int defValue) {
        int id = context.getResources().getIdentifier(name, defType, context.getPackageName());
        // getIdentifier yields 0 for an unknown name, so any non-positive id falls back to
        // defValue.
        return id > 0 ? id : defValue;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package entry gives an empty string instead of an exception.
            return "";
        }
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
