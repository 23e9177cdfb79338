/*
 * Runs one meeting session. onCreate resets the shared statics and starts Login1Activity with this
 * intent's meeting link; a success result builds the meeting screen, and any other result finishes
 * the activity. The native engine reports through static callbacks. Status events are wrapped as
 * messages for mHandler and handled on the main thread by onEngineStatus, while voice and video
 * data go straight to AudioRecPlay and AvcDecoder. The user list, room list, handler and current
 * instance are public statics shared with other screens. onDestroy releases media, logs out of the
 * room, and clears those statics only if this is still the current instance.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.android.Natives.AppGlobal;
import com.belrelor.android.Natives.AppMessage;
import com.belrelor.android.Natives.ConfigInfo;
import com.evberia.wht.calledmeeting.MyServiceServer1;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;
import com.gallelor.android.util.MyTimer;

/**
 * 会议主界面: 用会议链接登录会议(Login1Activity), 把会议引擎的回调转成界面消息,
 * 显示会议室、参会人、音视频和设置
 */
public class ActiveMeeting7Activity extends Activity implements View.OnClickListener {

	/** 会议引擎回调到界面的消息 */
	private static final int MSG_ENGINE = 1000;

	/**
	 * The current instance. Static callbacks read it and are ignored while it is null, which is
	 * before onCreate and after onDestroy.
	 */
	public static ActiveMeeting7Activity m_ActiveMeeting7Activity = null;
	/**
	 * Created in onCreate on the main thread, so engine status messages are handled there; it is
	 * null after this instance's onDestroy.
	 */
	public static Handler mHandler = null;
	/**
	 * Keyed by user id. CNTS_UserLogin fills it, CNTS_UserLogout removes entries, and each
	 * onCreate replaces it with a fresh list.
	 */
	public static UserList mUserList = new UserList();
	public static ClassList mClassList = new ClassList();
	public static EwbSurfaceView surfaceEwb = null;
	public static VidEncWindow vidEncWnd = null;

	public static boolean isLogined = false;
	public static boolean isIntiveMeeting = false;
	public static boolean isAnonymous = false;
	public static boolean isHisenseZ1 = false;
	public static boolean mbServerUtf8 = true;
	public static boolean m_isExit = true;
	public static boolean m_isonPauseLogin = false;
	public static boolean m_firstIsAdmin = false;
	public static boolean m_isCanEncodeH265 = false;
	public static boolean m_isUseEncodeH265 = false;
	public static boolean m_ShowMyVideoCloseBtn = false;
	public static int m_roomtype = 0;
	public static int m_MaxBandWidth = 0;
	public static int m_userisRcvvideoOrSendVideo = 0;
	public static int mode = ConfigInfo.MODE_MEETING;
	public static String m_roomid = "";
	public static String mRoomName = "";
	public static String m_StrIP = "";
	public static String strVersion = "";
	public static String mLocalFilePath = "";
	public static String mNotefilePath = "";
	/**
	 * False from onCreate until the current instance's onDestroy finishes its cleanup;
	 * GetClearGCFinish reports it.
	 */
	private static boolean mClearGCFinish = true;

	public LayoutInflater inflater;
	public CheckBox check_video_bottom;
	public boolean all_menu_electronic_hands = false;
	public boolean m_firstSpeakOpen = false;

	private UserStatus mUserStatus;
	private AudioRecPlay mAudioRecPlay;
	private AvcDecoder mAvcDecoder;
	private Meeting_GridView_Dlg mMeetingDlg;
	private ConfigEntity mConfigEntity;
	private CheckBox mCheckSpeak;
	private SurfaceView mRemoteVideo;
	/**
	 * True only after a successful login result. It gates the back-key prompt, live room-name
	 * updates and the engine logout in onDestroy.
	 */
	private boolean mInMeeting = false;

