/*
 * Keeps the meeting's users keyed by user ID, each with status bits, type fields, a nickname and
 * its video capture channels. onSetStatus sets or clears one user's status bits and reports
 * whether the value changed, so a caller can skip a refresh when nothing changed. An unknown user
 * ID is not added and gives false.
 */
package com.gallelor.android.ActiveMeeting7;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议室中的用户列表, 由服务器的用户和状态消息维护
 */
public class UserList {

	/**
	 * LinkedHashMap keeps users in the order they were added, so iterating the map gives a stable
	 * order.
	 */
	public Map<Integer, UserInfo> m_usermap = new LinkedHashMap<Integer, UserInfo>();

	/** 一路视频采集 */
	public static class VideoShowInfo {
		int channel;
		boolean isShowing;

		public VideoShowInfo(int channel) {
			this.channel = channel;
		}

		public int getChannel() {
			return channel;
		}

		public boolean isShowing() {
			return isShowing;
		}
	}

	/** 用户的视频采集状态: 各路采集和主采集通道 */
	public static class UserOtherStatus {
		public List<VideoShowInfo> arrVidCap = new ArrayList<VideoShowInfo>();
		public int mainVidCap = 0;
	}

	public static class UserInfo {
		public int userID;
		public int status;
		public int type;
		public int collection;
		public int utpEx;
		public String nickName = "";
		public boolean isShowing;
		public int bHaveGetDetailsInfo;
		public boolean m_GetUserDetail;
		public UserOtherStatus uos = new UserOtherStatus();

		public UserOtherStatus getUos() {
			return uos;
		}

		public int getCapCount() {
			return uos.arrVidCap.size();
		}

		public List<VideoShowInfo> getCapArray() {
			return uos.arrVidCap;
		}
	}

	/** 设置或清除用户的状态位, 列表有变化时返回true */
	public boolean onSetStatus(int userID, int nStatus, int bSet) {
		UserInfo user = m_usermap.get(userID);
		if (user == null) {
			return false;
		}
		int old = user.status;
		// Status 0b0101 with nStatus 0b0010 and bSet 1 gives 0b0111; the same status with nStatus
		// 0b0100 and bSet 0 gives 0b0001.
		user.status = bSet != 0 ? old | nStatus : old & ~nStatus;
		return old != user.status;
	}
}
