/*
 * Dispatches app messages on one handler: a self-repeating IP poll logs in to the native online
 * service again whenever the local IP changes, logout messages call the native logout, native
 * invitation data is parsed and either answered as busy or shown in PushNotifyActivity1, and
 * handler_goMeeting starts a meeting from saved preferences. State is shared through the static
 * m_context and m_HandlerStrIP and the m_sp preferences. The poll and the login both read
 * MyServiceServer1's static handler and AppGlobal, so both must exist before handler_valueGetIp is
 * first sent.
 */
package com.evberia.wht.calledmeeting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.NewMeeting;

import com.evberia.wht.activity.JoinRoomListActivity;
import com.belrelor.android.Natives.AppGlobal;
import com.belrelor.android.Natives.ConfigMethod;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

public class MainHandlerMsg extends Handler {
	/**
	 * Static, so the latest constructor call or SetContext replaces it for every instance; it is
	 * the context that starts PushNotifyActivity1.
	 */
	public static Context m_context = null;
	/**
	 * IP the last login was made with; a value without a dot never matches a polled IP, so the
	 * first valid poll logs in.
	 */
	private static String m_HandlerStrIP = "11";

	/**
	 * This constructor leaves m_sp null; LoginIAOW_Create assigns it itself, but NewMeeting and
	 * handleStrIPMsg read it directly.
	 */
	public MainHandlerMsg(Looper L) {
		super(L);
	}

	SharedPreferences m_sp = null;

	/**
	 * The no-Looper Handler constructor binds this handler to the Looper of the calling thread.
	 */
	public MainHandlerMsg(SharedPreferences sp, Context context) {
		m_sp = sp;

		m_context = context;
		SetContext();

	}

	/**
	 * Prefers the running JoinRoomListActivity over the passed context when that activity instance
	 * exists.
	 */
	private static void SetContext() {
		if (JoinRoomListActivity.sJoinRoomListActivity != null) {
			m_context = JoinRoomListActivity.sJoinRoomListActivity;

		}
	}

