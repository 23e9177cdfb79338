/*
 * Declares the JNI entry points for the native library, together with the command codes, error
 * codes and status codes that travel across it. init must run before any native method is called.
 * The three static callback methods forward to NativeCallback only while ConfigInfo.m_isExit is
 * true; NativeCallback then applies its own listener and AppGlobal checks. Outgoing data goes
 * through the nativeOnlineIAOW_SendTutorData methods as a command, a byte array and a length.
 */
package com.belrelor.android.Natives;

public class NativeFuncs {
	
	/**
	 * These have the same values as the constants with the same names in ConfigInfo. If one set
	 * changes, the other must change with it.
	 */
	public static final int CNTS_PRO_MASTER_LIST = 50; //通知自己是老师端和网控地址
	public static final int CNTS_PRO_ST_ONLY_AUDIO_CONF = 51;   //只开麦克风的房间
	public static final int CNTS_PRO_ST_REGIEST_GK_RES = 52; //上课返回当前状态,是否允许上麦 
	public static final int CNRS_PRO_ST_P2P_CALL_STATUS = 41; //呼叫成功，开启网控上麦
	public static final int CNRS_PRO_ST_P2P_HANGUP= 42;  //对端挂断
	public static final int CNRS_PRO_ST_P2P_ESTABLISHED= 43; //开启成功，关闭施工中对话框
	public static final int CNTS_PRO_ST_P2P_CREATE_DECODER= 44; //创建解码通道成功
	public static final int CNTS_PRO_ST_P2P_MESSAGE = 62;
	public static final int CNTS_PRO_ST_P2P_INFO = 63;
	public static final int CNTS_CameraOpenStatusChange = 38; //影像窗口打开状态变化:	0-关闭, 1-打开
	public static final int CNTS_UsbPlayChange		=  29;      //显示隐藏播放窗口
	public static final int CNTS_UsbCapChange		=  30;      //显示隐藏摄像头窗口
	public static final int CNT_LiveUpdateUrl		=  31;
	public static final int CNT_USER_DEVICE_CTRL_CMD = 54; //演奏前的调音信号
	public static final int CNT_ONVIF_STATUS = 55;

	// 共享类型
	/** 数据共享 */
	public final static int CONTENTPROTOCOL_DSHARE = 0x01;
	/** 本地捕捉 */
	public final static int CONTENTPROTOCOL_LOCALCAPTURE = 0x02;

	/**
	 * Result codes: 0 means success, 1 to 25 and 255 come first, 1000 to 1003 follow, 1100 to 1102
	 * are call failures and 1103 to 1106 are hang-up results.
	 */
	public static final int ERR_SUCCESS	          = 0;
	public static final int ERR_INVALIDUSER      = 1;
	public static final int ERR_USERLOGINED      = 2;
	public static final int ERR_V_ERROR           = 3;
	public static final int ERR_USR_NOT_EXIST     = 4;
	public static final int ERR_HID_ERROR         = 5;
	public static final int ERR_USR_MAXED         = 6;
	public static final int ERR_TIME_IVALID		  = 7;
	public static final int ERR_NO_SLAVER		  = 8;
	public static final int ERR_PASS_ERROR		  = 9;
	public static final int ERR_BEEN_KICKOUT	  = 10;
	public static final int ERR_INVALID_CLASS	  = 11;
	public static final int ERR_NEED_UPGRADE      = 12;
	public static final int ERR_READ_DB_ERROR    = 13;
	public static final int ERR_CLASS_EXIST		  = 14;
	public static final int ERR_ANONYMOUS_EXIST	  = 15;
	public static final int ERR_APP_ERROR		  = 16;
	public static  final int ERR_NO_MONEY		  = 17;
	public static final int ERR_INVALID_CMD		= 18; // 不合法的命令(API调用顺序不当)
	public static final int ERR_CAST_USER_MAX	=  19;
	public static final int ERR_ROOM_MAX = 20;
	public static final int ERR_Connect_Failed    = 21;  //连接失败
	public static final int ERR_BUSY             = 22;
	public static final int ERR_RING             = 23; // 对端振铃
	public static final int ERR_REJECT            = 24; // 对端拒绝
	public static final int ERR_CONFLICT          = 25; // 对端忙，通话重迭
	public static final int ERR_TimeOut= 255;
	public static final int ERR_FAIL_CONNECT		  = 1000; // 连接服务器失败
	public static final int ERR_UPDATA			      = 1001;
	public static final int ERR_MEETING_IN         = 1002;
	public static final int ERR_INIT_IN            = 1003;

