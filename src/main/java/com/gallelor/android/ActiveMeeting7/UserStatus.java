/*
 * Keeps the local user's meeting permissions and room modes in static flags, decodes little-endian
 * status packets from the server, and turns each change into a numbered message posted to the
 * activity's handler. Creating an instance resets every flag, so each new instance starts the
 * state over. Room packets go from the byte overload of OnSetRoomStatus to its int overload. User
 * packets go through OnSetUserStatus, which hands the local user's changes to OnSetMyStatus. Local
 * requests go out through ChangeMyStatus, which tells the native layer and then the user list.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belrelor.android.Natives.AppMessage;

public class UserStatus {
	private static final String TAG_USERSTATUS = "UserStatus";

	// User properties masks used for SetUserStatus callback and ChangeStatus
	// 以下是用于用户属性状态的标志位，用于SetUserStatus的回调和ChangeStatus参数
	public static int ST_LOGINSRV  	= 0x001;
	public static int ST_LOGINCLS  	= 0x002;
	public static int ST_VOICECAST 	= 0x004;
	public static int ST_VIDEOCAST 	= 0x008;
	public static int ST_EWBCAST   	= 0x010;
	public static int ST_HANDUP    	= 0x020;
	public static int ST_SCREENCAST = 0x040;
	public static int ST_WEBCAST    = 0x080;
	public static int ST_MOVIECAST = 0x100;
	public static int ST_LOCK = 0x200;
	public static int ST_ALWREC		= 0x400;
	public static int ST_WB        	= 0x800;

	// 服务器返回的扩展属性标志位
	public static int ST_GET_MSG  		= 0x1000;
	public static int ST_GET_GROUPLIST  = 0x2000;
	public static int ST_GET_FRIENDLIST	= 0x4000;
	public static int ST_GET_COLLECTION = 0x8000;
	public static int ST_GET_UHOST		= 0x10000;
	
	public static int ST_GET_DEPT_INFO	= 0x20000;
	public static int ST_GET_ALL_DEPT_USER	= 0x40000;
	
	/**
	 * These assistant bits reuse the same values as several ST_GET_ bits above (0x1000 to
	 * 0x20000), so a mask test alone cannot tell the two groups apart; which meaning applies
	 * depends on the message being handled.
	 */
	public static int ST_ASSIS_VIDEO_CONTROL = 0x1000;
	public static int ST_ASSIS_AUDIO_CONTROL = 0x2000;
	public static int ST_ASSIS_SCREEN_CAST	 = 0x4000;
	public static int ST_ASSIS_RUN_COURSE	 = 0x8000;
	public static int ST_ASSIS_CONTROL_STU	 = 0x10000;
	public static int ST_RCV_STU_2_NORMAL	 = 0x20000;
	
	public static int ST_BAN_PLAYVOC = 0x20000000;
	public static int ST_SPEAKER   = 0x100000;
	public static int ST_HAVE_PAN  = 0x200000;
	public static int ST_BANTEXT    = 0x400000;
	public static int ST_HAVE_CAMERA    = 0x800000;
	public static int ST_PHONE       = 0x1000000;
	public static int ST_APPLAUD     = 0x2000000;
	public static int ST_SMILE       = 0x4000000;
	public static int ST_BANSENDFILE = 0x8000000;
	public static int ST_BANP2P      = 0x10000000;


	// Room properties masks used for SetRoomStatus callback
	// 以下是房间属性的标志位，用于SetRoomStatus的回调
  	public static int TUT_ADMIN_MODE 		= 0x14;  // Administrator mode 管理员模式
  	public static int TUT_SPEAKFREE_MODE  	= 0x27;  // Speak freely mode 自由发言模式

  	/**
  	 * True when the local user is either admin or assistant.
  	 */
  	static public boolean isAdminControl()
  	{
    	return bIsAdmin || bIsAssistant;
  	}

  	public static boolean bStartVoice = false;
  	public static boolean bCanUseWb = false;
  	public static boolean bHaveCamera = false;
  	public static boolean bSpeaker = false;
  	public static boolean bBanText = false;
  	public static boolean bApplaud = false;

    public static boolean bHandup = false;
  	public static boolean bAllowRec = false;
  	public static boolean bStartVideo = false;
  	public static boolean bAdminMode = false;
  	public static boolean bSpeakFreeMode = true;

  	public static int mMyUserID = 0;
  	public static UserList.UserInfo mMyuser = null;
  	public static boolean bIsAdmin = false;
	public static boolean bIsAssistant = false; // 是否是助教
	public static boolean bRun_course = false; //是否是上课状态
	public static boolean bH265Camera = false;
	
	public static boolean bCanplayerVoice = true;

  	private ActiveMeeting7Activity mContext;
  	
  	/**
  	 * The context must be an ActiveMeeting7Activity or the cast throws ClassCastException. All
  	 * static flags go back to their defaults here, so a new instance discards any state from an
  	 * earlier session.
  	 */
  	public UserStatus(Context context)
  	{
    	mContext = (ActiveMeeting7Activity) context;

    	bStartVoice = false;
    	bCanUseWb = false;
    	bHaveCamera = false;
    	bSpeaker = false;
    	bBanText = false;
    	bApplaud = false;
    	bHandup = false;
    	bAllowRec = false;
    	bStartVideo = false;
    	bAdminMode = false;

    	bSpeakFreeMode = true;
    	mMyUserID = 0;
    	mMyuser = null;
    	bIsAdmin = false;
    	bIsAssistant = false; // 是否是助教
    	bRun_course = false;
    	bH265Camera = false;
    	bCanplayerVoice = true;
  	}

  	/**
  	 * Packet layout is a 4-byte little-endian mode, then a 4-byte little-endian set value. nLen is
  	 * clamped to the array length so a larger claimed length cannot read past the array. A packet
  	 * shorter than 4 bytes is dropped.
  	 */
  	void OnSetRoomStatus(byte[] lpData, int nLen)
  	{
  		if(lpData == null)
  			return;
  		nLen = Math.min(nLen, lpData.length);
  		if(nLen < 4)
  			return;
  		
  		int nOff = 0;
  		byte[] buf = new byte[4];
  		System.arraycopy(lpData, nOff, buf, 0, 4);
  		nOff+=4;
		int nMode = UDPServer.toIntegerLE(buf);
		
		// A packet that carries only the mode, with no set value, is dropped without changing any
		// state.
		if(nOff + 4 > nLen)
			return;
		
		System.arraycopy(lpData, nOff, buf, 0, 4);
  		nOff+=4;
		int nSet = UDPServer.toIntegerLE(buf);
		
		if(nOff + 4 <= nLen)
		{
			System.arraycopy(lpData, nOff, buf, 0, 4);
  			nOff+=4;
		}

		OnSetRoomStatus(nMode, nSet);
  	}

  	/**
  	 * Only admin mode and speak-free mode are handled, and a message is posted only when the flag
  	 * actually flips. The whiteboard view is told to recheck permissions on every call, even when
  	 * nothing changed.
  	 */
  	void OnSetRoomStatus(int nStatus, int bSet)
  	{
	  	// Admin mode accepts only 0 or 1, and any other value is ignored. For example, nStatus
	  	// 0x14 with bSet 1 while bAdminMode is false sets the flag, clears whiteboard use and
	  	// posts 1047.
	  	if(nStatus == TUT_ADMIN_MODE &&
	  	    (bSet == 0 || bSet == 1)) // bSet 是 int 类型，统一为 0 或 1
	  	{
	  		// Message sent by server that mode has changed
	  		// 服务器广播了模式改变了的消息
	  	  	boolean isbSet  = bSet!=0;
	  		if(bAdminMode != isbSet)
	  		{
	  			bAdminMode = isbSet;
	  			if(bAdminMode) {

					ActiveMeeting7Activity.m_firstIsAdmin = true;// 管理员开启管理模式时 取消开始上课流程的自动执行
					bCanUseWb = false;
					Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1047);
	  				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
	  			}
	  			else
	  			{
	  				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1048);
	  				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
	  			}
	  		}
  		}

	  	// Unlike admin mode, any value other than 1 counts as off here. With bSet 2 and
	  	// bSpeakFreeMode true, the mode turns off and 1050 is posted.
	  	if(nStatus == TUT_SPEAKFREE_MODE &&  bSpeakFreeMode != (bSet==1))
	  	{
	  		// Message sent by server that mode has changed
	  		// 服务器广播了模式改变了的消息
	  		bSpeakFreeMode = bSet==1;
	  		if(bSpeakFreeMode)
	  		{
	  			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1049);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}
	  		else
			{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1050);
				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
			}
		
	  	}

	  	ActiveMeeting7Activity.surfaceEwb.notifyPermissionChange();
  	}

  	/**
  	 * Layout is a 4-byte little-endian user id, a 4-byte little-endian status mask and one set
  	 * byte. The method returns unless all nine bytes are present. Every user's update ends in
  	 * message 1056, which carries the id as an object plus the mask and set value.
  	 */
  	void OnSetUserStatus(byte[] lpData, int nLen)
  	{
  		if(lpData == null)
  			return;
  		nLen = Math.min(nLen, lpData.length);
  		if(nLen < 8)
  			return;
  		
  		int nOff = 0;

  		byte[] buf = new byte[4];
  		System.arraycopy(lpData, nOff, buf, 0, 4);
  		nOff+=4;
		int nUserID = UDPServer.toIntegerLE(buf);
		
		System.arraycopy(lpData, nOff, buf, 0, 4);
  		nOff+=4;
  		
		int nStatus = UDPServer.toIntegerLE(buf);
		
		if(nOff >= nLen)
  			return;

		// bSet is a signed byte; it is widened to int when passed to OnSetMyStatus and the handler
		// message.
		byte bSet = lpData[nOff++];

		if(nUserID == mMyUserID)
		{
			// The reads below are not all length-checked, so a short packet can throw. The
			// exception is caught here and OnSetMyStatus still runs.
			try {
				// 服务器返回我的状态时，检测 是否支持H265视讯采集和解码

				if ((ST_VIDEOCAST & nStatus) != 0) {
					int tRoomid;
					short tCamerawidth,tCameraheight;

					{
						// The room id is read with no length check; if fewer than 4 bytes remain,
						// arraycopy throws into the catch below.
						System.arraycopy(lpData, nOff, buf, 0, 4);
						nOff+=4;
						tRoomid = UDPServer.toIntegerLE(buf);
					}

					// Width and height are read only when bytes remain after the room id.
					if(nOff < nLen)
					{
						{
							System.arraycopy(lpData, nOff, buf, 0, 2);
							nOff+=2;
							tCamerawidth = UDPServer.toShort(buf);
						}

						{
							System.arraycopy(lpData, nOff, buf, 0, 2);
							nOff+=2;
							tCameraheight = UDPServer.toShort(buf);
						}
					}

					// Codec data is read only when the server is not in UTF-8 mode and the device
					// can encode H265. The codec block is one byte followed by a 4-byte
					// little-endian codec id.
					if(!ActiveMeeting7Activity.mbServerUtf8) {
						if (ActiveMeeting7Activity.m_isCanEncodeH265) {
							if (nOff < nLen) {
								// byte H264:5; H265:10
								buf = new byte[1];
								System.arraycopy(lpData, nOff, buf, 0, 1);
								nOff += 1;
								int h265 = UDPServer.tobyte(buf);

								buf = new byte[4];
								System.arraycopy(lpData, nOff, buf, 0, 4);
								nOff += 4;
								int codeid = UDPServer.toIntegerLE(buf);

								// Codec id 0x0a turns on H265. If the camera is compressing, 1044
								// and then 1043 are posted, the same messages OnSetMyStatus sends
								// for video off and on. Both use the same 300 ms delay, so the
								// handler queue keeps them in posting order.
								if (codeid == 0x0a) {
									if (!bH265Camera) {
										bH265Camera = true;

										// When switching to H265, the restart happens only if H265
										// encoding is in use. Switching away from H265 restarts
										// whenever compressing.
										if (ActiveMeeting7Activity.m_isUseEncodeH265) {
											if (ActiveMeeting7Activity.vidEncWnd.isCompressing == true) {
												{
													Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1044);
													ActiveMeeting7Activity.mHandler.sendMessageDelayed(tMsg1, 300);
												}

												{
													Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1043);
													ActiveMeeting7Activity.mHandler.sendMessageDelayed(tMsg1, 300);
												}
											}
										}
									}
								} else {
									if (bH265Camera) {
										bH265Camera = false;
										if (ActiveMeeting7Activity.vidEncWnd.isCompressing == true) {
											{
												Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1044);
												ActiveMeeting7Activity.mHandler.sendMessageDelayed(tMsg1, 300);
											}

											{
												Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1043);
												ActiveMeeting7Activity.mHandler.sendMessageDelayed(tMsg1, 300);
											}
										}
									}

									bH265Camera = false;
								}
							}
						}
					}

				}
			}catch (Exception e){

			}

			OnSetMyStatus(nStatus, bSet);
		}

		// Posts 1045 for any user's speaker bit, whatever bSet is. The local user also gets 1045
		// or 1046 from OnSetMyStatus.
		if((ST_SPEAKER & nStatus) != 0)
		{
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1045);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
		}

  		Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1056, Integer.valueOf(nUserID), nStatus, bSet);
  		ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
  	}

  	/**
  	 * The mask may hold several bits, and each is handled on its own. Except for the voice-ban
  	 * bit, a bit is "set" only when bSet is 1.
  	 */
  	void OnSetMyStatus(int nStatus, int bSet)
  	{
  		// Voice only posts 1022 or 1025 here; bStartVoice is changed only by SetStartVoice.
  		if((ST_VOICECAST & nStatus) != 0)
  		{
  			if(bSet == 1) {
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1022);
  				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
  			}
  			else
  			{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1025);
  				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
  			}
  		}

		if((ST_BAN_PLAYVOC & nStatus) != 0)
		{
			// The ban bit is inverted: bSet 0 lifts the ban and allows playback.
			bCanplayerVoice = bSet == 0;
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 2005);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
		}

  		if((ST_WB & nStatus) != 0)
  		{
  			bCanUseWb = bSet==1;
  		}

  		if((ST_ALWREC & nStatus) != 0)
  		{
  			bAllowRec = bSet==1;
  		}

  		if((ST_BANTEXT & nStatus) != 0)
  		{
  			bBanText = bSet==1;
			Log.d("UserStatus", "On Set My Status bBanText = " + bBanText);
  		}

  		if((ST_VIDEOCAST & nStatus) != 0)
  		{
  			bStartVideo = bSet==1;
			Log.d("UserStatus", "On Set My Status bStartVideo = " + bStartVideo);
  			if(bStartVideo)
  			{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1043);
  				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
  			}
  			else
  			{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1044);
  				ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
  			}
  		}

  		if((ST_SPEAKER & nStatus) != 0)
  		{
  			bSpeaker = bSet==1;
  		  	if(bSpeaker)
  		  	{
				Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1045);
  		  		ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
  		  	}
  		  	else
  		  	{
  		  		Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1046);
  		  		ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
  		  	}
  		}
  		
  		// 0x8000 is also ST_GET_COLLECTION's value; in this method it is read as the
  		// course-running flag.
  		if((ST_ASSIS_RUN_COURSE & nStatus) != 0)
  		{
  			bRun_course = bSet==1;
  		}

	  	ActiveMeeting7Activity.surfaceEwb.notifyPermissionChange();
  	}

  	/**
  	 * The native layer is told first, then the local user list. 1059 is posted only when the list
  	 * reports a change.
  	 */
  	void ChangeMyStatus(int nStatus, int bSet)
  	{
  	  	ActiveMeeting7Activity.nativeChangeStatus(nStatus, bSet);
  	  	Boolean ret = ActiveMeeting7Activity.mUserList.onSetStatus(mMyUserID, nStatus, bSet);
	  	if(ret)
		{
			Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1059);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
		}
  	}

  	/**
  	 * Acts only when the requested state differs from bStartVoice. For example, with bStartVoice
  	 * false, bSet 0 does nothing and bSet 1 turns it on. For non-own voice, the cast still updates
  	 * the local user's entry in the list.
  	 */
  	void SetStartVoice(int bSet,boolean isMine /*是否为自己的语音*/ )
  	{
  		if(bStartVoice != (bSet == 1))
  		  {
  			bStartVoice = bSet == 1;
  			if(isMine)
  			{
  				ChangeMyStatus(ST_VOICECAST, bSet);	
  			}
  			else
  			{  				
  				mContext.nativeCastVoice(ST_VOICECAST, bSet);
  				Boolean ret = ActiveMeeting7Activity.mUserList.onSetStatus(mMyUserID, ST_VOICECAST, bSet);
  		  	    if(ret)
  				{
  					Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1059);
  					ActiveMeeting7Activity.mHandler.sendMessage(tMsg1);
  				}
  			}
  	  	}
  	}

  	void SetHaveCamera(int bSet)
  	{
  		// In mode 2, no camera is always reported and bHaveCamera keeps its old value.
  		if (ActiveMeeting7Activity.m_userisRcvvideoOrSendVideo == 2)
  		{
  			// 该模式下始终上报无摄像头
			ChangeMyStatus(ST_HAVE_CAMERA, 0);
  		}
  		else
  		{
  			bHaveCamera = bSet==1;
  			ChangeMyStatus(ST_HAVE_CAMERA, bSet);
  		}
  	}

  	void SetHandup(int bSet)
  	{
    	// The local flag is set before the change is sent out, so it holds the requested state
    	// even before the server confirms.
    	bHandup = bSet==1;
    	ChangeMyStatus(ST_HANDUP, bSet);
	}

	void setApplaud(int bSet)
	{
		bApplaud = bSet==1;
		ChangeMyStatus(ST_APPLAUD, bSet);
	}
}
