/*
 * Holds process-wide static state and the integer codes that the native bridge and the rest of the
 * app share. The constant groups name status-message kinds, layout states, request and result
 * codes, notification codes and room modes. The mutable static fields carry session, display,
 * file-receive, stream and packet-loss values that any class can read or overwrite, with no
 * locking. The constructor puts its Context into a static field, so each new instance replaces the
 * context that all code sees. m_isExit also decides whether NativeFuncs passes native status
 * callbacks on at all.
 */
package com.belrelor.android.Natives;

import android.content.Context;
import android.os.Environment;

import java.nio.ByteBuffer;

public class ConfigInfo {

	/**
	 * Null until the first ConfigInfo is constructed. After that it keeps the last Context given
	 * to a constructor for as long as the class stays loaded.
	 */
	public static Context mContext = null;
	public static final String PREF = "ACTIVEMEETING_PREF";
	public static final String PREF_NOTEPATH = "NotePath";

	
	
	/**
	 * Integer kinds of status message, compared as plain ints. A new code needs a value that no
	 * other kind in this block already uses.
	 */
	public static final int CNTS_LoginFailed	=  1;      //登录失败
	public static final int CNTS_LoginInit		=  2;	   //初始化
	public static final int CNTS_UserLogin		=  3;	   //登录
	public static final int CNTS_UserLogout		=  4;	   //注销
	public static final int CNTS_UserStatus		=  5;	// 自己发送电子举手的动作状态
	public static final int CNTS_StartVoice = 6; //开启共享
	public static final int CNTS_StopVoice = 7; //关闭共享
	public static final int CNTS_EWBPage = 8; 
	public static final int CNTS_EWBFileDown = 9;
	public static final int CNTS_ClassStatus = 10; //课程状态
	public static final int CNTS_HtmlText = 11; // 课件解析完成进度
	public static final int CNTS_RoomList		=  12;      //获得房间列表相关的信息
	public static final int CNTS_VideoCast	    =  13;      //摄像头设备列表相关
	public static final int CNTS_USERLIST		=  14;      //返回是否需要正确的账号密码
	public static final int CNTS_USER_OTHER_STATUS = 15; //返回他人的手状态
	public static final int CNTS_RoomName		=  16;     //返回房间名称
	public static final int CNTS_ScreenCast	    =  17;
	public static final int CNTS_KICKOUT	    =  18;     //被踢
	public static final int CNTS_CALLPHONE	    =  19;
	public static final int CNTS_CALLPHONETIMEOUT = 20; // 电话上麦超时
	public static final int CNTS_CALLPHONEDOWNGKFAILURE = 21; // 电话上麦网控拒绝
	public static final int IACTIVESIPPHONE = 23; //关闭软电话或挂断电话
	public static final int CNT_SEND_FILE = 22;    	// 接收到文件
	public static final int CNTS_CALLPHONEGETGKFAILURE = 23; // 电话上麦网控拒绝
	public static final int CNTS_CALLLOSTPACK = 24;    // 丢包率
	public static final int CNTS_CALLLOSTPACK_INDEX = 25; //发送给合成服务器
	public static final int CNTS_CALLMYVIDEOLENGTH = 26; //自己麦克风麦克动画
	public static final int CNTS_CALLCALCVOLUME = 27; //mic 自动增益
	public static final int CNTS_CNT_PopWinShow		=  28;      //是否开启隐藏菜单窗口
	public static final int CNTS_UsbPlayChange		=  29;      //显示隐藏播放窗口
	public static final int CNTS_UsbCapChange		=  30;      //显示隐藏摄像头窗口
	public static final int CNT_LiveUpdateUrl		=  31;
	public static final int CNT_nAuthority		=  32;      //用户权限
	/**
	 * Values 33 and 34 are not used in this block; 33 is CNT_CNTS_Title further down.
	 */
	public static final int CNTS_BandwidthChanged		=  35;      //本地上下行带宽发生变化
	public static final int CNTS_CombineStreamInfo		=  36;      //收到合成流对应的用户名
	public static final int CNTS_CameraDisplayPosChange		=  37;      //影像在课件中的大小和位置变化回调
	public static final int CNTS_CameraOpenStatusChange = 38; //影像窗口打开状态变化:	0-关闭, 1-打开
	public static final int CNT_nLocalContentState = 39;			//本地lorca共享状态
	public static final int CNTS_JsonCmd		=  40;        //JSON类型命令大类
	public static final int CNTS_RPO_AVCDECODER = 149;

		/**
		 * Layout states 0 to 2. mLayoutState starts at 0, which equals LS_NORMAL.
		 */
		public static final int LS_NORMAL = 0;
		public static final int LS_TWOSCREENS = 1;
		public static final int LS_EWBFULL    = 2;
		/**
		 * Request and result codes: ALBUM_OK is 15, RESULT_LoginSuccess is 21 and the REQ_ codes
		 * run from 10 to 14, so no two of these share a value.
		 */
		public static final int ALBUM_OK      = 15;
		public static final int  RESULT_LoginSuccess = 21; // 登录成功
		public static final int REQ_LOGIN = 10;
		public static final int REQ_SNAPSHOT = 11;
		public static final int REQ_SETTING = 12;
		public static final int REQ_INVITE = 13;
		public static final int REQ_CALLPHONE = 14; //SIP呼叫
		
