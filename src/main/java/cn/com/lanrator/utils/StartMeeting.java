/*
 * Launches a meeting through StartMeetingUtils.
 */
package cn.com.lanrator.utils;

import android.content.Context;

import cn.com.lanrator.vo.MeetingInfo;

import com.evberia.wht.utils.StartMeetingUtils;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

/**
 * 从会议室列表或邀请进入会议
 */
public class StartMeeting {

	public void start(Context context, MeetingInfo info, String roomName) {
		// The static room name is set before launch so the meeting screen can title the room;
		// startByService skips this and keeps whatever name was left before.
		ActiveMeeting7Activity.mRoomName = roomName;
		new StartMeetingUtils().start(context, info);
	}

	public void startByService(Context context, MeetingInfo info) {
		new StartMeetingUtils().start(context, info);
	}
}