	public void handleMessage(Message nMsg) {
		super.handleMessage(nMsg);
		switch (nMsg.what) {
		case AppGlobal.handler_valueGetIp:
			handleStrIPMsg();
			break;
		// Clearing m_HandlerStrIP makes the next poll with a valid IP log in again even if the IP
		// is unchanged.
		case AppGlobal.handler_login_outonline:
		case AppGlobal.handler_removelogout:// 退出
			NativeFuncs.nativeIAOW_Logout();
			m_HandlerStrIP = "";
			break;
		case AppGlobal.handler_LoginIAOW_Create:// 登录
			LoginIAOW_Create();
			break;
		case AppGlobal.handler_datalength:// 发起会议
			{
				{
					OpenMainActivity();
					// obj holds the raw bytes and arg1 the length; the whole array is decoded with
					// the default charset, and nLen is only logged.
					byte[] tCmd = (byte[]) nMsg.obj;
					int nLen = nMsg.arg1;
					String sendOpenMeeting = new String(tCmd);
					Log.e("", "发起会议的字符串为 " + sendOpenMeeting + ",  nLen=" + nLen);
					String RoomID = "", SrvIP = "";
					try {
						// Example: "RoomID=123&SrvIP=..." gives the index of "RoomID=", plus 7
						// skips the key, and the text up to the next "&" gives "123"; with no
						// later "&" or an empty value RoomID stays "".
						int nRoomID = sendOpenMeeting.indexOf("RoomID=");
						if (nRoomID >= 0) {
							nRoomID += 7;
							int nRoomID1 = sendOpenMeeting.indexOf("&", nRoomID);
							if (nRoomID1 > nRoomID)
								RoomID = sendOpenMeeting.substring(nRoomID, nRoomID1);
						}
						nRoomID = sendOpenMeeting.indexOf("SrvIP=");
						if (nRoomID >= 0) {
							nRoomID += 6;
							int nRoomID1 = sendOpenMeeting.indexOf("'&", nRoomID);
							if (nRoomID1 > nRoomID) {
								SrvIP = sendOpenMeeting.substring(nRoomID, nRoomID1);
								if (SrvIP.equals("0.0.0.0"))
									SrvIP = m_sp.getString("join_et_server1",
											"mcu.server.example");
							}
						}
					} catch (Exception ee) {
					}

					// 如果还在会议中，直接返回，通知对方不接听
					if (ActiveMeeting7Activity.isLogined == true) {
						// Answers the caller with ERR_MEETING_IN through Cmd_StartExe_Res, and the
						// break skips the invitation popup.
						String strSend = "Res=" + NativeFuncs.ERR_MEETING_IN;
						NativeFuncs.nativeOnlineIAOW_SendTutorData(
								NativeFuncs.Cmd_StartExe_Res, strSend.getBytes(),
								strSend.getBytes().length);
						break;
					}
					try {
						ActiveMeeting7Activity.isIntiveMeeting = true;
						NewMeeting newMeeting = new NewMeeting();
						newMeeting.SrvIP1 = SrvIP;
						newMeeting.RoomID1 = RoomID;

						// The popup starts only when no unfinished PushNotifyActivity1 exists;
						// otherwise this invitation's room and server are not passed on.
						if (!(PushNotifyActivity1.m_PushNotifyActivity != null && PushNotifyActivity1.m_PushNotifyActivity
								.isFinishing() == false)) {
							Intent intent = new Intent(m_context, PushNotifyActivity1.class);
							// FLAG_ACTIVITY_NEW_TASK is needed because m_context may be a
							// non-activity context such as the service's.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("PushReceiveTypeKey", false);
							intent.putExtra("PushCurrentContextKey", false);
							Bundle bundle = new Bundle();
							bundle.putSerializable("PushMeetingInfoBundleKey", newMeeting);
							intent.putExtra("PushMeetingInfoIntentKey", bundle);
							m_context.startActivity(intent);
						}

					} catch (Exception e) {
					}
				}
			}
			break;
		case AppGlobal.handler_goMeeting:// 发起会议

			// With empty arguments NewMeeting only proceeds when the saved "newmeeting" flag is
			// "1" and a saved room and server exist; otherwise RoomID ends up "" and it returns.
			NewMeeting("", "", "");
			break;
		default:
			break;
		}
	}

	public void OpenMainActivity() {
	}

	/**
	 * Reads m_AppGlobal's context, so InitGlobalData must have run; an empty nickname clears
	 * m_HandlerStrIP and skips login so a later poll retries.
	 */
	public void LoginIAOW_Create() {

		Context context = MyServiceServer1.m_AppGlobal.m_context;
		m_sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		String strServerip = m_sp.getString("join_et_server1", "mcu.server.example");
		String strNickName = m_sp.getString("join_et_nickname", "");
		if (strNickName == null || strNickName.equals("")) {
			m_HandlerStrIP = "";
			return;
		}
		// The login request uses a fixed TCP port 11080, room 0, anonymous access, and the
		// Ethernet MAC address as the user name.
		String strparam = "SrvIP=" + strServerip + "&SrvTCPPort=11080&NickName=" + strNickName
				+ "&RoomID=0&RoomName=###Dynamic!~@~!IAOnlineRoom###&AnonymousUser=1&UserName="
				+ ConfigMethod.getLocalEthernetMacAddress()
				+ "&ServerUTF8=1&MultiPort=0&RcvProtocol=0&SendProtocol=0";

		NativeFuncs.nativeOnlineIAOW_Create(strparam.getBytes());

		Log.e("", "onResume handler_valueGetIp LoginIAOW_Create strparam =" + strparam);

	}