	    /**
	     * Hex values: 0x0065 is 101, 0x0066 is 102, 0x0067 is 103 and 0x006e is 110.
	     */
	    public static final int NOTIFY_SHOWROOMLIST= 0x0065;// 需要显示房间列表
	    public static final int NOTIFY_LoginFailed= 0x0066;
	    public static final int NOTIFY_LoginSuccess= 0x0067;
	    public static final int NOTIFY_LoginOutClear= 0x006e;
		
	    
		public static final int ID_EWB = 1002;
		public static final int ID_ENCODE = 1003;
		public static final int CNT_CNTS_Title = 33;      //课室名称
		public static final int CNT_P2PCHAT		  =   48;
		public static final int CNTS_PRO_MASTER_LIST = 50; //通知自己是老师端和网控地址
		public static final int CNTS_PRO_ST_ONLY_AUDIO_CONF = 51;   //只开麦克风的房间
		public static final int CNTS_PRO_ST_REGIEST_GK_RES = 52; //上课返回当前状态,是否允许上麦 
		public static final int CNRS_PRO_ST_P2P_CALL_STATUS = 41; //呼叫成功，开启网控上麦
		public static final int CNRS_PRO_ST_P2P_HANGUP= 42;  //对端挂断
		public static final int CNRS_PRO_ST_P2P_ESTABLISHED= 43; //开启成功，关闭施工中对话框
		public static final int CNTS_PRO_ST_P2P_CREATE_DECODER= 44; //创建解码通道成功
		public static final int PRO_ST_MAINVIDEO_LAYOUT_INFO = 45;
		/**
		 * mode starts as MODE_MEETING (2); MODE_P2P is 1.
		 */
		public static final int MODE_P2P = 1;
		public static final int MODE_MEETING = 2;
		/**
		 * Not initialised, so it starts as false.
		 */
		public static  boolean isReleased;
		
		public static String sendFileName = null;	
		public static int sendFileSrcID = 0;		
		public static int sendFileSize = 0;		
		public static int fileType = 0;		// 0 - 正常课件文件;1 - IA话簿;2 - 电子黑板文件;
		public static String mStrRcvText = null;  
	
		public static int m_max_video_id = 0;
		/**
		 * Starts true. The callback methods in NativeFuncs forward to NativeCallback only while
		 * this is true, so setting it to false stops native status delivery at that first step.
		 */
		public static boolean  m_isExit = true;
		public static String m_Configlogin_serverip_default = "www.server.example";
		public static String    m_ConfigenterpriseName = "demo";
		public static boolean m_ConfigisLiveUC = true;
		public static String    m_ConfigversionName = "";//版本号
		public static String   m_ConfigStrIP = "";
		public static int  m_ConfigdisplayWidth = 0;
		public static int m_ConfigdisplayHeight = 0;
		public static boolean m_isCanAvcEncoder = true;
		public static String m_ConfigNotefilePath = "/mnt/sdcard/note.txt";
		public static String mNotefilePath = "/mnt/sdcard/note.txt"; //自己设置的文件路径
		/**
		 * Evaluated once, when the class is initialised: the File from getExternalStorageDirectory
		 * is turned into a string and the folder is appended. The trailing slash lets callers add
		 * a file name directly, for example "note.txt" becomes
		 * "<storage>/ActiveMeeting7/note.txt".
		 */
		public static String m_ConfigLocalFilePath = Environment.getExternalStorageDirectory() + "/ActiveMeeting7/";
		public static boolean m_ConfigisGetIpOK = false;//是否IP更新
		public static boolean m_ConfigShowMyVideoOpen = true;//自己窗口默认打开
		public static boolean m_ConfigisHaveHandup = false; //是否有电子举手
		public static String m_roomid = "";
		public static String mRoomName = "";
		
		public static String mUserName = "";
		public static boolean m_isAnonymous = false;
		public static int mode = MODE_MEETING;
		/**
		 * Both screen buffers are null until code assigns them, so readers must check for null
		 * first.
		 */
		public static byte mPixelScreen[] = null;
		public static boolean m_isonPauseLogin  = false;
		public static ByteBuffer m_bmpBufferScreen = null;
		/**
		 * These two are not final. mCurScreenMode copies the value of SCR_MODE_WEB (0) at class
		 * initialisation, so later changes to SCR_MODE_WEB do not change mCurScreenMode.
		 */
		public static int SCR_MODE_WEB = 0;
		public static int SCR_MODE_SCR = 1;
		public static int mCurScreenMode = SCR_MODE_WEB;
		public static boolean mbServerUtf8 = false;
		public static boolean  m_ShowLay_EwbScr=true;		//画面布局显示EWB或屏幕广播
		public static boolean m_ShowMyVideoCloseBtn=true;	//画面布局显示关闭按钮
		public static boolean m_ShowVideoInfobool=false; //是否显示画质
		public static  int m_MaxRate =64;					//最大码率网络设置
		public static  int m_roomtype =0;	 				//1-p2p房间，其他为meeting房间
		public static  int m_GetLOSTPACK =0;					// 接收到的丢包率
		public static  int m_ShowIndex0 =0;					// EWB画面
		/**
		 * Starts at -1, which is neither of the two values in the comment, so "not chosen yet" can
		 * be told apart from a real selection.
		 */
		public static  int m_ShowVideoScreen = -1;				// 0 - EWB画面, 1 - 广播画面
		public static boolean  m_isStopVideoStream = false;	// 是否停止屏幕流
		public static boolean m_isStopVideoDoubleStream = false;

