/*
 * Holds process-wide values for the app: the device's local IP and an exit flag as static fields,
 * plus a context, a private preferences file and the app's version name per instance. The int
 * constants are message codes meant for Message.what with a Handler. Building an instance resets
 * the exit flag and refreshes the static IP, so each new instance overwrites the values that all
 * other code reads.
 */
package com.belrelor.android.Natives;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

public class AppGlobal {
    private static final String TAG = "MeetingGlobal";
    /**
     * Static, so it is shared by every instance, and each AppGlobal constructor replaces it.
     */
    public static String m_StrIP="";               //IP地址
    public Context m_context;						//上下文
    private SharedPreferences sp;
    public static boolean m_static_isExit=false;	   // 是否退出应用程序；true：退出
    public static final int handler_valueGetIp= 3001;
    public static final int handler_LoginIAOW_Create = 3002;
    public static final int handler_login_outonline = 3003;  //异地登录
    public static final int handler_isGetIpOK = 67;
    public static final int handler_datalength = 68;
    public static final int handler_LiveUpdateUrl = 69;
    public static final int handler_Update = 72;
    public static final int handler_UsbCapChange = 71;
    public static final int handler_Device = 70;
    public static final int handler_SendTwoStreamDlg = 73;
    public static final int handler_m_isStopVideoStream = 74;
    public static final int handler_CNRS_PRO_ST_P2P_CALL_STATUS = 75;
    public static final int handler_CNRS_PRO_ST_P2P_HANDUP = 76;
    public static final int handler_CNTS_PRO_ST_REGIEST_GK_RES = 77;
    public static final int handler_CNT_USER_DEVICE_CTRL_CMD = 78;
    public static final int handler_m_CallUserP2PDlg = 79;
    public static final int handler_again_openIPC = 80;
    public static final int handler_CNT_ONVIF_STATUS = 81;
    public static final int handler_CNT_MENU_VISIABLE = 82;
    public static final int handler_CNTS_PRO_ST_P2P_MESSAGE = 83;
    public static final int handler_playringstop = 84;
    public static final int handler_goMeeting = 85;
    public static final int handler_removelogout = 86;
    public static final int handler_onlinestatus = 87;

    public String strVersion="";					//内部版本
    public AppGlobal(Context context, Handler serviceHandler) {
        this.m_context = context;
        m_static_isExit = false;
        //初始化SharedPreferences文件
        sp= context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // The IP is read once here, so later network changes show up only when another instance is
        // built.
        m_StrIP=ConfigMethod.getLocalIpAddress();

        strVersion=getVersionName();

    }

    /**
     * Looks up this app's own package with no extra flags and returns its versionName. If the
     * lookup throws, the stack trace is printed and null is returned, so strVersion can be null
     * and callers must allow for that.
     */
    public String getVersionName() {
        PackageManager packageManager = m_context.getPackageManager();  // 获取PackageManager
        String version = null;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(m_context.getPackageName(), 0);

            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }
}