	// 会议引擎(本地库)
	public static native int nativeLoginRoom(int roomId, byte[] pwd, int pwdLen);
	public static native void nativeConnectServer(byte[] params, int n, int port);
	public static native void nativeSetFileDir(byte[] localFilePath, byte[] appFilesDir);
	public static native void nativeSetIPVersion(byte[] ip, byte[] version);
	public static native void nativeChangeStatus(int nStatus, int bSet);
	public static native void nativeSetAudioAlgorithm(int nAudioAlgorithm);
	public static native void nativeLogoutRoom();
	public static native void nativeCastUserVideo(int userId, int channel, boolean on);
	public static native void nativeCastUserVoice(int userId, boolean on);
	public static native void nativeOpenCloseVideo(int userId, int channel);
	public static native void nativeUserStatus(int userId, int nStatus, boolean on);
	public static native void nativeSetCGlobal_RecallPower(int power);
	public static native void nativeSetCGlobal_RecallSpeaker(int n);
	public static native void nativeSetCGlobal_SetAssPower(int userId, int power, boolean on);
	public static native void nativeChangeClassStatus(int nStatus, boolean on);
	public static native void nativeAskUserDetails(int userId);
	public static native void nativeCastVoice(int nStatus, int bSet);
	public static native void nativeEnableAEC(int enable, int sampleRate, int echoTime);
	public static native void nativeRawVoiceCaptured(byte[] data, int len);
	public static native void nativeRawVideoCaptured(byte[] data, int len, int width, int height);
	public static native void nativeRequestKeyFrame(int srcId, int channel);
	public static native void nativeInviteUser(byte[] userName);

	/** 会议引擎的状态回调: nType 为 ConfigInfo.CNTS_* */
	public static void callbackStatus(int nType, int nValue, byte[] data) {
		// MeetingHandler reads nType from arg1, nValue from arg2 and data from obj, so this call's
		// argument order must keep that mapping. Nothing is sent when GetMessage gives null.
		Message msg = AppMessage.GetMessage(mHandler, MSG_ENGINE, data, nType, nValue);
		if (msg != null) {
			mHandler.sendMessage(msg);
		}
	}

	/** 会议引擎收到的语音 */
	public static void callbackVoiceData(byte[] data, int len) {
		// The static is read once into a local, so an onDestroy that clears it cannot change it
		// between the check and the use. Voice is dropped until enterMeeting creates the player,
		// and while bCanplayerVoice is false.
		ActiveMeeting7Activity a = m_ActiveMeeting7Activity;
		if (a != null && a.mAudioRecPlay != null && UserStatus.bCanplayerVoice) {
			a.mAudioRecPlay.playBuffer(data, len);
		}
	}

	/** 会议引擎收到的视频 */
	public static void callbackVideoData(int srcId, int channel, int index, int width, int height, byte[] data, int len) {
		ActiveMeeting7Activity a = m_ActiveMeeting7Activity;
		if (a != null && a.mAvcDecoder != null) {
			// The decoder gets the remote surface and this frame's size before each frame is fed
			// in. Frames that arrive before enterMeeting are dropped because mAvcDecoder is still
			// null.
			a.mAvcDecoder.StartMediaCodecDecoder(a.mRemoteVideo.getHolder().getSurface(), width, height, 0);
			a.mAvcDecoder.OnRcvMediaData(srcId, channel, index, 40, width, height, data, 0, len);
		}
	}