		/**
		 * Starts at -1, while the other counters nearby start at 0.
		 */
		public static int m_nShowMyVideoImg=-1;
		public static int m_nLocalContentState = 0;
		public static int mouldWidth = 0; // EWB框内显示矢量图高度和宽度
		public static int mouldHeight = 0;
		public static  int RectCount = -1;
		public static String m_sendFileName = null;				//文件名称, 不带路径
		public static String   m_StrRcvText = null;  					//压缩文件解压后存储的相对路径
		public static String m_rcvText = null;
		public static String m_RoomName = null;
		public static int m_RcvVideoMaxCount = 3;
		/**
		 * These are boxed Boolean values. If one is set to null, using it in a condition throws
		 * NullPointerException when it is unboxed.
		 */
		public static Boolean  mFlagAboveGingerbread = false;
		public static Boolean  mFlagAboveGingerbread2 = false;
		public static Boolean mFlagAboveGingerbread3 = false;
		/**
		 * The loss rates start at -1, so they can be told apart from a rate that has been set to
		 * 0. The two sums below start at 0, so values can be added to them straight away.
		 */
		public static  int nUpLostRate = -1;					// 上行丢包
		public static  int nUpRealLostRate = -1;
		public static  int nUpRestoreLostRate = -1;
		public static int nDownLostRate = -1;					// 下行丢包
		public static int nDownRealLostRate = -1;
		public static int nDownRestoreLostRate = -1;
		public static int nUpLostRateSum = 0;					// 上行丢包总和
		public static int nDownLostRateSum = 0;				// 下行丢包总和
		public static int m_sendFileSrcID = 0;					// 文件来源, 多点用
		public static int m_sendFileSize = 0;					// 接收到的文件源尺寸
		public static int m_fileType = 0;						// 0 - 正常课件文件;1 - IA话簿;2 - 电子黑板文件;
		public static int m_ConfigversionCode = 0;				//版本号 
		public static boolean m_firstIsAdmin = false;		// 第一个发起端是否是老师
		public static boolean m_sticCanSpeak = true;
		public static boolean all_menu_voicetospeak = true;	// 是否允许所有人发言
		public static boolean is_speak_open = false;		// 自己是否已经开麦
		public static boolean all_menu_electronic_hands = true;		// 是否允许所有人发电子挙手
		public static boolean  isCanAvcEncoder = false;			 
		public static boolean m_isDecoder = true;
	
		/**
		 * Built from the same expression as m_ConfigLocalFilePath and also evaluated once at class
		 * initialisation. The two fields are separate, so changing one does not change the other.
		 */
		public static String mLocalFilePath = Environment.getExternalStorageDirectory() + "/ActiveMeeting7/";
		
				
		/**
		 * Geometry values, all starting at 0. Code that divides by any of them must handle zero.
		 */
		public static int nMouldWidth = 0;
		public static int nMouldHeight = 0;
		public static int m_cx = 0;
		public static int m_cy = 0;
		public static int m_cw = 0;
		public static int m_ch = 0;
		public static int m_sticImageBorder = 0;
	
		public static boolean isAnonymous  = false;
		public static String m_StrIP = "";						// 得到的ＩＰ字符串
		public static String strVersion = "";		// 版本信息
		public static boolean isLogined = false;
 			
		public static String rcvText = null;  
		
		public static boolean m_firstSpeakOpen = true;			// 是否是首次开麦
		public static boolean m_ShowVideoInfo  = false;
		public static int m_curStreamIDIndex = 0;
		/**
		 * The stream ID starts at -1 while the index above starts at 0.
		 */
		public static int m_nCurStreamID = -1;
		public static int mLayoutState = 0;

      	/**
      	 * Sets the shared static context before calling init, so code in init can already use
      	 * ConfigInfo.mContext.
      	 */
      	public ConfigInfo(Context mContext) {
          ConfigInfo.mContext = mContext;
          init();
   }
	
      /**
       * The body is empty. It runs on every construction, after mContext has been set.
       */
      public void init() {
      
      	
      }

      /**
       * Static and empty, so calling it has no effect.
       */
      public static void SetInitData() {
   }
      
}