	// 呼叫失败
	public static final int ERR_NO_RESPONSE       = 1100;
	public static final int ERR_INVITING          = 1101;
	public static final int ERR_NOHARDWARE        = 1102;

	// 挂断
	public static final int ERR_HANGUP            = 1103;
	public static final int ERR_HANGWAITING       = 1104;
	public static final int ERR_HANGNOJOIN        = 1105;
	public static final int ERR_LOGINROOMFAILED    = 1106;

/**
 * Response codes fall between Cmd_Res_Start (1000) and Cmd_Res_End (2000). Cmd_GetInfo_Res (1013)
 * is also in this range. Only Cmd_StartExe_Res and Cmd_GetInfo_Res are public.
 */
private final static int Cmd_StartExe= 3;
private final static int Cmd_Res_Start= 1000;
private final static int Cmd_IAShell_Res= 1001;
private final static int Cmd_DowndloadFile_Res= 1002;
private final static int Cmd_UnZipFile_Res= 1003;
public final static int Cmd_StartExe_Res= 1004;
private final static int Cmd_GetFileVer_Res= 1005;
private final static int Cmd_GetFile_Res= 1006;
private final static int Cmd_DeleteFile_Res= 1007;
private final static int Cmd_FindWndSendData_Res= 1008;
private final static int Cmd_UploadFile_Res= 1009;
private final static int Cmd_GetSnapshot_Res= 1010;
private final static int Cmd_ScreenShare_Res= 1011;
private final static int Cmd_KillExe_Res= 1012;
private final static int Cmd_Res_End= 2000;

/**
 * User-status codes 5001 to 5003 lie above Cmd_Res_End, so they cannot collide with the response
 * codes.
 */
public final static int UserOnlineStatuserror = 5001;
public final static int UserOnlineStatusok = 5002;
public final static int UserOnlineCancelCall = 5003;



/**
 * Eight codes that are equal to their suffix numbers, 1 to 8.
 */
public  static  final  int  handler_value1  = 1;
public  static  final  int  handler_value2  = 2;
public  static  final  int  handler_value3  = 3;
public  static  final  int  handler_value4  = 4;
public  static  final  int  handler_value5  = 5;
public  static  final  int  handler_value6  = 6;
public  static  final  int  handler_value7  = 7;
public  static  final  int  handler_value8  = 8;


/**
 * NativeCallback.callbackiactiveStatusIPCallback uses this as the command when it sends the "IP="
 * string.
 */
public final static  int Cmd_GetInfo_Res= 1013;



	/**
	 * 加载外部库
	 */
	public static void init() {
		// The library name is mapped to the platform's library file. If that file cannot be found,
		// UnsatisfiedLinkError is thrown, and a native method called before this succeeds fails
		// the same way.
		System.loadLibrary("amonline_Jni");
	}

	// 取消呼叫
	public native static void nativeIAOW_CancelCall(int nUserID);
	
	// 发送系统命令
	// cmd		-  命令
	// buff		-  参数
	// len		-  参数长
	public native static void nativeOnlineIAOW_SendTutorData(int cmd, byte[] buf, int len);
	
	// 发送带用户ID的数据
	// byUserID	-  用户ＩＤ
	// cmd		-  命令
	// buff		-  参数
	// len		-  参数长
	public native static void nativeOnlineIAOW_SendTutorData1(int byUserID, int cmd, byte[] buf, int len);
	
	public native static void nativeIAOW_Logout();
	public native static int nativeIAOW_GetUserId(String strUserName);
	
	public static void callbackiactiveStatusCallback(byte[] byteData, int nLen)	{
		// ConfigInfo.m_isExit starts true, so events pass through until some code sets it to
		// false. NativeCallback then makes its own checks as well.
		if (ConfigInfo.m_isExit) NativeCallback.callbackiactiveStatusCallback(byteData, nLen);
	}
	
	public static void callbackiactiveStatusIPCallback() {
		// Uses the same m_isExit gate as the status callback. Once past it, NativeCallback sends
		// the IP back to native code.
		if (ConfigInfo.m_isExit) NativeCallback.callbackiactiveStatusIPCallback();
	}
	
	public static void callbackiactiveStatusCallIPCallback(int nAckState, int userid) {
		// Only nAckState is passed on, because the listener interface in NativeCallback accepts
		// just the acknowledgement state.
		if (ConfigInfo.m_isExit) NativeCallback.callbackiactiveStatusCallIPCallback(nAckState);
	}

	/**
	 * Returns an empty string without calling any native code.
	 */
	public static String getVersionInfo() {
		return "";
	}
	
	/** 初始化函数  */
	public native static void  nativeOnlineIAOW_Create(byte[] bData);
	
}