	public static boolean GetClearGCFinish() {
		return mClearGCFinish;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that engine callbacks made during login already find this instance;
		// mClearGCFinish stays false until onDestroy.
		m_ActiveMeeting7Activity = this;
		mClearGCFinish = false;
		inflater = getLayoutInflater();
		mHandler = new MeetingHandler();
		// Fresh lists keep users and rooms from an earlier meeting from carrying over.
		mUserList = new UserList();
		mClassList = new ClassList();
		mUserStatus = new UserStatus(this);
		surfaceEwb = new EwbSurfaceView(this);
		m_isExit = true;
		mLocalFilePath = getExternalFilesDir(null) + "/ActiveMeeting7/";
		String ip = Login1Activity.getLocalIpAddress();
		// A missing address is stored as an empty string.
		m_StrIP = ip == null ? "" : ip;
		try {
			strVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mConfigEntity = ConfigService.LoadConfig(this);
		Intent login = new Intent(this, Login1Activity.class);
		// The launching intent's data, such as the link from StartMeetingUtils, is passed on
		// unchanged; the result comes back to onActivityResult.
		login.setData(getIntent().getData());
		startActivityForResult(login, ConfigInfo.REQ_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other requests, such as the phone call screen, are ignored here.
		if (requestCode != ConfigInfo.REQ_LOGIN) {
			return;
		}
		// Either success code enters the meeting, and any other code finishes the activity. A
		// returned "roomName" extra overrides the name set by StartMeeting only when the extra is
		// present.
		if (resultCode == ConfigInfo.RESULT_LoginSuccess || resultCode == RESULT_OK) {
			if (data != null && data.getStringExtra("roomName") != null) {
				mRoomName = data.getStringExtra("roomName");
			}
			enterMeeting();
		} else {
			exit();
		}
	}

	private void enterMeeting() {
		// The activity is marked in-meeting before the layout is built, so from here on onDestroy
		// logs out of the room.
		mInMeeting = true;
		isLogined = true;
		setContentView(R.layout.imm_layout_main);
		((TextView) findViewById(R.id.imm_meeting_name)).setText(mRoomName + "(" + m_roomid + ")");
		((MyTimer) findViewById(R.id.imm_online_time)).start();
		vidEncWnd = (VidEncWindow) findViewById(R.id.imm_imageviewid1);
		mRemoteVideo = (SurfaceView) findViewById(R.id.imm_imageviewid2);
		check_video_bottom = (CheckBox) findViewById(R.id.imm_checkVideo);
		mCheckSpeak = (CheckBox) findViewById(R.id.imm_checkSpeak);
		check_video_bottom.setOnClickListener(this);
		mCheckSpeak.setOnClickListener(this);
		findViewById(R.id.imm_all_menu_attendees).setOnClickListener(this);
		findViewById(R.id.imm_all_menu_setting).setOnClickListener(this);
		findViewById(R.id.imm_all_menu_hangup).setOnClickListener(this);
		mAudioRecPlay = new AudioRecPlay(this);
		mAvcDecoder = new AvcDecoder(this);
		// Reports 1 when the device has any camera, else 0.
		mUserStatus.SetHaveCamera(Camera.getNumberOfCameras() > 0 ? 1 : 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imm_all_menu_attendees) {
			// A new dialog is built on each tap. mMeetingDlg points at the latest one, and
			// refreshUserList updates it while it is showing.
			mMeetingDlg = new Meeting_GridView_Dlg(this, R.style.imm_dialog);
			// 点参会人: 打开或关闭他的视频, 有多个摄像头时先选择
			mMeetingDlg.m_meeting_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the static page list that the dialog shows.
					mMeetingDlg.SetAdminMode(Meeting_GridView_Dlg.mPageUserList.get(position));
				}
			});
			mMeetingDlg.show();
		} else if (id == R.id.imm_all_menu_setting) {
			new SettingDialog(this, R.style.imm_dialog).show();
		} else if (id == R.id.imm_all_menu_hangup) {
			askExit();
		} else if (id == R.id.imm_checkSpeak) {
			// Resets the box to the current voice state, undoing the tap's toggle; the box changes
			// only when MeetingHandler handles 1022 or 1025.
			mCheckSpeak.setChecked(UserStatus.bStartVoice);
			// Asks for the opposite of the current hand state, so SetVoiceSpeak raises a lowered
			// hand and lowers a raised one.
			all_menu_electronic_hands = !UserStatus.bHandup;
			SetVoiceSpeak();
		} else if (id == R.id.imm_checkVideo) {
			// Video follows the same pattern: the box is reset and later follows 1043 or 1044, and
			// the request toggles channel 0 of the user's own video.
			check_video_bottom.setChecked(UserStatus.bStartVideo);
			nativeCastUserVideo(UserStatus.mMyUserID, 0, !UserStatus.bStartVideo);
		}
	}

	/** 自由发言、主持人或主讲时开关自己的麦克风, 否则举手或放下 */
	public void SetVoiceSpeak() {
		// Anyone allowed to speak, or already speaking, toggles the microphone; with free speech
		// on and voice off, this asks to start voice. Everyone else toggles the raised hand, so an
		// attendee whose hand is down raises it.
		if (UserStatus.isAdminControl() || UserStatus.bSpeaker || UserStatus.bSpeakFreeMode || UserStatus.bStartVoice) {
			mUserStatus.SetStartVoice(UserStatus.bStartVoice ? 0 : 1, true);
		} else {
			mUserStatus.SetHandup(all_menu_electronic_hands ? 1 : 0);
		}
	}

	/** 主持人收回所有人的发言后, 打开自己的麦克风 */
	public void SpeakOpen() {
		// Always asks to start voice, whatever the current state.
		mUserStatus.SetStartVoice(1, true);
	}

	public void OpenbAdminMode(boolean isOpen) {
		UserStatus.bAdminMode = isOpen;
		refreshUserList();
	}

	public void CloseAdminMode() {
		UserStatus.bAdminMode = false;
		refreshUserList();
	}

	public boolean GetPhoneOpen() {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// True whenever no wired headset is plugged in; Bluetooth headsets are not considered
		// here.
		return !am.isWiredHeadsetOn();
	}

	public boolean GetBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// All three must hold: an adapter exists, it is enabled, and a device on the headset
		// profile is connected.
		return adapter != null && adapter.isEnabled()
				&& adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
	}

	/** 邀请: 输入对方的用户名, 服务器把邀请发给在线的对方 */
	public void goInviteActivityInputActivity() {
		final EditText editName = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.imm_room_invent))
				.setView(editName)
				.setPositiveButton(getString(R.string.imm_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = editName.getText().toString().trim();
						// Blank names are skipped, and getBytes uses the platform default charset.
						if (name.length() > 0) {
							nativeInviteUser(name.getBytes());
						}
					}
				})
				.setNegativeButton(getString(R.string.imm_cancel1), null).show();
	}

	public void goCallPhoneActivity() {
		startActivityForResult(new Intent(this, CallPhoneActivity.class), ConfigInfo.REQ_CALLPHONE);
	}

	private void askExit() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.imm_prompt))
				.setMessage(getString(R.string.imm_please_quit))
				.setPositiveButton(getString(R.string.imm_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						exit();
					}
				})
				.setNegativeButton(getString(R.string.imm_cancel1), null).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Until login succeeds, the back key keeps its default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && mInMeeting) {
			askExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 离开会议 */
	public void exit() {
		// All teardown happens in onDestroy.
		finish();
	}

	/** 释放音视频和登录状态 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer view exists only after enterMeeting has set the meeting layout, hence the null
		// check.
		MyTimer onlineTime = (MyTimer) findViewById(R.id.imm_online_time);
		if (onlineTime != null) {
			onlineTime.stop();
		}
		if (vidEncWnd != null) {
			vidEncWnd.stopVideo();
		}
		if (mAudioRecPlay != null) {
			mAudioRecPlay.end();
		}
		if (mAvcDecoder != null) {
			mAvcDecoder.StopMediaDecoder();
		}
		// Media is stopped first, and the engine logout is sent only for a meeting that was
		// entered.
		if (mInMeeting) {
			nativeLogoutRoom();
		}
		if (Login1Activity.myHandler != null) {
			// If its handler still exists, Login1Activity receives message 1068.
			Login1Activity.myHandler.sendEmptyMessage(1068);
		}
		mInMeeting = false;
		isLogined = false;
		// A newer instance may already have replaced the statics in its own onCreate. Clearing
		// them only when this instance is still current keeps that instance's handler and capture
		// window intact.
		if (m_ActiveMeeting7Activity == this) {
			m_ActiveMeeting7Activity = null;
			mHandler = null;
			vidEncWnd = null;
			mClearGCFinish = true;
		}
		// 接受邀请时退出的会议: 现在进入新会议
		if (MyServiceServer1.m_MainHandlerMsg != null) {
			MyServiceServer1.m_MainHandlerMsg.sendEmptyMessage(AppGlobal.handler_goMeeting);
		}
	}

	private void refreshUserList() {
		// Does nothing unless the participants dialog is open.
		if (mMeetingDlg != null && mMeetingDlg.isShowing()) {
			mMeetingDlg.updateUserList();
		}
	}

	private void onEngineStatus(int nType, int nValue, byte[] data) {
		switch (nType) {
			case ConfigInfo.CNTS_LoginFailed:
				// The login screen receives the engine's value as arg1 of message 1071.
				sendToLogin(1071, nValue);
				break;
			case ConfigInfo.CNTS_RoomList:
				// The list is rebuilt from scratch. data is text in the platform charset, one room
				// per line with tab-separated fields, and split with -1 keeps trailing empty
				// fields. "12\tSales\t\t1\t3\t10" gives id 12, no password, nTOnline 1, and 3
				// online of 10. Lines with fewer than six fields are skipped.
				mClassList.roomList.clear();
				for (String line : new String(data).split("\n")) {
					String[] f = line.split("\t", -1);
					if (f.length < 6) {
						continue;
					}
					ClassList.ClassInfo info = new ClassList.ClassInfo();
					info.roomid = Integer.parseInt(f[0]);
					info.roomName = f[1];
					info.roomPass = f[2].length() == 0 ? null : f[2];
					info.nTOnline = Integer.parseInt(f[3]);
					info.nOnlineUser = Integer.parseInt(f[4]);
					info.nTotalUser = Integer.parseInt(f[5]);
					mClassList.roomList.add(info);
				}
				sendToLogin(1069, 0);
				break;
			case ConfigInfo.CNTS_LoginInit:
				// The user's own id is stored first so that later CNTS_UserLogin events can be
				// matched against it. The login screen is told only while it is alive and not
				// finishing.
				UserStatus.mMyUserID = nValue;
				if (Login1Activity.m_LoginActivity != null && !Login1Activity.m_LoginActivity.isFinishing()) {
					sendToLogin(1070, 0);
				}
				break;
			case ConfigInfo.CNTS_RoomName:
				mRoomName = new String(data);
				// Outside the meeting only the static is updated, and enterMeeting shows it later.
				if (mInMeeting) {
					((TextView) findViewById(R.id.imm_meeting_name)).setText(mRoomName + "(" + m_roomid + ")");
				}
				break;
			case ConfigInfo.CNTS_UserLogin: {
				UserList.UserInfo user = new UserList.UserInfo();
				// data holds four four-byte integers at offsets 0, 4, 8 and 12 (id, type, status,
				// collection), decoded by UDPServer.toIntegerLE. The nickname runs from byte 16 to
				// the end, so a 21-byte payload gives a 5-byte nickname.
				byte[] b = new byte[4];
				int[] v = new int[4];
				for (int i = 0; i < 4; i++) {
					System.arraycopy(data, i * 4, b, 0, 4);
					v[i] = UDPServer.toIntegerLE(b);
				}
				user.userID = v[0];
				user.type = v[1];
				user.status = v[2];
				user.collection = v[3];
				user.nickName = new String(data, 16, data.length - 16);
				// An existing entry with the same id is replaced.
				mUserList.m_usermap.put(user.userID, user);
				if (user.userID == UserStatus.mMyUserID) {
					UserStatus.mMyuser = user;
					// Type 1 marks the user's own entry as admin and type 3 as assistant; any
					// other type clears both flags.
					UserStatus.bIsAdmin = user.type == 1;
					UserStatus.bIsAssistant = user.type == 3;
				}
				refreshUserList();
				break;
			}
			case ConfigInfo.CNTS_VideoCast: {
				// 用户的摄像头列表: 第0项是主采集, 之后每个摄像头一项
				UserList.UserInfo user = mUserList.m_usermap.get(nValue);
				// Events for unknown user ids are ignored.
				if (user != null) {
					user.uos.arrVidCap.clear();
					byte[] b = new byte[4];
					// Each whole four-byte group is one capture. The first group is also stored as
					// mainVidCap and added twice, once as row 0: 12 bytes holding A, B, C give [A,
					// A, B, C]. Trailing bytes fewer than four are ignored.
					for (int i = 0; i + 4 <= data.length; i += 4) {
						System.arraycopy(data, i, b, 0, 4);
						if (i == 0) {
							user.uos.mainVidCap = UDPServer.toIntegerLE(b);
							user.uos.arrVidCap.add(new UserList.VideoShowInfo(user.uos.mainVidCap));
						}
						user.uos.arrVidCap.add(new UserList.VideoShowInfo(UDPServer.toIntegerLE(b)));
					}
					refreshUserList();
				}
				break;
			}
			case ConfigInfo.CNTS_UserLogout:
				// Removing an unknown id changes nothing.
				mUserList.m_usermap.remove(nValue);
				refreshUserList();
				break;
			case ConfigInfo.CNTS_UserStatus:
				// Status payloads are handed whole to UserStatus, which parses them.
				mUserStatus.OnSetUserStatus(data, data.length);
				break;
			case ConfigInfo.CNTS_ClassStatus:
				mUserStatus.OnSetRoomStatus(data, data.length);
				break;
			case ConfigInfo.CNTS_CameraOpenStatusChange: {
				UserList.UserInfo user = mUserList.m_usermap.get(nValue);
				if (user != null) {
					byte[] b = new byte[4];
					// Bytes 0–3 give the channel and bytes 4–7 the flag; a flag of 1 means
					// showing, and any other value means not showing.
					System.arraycopy(data, 0, b, 0, 4);
					int channel = UDPServer.toIntegerLE(b);
					System.arraycopy(data, 4, b, 0, 4);
					user.isShowing = UDPServer.toIntegerLE(b) == 1;
					// The user's isShowing takes the latest event's flag whatever the channel, and
					// every entry on that channel is updated, not just the first.
					for (UserList.VideoShowInfo info : user.getCapArray()) {
						if (info.channel == channel) {
							info.isShowing = user.isShowing;
						}
					}
					refreshUserList();
				}
				break;
			}
			case ConfigInfo.CNTS_KICKOUT:
				Toast.makeText(this, getString(R.string.imm_login_error_userlogined), Toast.LENGTH_LONG).show();
				exit();
				break;
		}
	}

	private void sendToLogin(int what, int arg1) {
		// Messages are dropped when the login screen's handler is gone.
		if (Login1Activity.myHandler != null) {
			Message msg = AppMessage.GetMessage(Login1Activity.myHandler, what, arg1, 0);
			Login1Activity.myHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the main thread because mHandler is created in onCreate. Cases that touch
	 * mAudioRecPlay, vidEncWnd or the check boxes need enterMeeting to have run.
	 */
	private class MeetingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ENGINE:
					onEngineStatus(msg.arg1, msg.arg2, (byte[]) msg.obj);
					break;
				case 1010:
					// arg2 carries the source id and arg1 the channel, the reverse of the
					// parameter order.
					nativeRequestKeyFrame(msg.arg2, msg.arg1);
					break;
				case 1019:
					exit();
					break;
				case 1022:
					mAudioRecPlay.startVoice();
					mCheckSpeak.setChecked(true);
					break;
				case 1025:
					mAudioRecPlay.stopVoice();
					mCheckSpeak.setChecked(false);
					break;
				case 1043:
					// Own capture starts with the current config, and m_ShowMyVideoCloseBtn tracks
					// whether it is running.
					vidEncWnd.startVideo(mConfigEntity);
					m_ShowMyVideoCloseBtn = true;
					check_video_bottom.setChecked(true);
					break;
				case 1044:
					vidEncWnd.stopVideo();
					m_ShowMyVideoCloseBtn = false;
					check_video_bottom.setChecked(false);
					break;
				case 1047:
				case 1048:
				case 1049:
				case 1050:
					// Each of 1047 to 1050 picks one room-mode message, and the user list is
					// refreshed after it.
					Toast.makeText(ActiveMeeting7Activity.this, getString(msg.what == 1047 ? R.string.imm_room_mode_master
							: msg.what == 1048 ? R.string.imm_room_mode_close_master
							: msg.what == 1049 ? R.string.imm_room_mode_free : R.string.imm_room_mode_free_no),
							Toast.LENGTH_SHORT).show();
					refreshUserList();
					break;
				case 1056:
					// obj must be an Integer, or the cast fails.
					mUserList.onSetStatus((Integer) msg.obj, msg.arg1, msg.arg2);
					refreshUserList();
					break;
				case 1045:
				case 1046:
				case 1059:
				case 1064:
					refreshUserList();
					break;
				case 1066:
					// A new config applies the audio parameters at once and restarts capture only
					// if it is running, so new video settings take effect without starting a
					// stopped camera.
					mConfigEntity = (ConfigEntity) msg.obj;
					mAudioRecPlay.setParams();
					if (vidEncWnd.isCompressing) {
						vidEncWnd.stopVideo();
						vidEncWnd.startVideo(mConfigEntity);
					}
					break;
				case 2005:
					// Playback follows the current bCanplayerVoice flag.
					mAudioRecPlay.setPlaying(UserStatus.bCanplayerVoice);
					break;
			}
		}
	}
}