	// Polls the local IP every 5 seconds and logs in again when it has changed
	private void handleStrIPMsg() {
		// Rescheduling comes first so the poll keeps running even when no login follows;
		// getIpRunnable sends handler_valueGetIp back into handleMessage.
		MyServiceServer1.m_MainHandlerMsg.postDelayed(getIpRunnable, 5000);
		AppGlobal.m_StrIP = ConfigMethod.getLocalIpAddress();
		// No IP check or login happens while an ActiveMeeting7Activity instance exists.
		if (ActiveMeeting7Activity.m_ActiveMeeting7Activity == null) {
			if (AppGlobal.m_StrIP != null && AppGlobal.m_StrIP.contains(".")) {
				try {

					if (m_HandlerStrIP.equals(AppGlobal.m_StrIP) == false) {
						String strNickName = m_sp.getString("join_et_nickname", "");
						if (strNickName != null && strNickName.equals("") == false) {
							// Recorded before the login call, so a later poll with the same IP
							// does not log in again.
							m_HandlerStrIP = AppGlobal.m_StrIP;
							LoginIAOW_Create();
						}
					}

				} catch (Exception e) {

				}
			}
		}

	}

	/**
	 * Shared by every poll; it runs on the handler's Looper after the 5000 ms delay.
	 */
	public Runnable getIpRunnable = new Runnable() {

		@Override
		public void run() {
			// Drops any queued poll so at most one poll is pending before this one is sent.
			MyServiceServer1.m_MainHandlerMsg.removeMessages(AppGlobal.handler_valueGetIp);
			Message msg = new Message();
			msg.what = AppGlobal.handler_valueGetIp;
			MyServiceServer1.m_MainHandlerMsg.sendMessage(msg);
		}
	};

	/**
	 * The arguments are used only when the saved flag is not "1" or the saved room or server is
	 * empty.
	 */
	public void NewMeeting(String RoomID1, String SrvIP1, String from) {
		String RoomID = "", SrvIP = "";

		String newmeeting = m_sp.getString("newmeeting", "0");
		RoomID = m_sp.getString("join_et_roomId1", "");
		SrvIP = m_sp.getString("join_et_server1", "");
		String strfrom = m_sp.getString("strfrom", "");
		SharedPreferences.Editor ed = m_sp.edit();
		if (newmeeting.equals("1") && (!RoomID.equals("")) && (!SrvIP.equals(""))) {
			// The flag reset is committed only at the commit below, so an early return or a failed
			// parse leaves it as "1".
			ed.putString("newmeeting", "0");
		} else {
			RoomID = RoomID1;
			if (!SrvIP1.equals("0.0.0.0")) {
				SrvIP = SrvIP1;

			}
		}
		if (RoomID == null || RoomID.length() == 0) {
			return;
		}

		try {
			StartMeeting startMeeting = new StartMeeting();
			MeetingInfo meetingInfo = new MeetingInfo();
			meetingInfo.srvIP = SrvIP;
			String strNickName = m_sp.getString("join_et_nickname", "");
			if (strNickName != null) {
				meetingInfo.nickname = strNickName;
			}
			String strPasswd = m_sp.getString("join_et_roompass", "");
			if (strPasswd != null) {
				meetingInfo.userpass = strPasswd;
			}
			// A non-numeric room id throws here, is caught below, and neither the meeting start
			// nor the reply happens.
			meetingInfo.roomId = Integer.parseInt(RoomID);

			ed.putString("join_et_nickname", meetingInfo.nickname + "");
			ed.putString("join_et_roompass", meetingInfo.userpass + "");
			ed.commit();

			// The user name copies the nickname; the remaining fields are fixed values for every
			// service-started meeting.
			meetingInfo.username = meetingInfo.nickname;
			meetingInfo.head = "activemeeting";
			meetingInfo.isAnonymous = 0;
			meetingInfo.m_speakopen = 0;
			meetingInfo.serverUTF8 = 0;
			startMeeting.startByService(MyServiceServer1.m_AppGlobal.m_context, meetingInfo);

			// ERR_INVITING is answered only after startByService returns without throwing.
			String strSend = "Res=" + NativeFuncs.ERR_INVITING;
			NativeFuncs.nativeOnlineIAOW_SendTutorData(NativeFuncs.Cmd_StartExe_Res,
					strSend.getBytes(), strSend.getBytes().length);

		} catch (Exception e) {
			Log.e("NewMeeting ", "e===" + e.getMessage());
		}

	}

}
