/*
 * Holds the room list received after connecting, with one entry per room carrying its id, name,
 * optional password and user counts.
 */
package com.gallelor.android.ActiveMeeting7;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接服务器后收到的会议室列表
 */
public class ClassList {

	public List<ClassInfo> roomList = new ArrayList<ClassInfo>();

	public static class ClassInfo {
		public int roomid;
		public String roomName;
		public String roomPass;	//null表示没有密码
		public int nTOnline;
		public int nOnlineUser;
		public int nTotalUser;
	}
}
