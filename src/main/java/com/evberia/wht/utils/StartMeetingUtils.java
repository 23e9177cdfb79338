/*
 * Encodes a MeetingInfo into a meeting link and starts ActiveMeeting7Activity with that link as
 * intent data.
 */
package com.evberia.wht.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.lanrator.vo.MeetingInfo;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

/**
 * 由会议信息生成会议链接并打开会议界面
 */
public class StartMeetingUtils {

    /** 会议链接, 格式为 head:key=value&key=value..., 由 Login1Activity 解析 */
    public static String getMeetingUrl(MeetingInfo info) {
        // Only username and nickname pass through Uri.encode, so a nickname "a b" becomes "a%20b";
        // every other value is appended as its plain string form.
        return info.head + ":anonymoususer=" + info.isAnonymous
                + "&srvip=" + info.srvIP
                + "&ServerUTF8=" + info.serverUTF8
                + "&roomid=" + info.roomId
                + "&classpwd=" + info.roompass
                + "&username=" + Uri.encode(info.username)
                + "&password=" + info.userpass
                + "&nickname=" + Uri.encode(info.nickname)
                + "&enterprisename=" + info.enterprisename
                + "&speakopen=" + info.m_speakopen
                + "&sdk_mode=" + info.sdk_mode;
    }

    public void start(Context context, MeetingInfo info) {
        Intent intent = new Intent(context, ActiveMeeting7Activity.class);
        intent.setData(Uri.parse(getMeetingUrl(info)));
        // Starting an activity from a Service or application context requires
        // FLAG_ACTIVITY_NEW_TASK, while an Activity context launches into its own task without it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
