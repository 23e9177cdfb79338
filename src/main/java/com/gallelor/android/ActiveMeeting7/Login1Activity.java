/*
 * Drives the login step of a meeting client. It reads connection settings from the launching
 * intent's URI or data string, turns them into an ampersand-separated parameter string, and hands
 * that string to the native layer to connect. Native results come back as messages to the static
 * MyHandler, which reaches this screen through the static m_LoginActivity. The handler then
 * finishes with a login result, shows an error or kick-out dialog, reconnects, or shows the room
 * list. Picking a room calls the native room login and finishes with RESULT_OK and the room name.
 * onCreate must set m_LoginActivity, myHandler, configEntity and mHID before any login, because
 * loginMeeting and the handler read them.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.com.lanrator.adapter.ImmJoinRoomAdapter;
import com.belrelor.android.Natives.AppMessage;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.MeetingListBack;
import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.view.CustomStyleDialog;
import cn.com.lanrator.vo.Room;

import com.belrelor.android.Natives.ConfigInfo;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One live instance is expected: onCreate publishes itself in m_LoginActivity, and much of the
 * login state lives in static fields of ActiveMeeting7Activity that this class writes and reads.
 */
public class Login1Activity extends Activity implements View.OnClickListener {
    private static final int REQ_LOGIN_list_cancel = 31;
    /**
     * Set in onCreate and nulled in SetClearData; the MyHandler cases work on the screen through
     * this reference rather than through the handler's own weak reference.
     */
    public static Login1Activity m_LoginActivity = null;
    private String TAG = "Login1Activity";
    private Intent mIntent;
    /**
     * Hardware id sent as the hid parameter; onCreate fills it from the last three MAC octets, and
     * it stays 0 when no MAC can be read.
     */
    private int mHID = 0;
    private ConfigEntity configEntity;
    public static final String PREF = "ACTIVEMEETING_PREF";
    public static final String PREF_SERVERIP = "ServerIP";
    public static final String PREF_PROTOCOL = "Protocol";
    public static final String PREF_NOTEPATH = "NotePath";
    public static final String PREF_ROOMID = "RoomID";
    public static final String PREF_PASSWORD = "Password";
    public static final String PREF_APPLETYPE = "applyType";
    public static final String PREF_SERVERPORT = "ServerPort";
    public static final String PREF_USERNAME = "UserName";
    public static final String PREF_ENTERPRISE = "Enterprise";
    public static final String PREF_CHECKSAVEPASSWORD = "CheckSavePassword";
    public static final String PREF_CHECKENTERPRISE = "CheckEnterprise";
    public static final String PREF_CHECKANONYMOUS = "CheckAnonymous";
    public static final String PREF_CLASSPWD = "PasswordMeeting";
    private SharedPreferences sp;
    /**
     * Preference key of a JSON object whose keys are room ids as strings; changeNotifyRoomList
     * removes entries from it.
     */
    public static final String LOGED_NOTIFY_ROOM_INFOS = "loged.notify.room.infos.storage.json";
    /**
     * Preference flag set to true whenever changeNotifyRoomList removes an entry from that JSON
     * object.
     */
    public static final String LOGED_NOTIFY_ROOM_INFOS_UPDATE = "loged.notify.room.infos.update";
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private PendingIntent mPendingIntent;
    /**
     * Server put into srvip when the LiveUC branch of loginMeeting runs; a link whose ServerUTF8
     * value is non-zero overwrites it with the link's srvip, and SetClearData restores this
     * default.
     */
    public String LIVEUC_SERVER = "master.conference.example";
    /**
     * Optional fallback masters; each non-empty one is sent with port 11010, and only on the
     * LiveUC branch.
     */
    public String MASTER_IP0 = "";
    public String MASTER_IP1 = "";
    public String MASTER_IP2 = "";
    public String mUserName;
    /**
     * Guards the single finishMeetingListBack call made from rcvNotifyShowMeetingList;
     * SetClearData resets it.
     */
    public boolean m_isBack = false;
    public ImageView imm_imageView1 = null;
    public RelativeLayout imm_title_login = null;
    public LinearLayout imm_title_loginlist = null;
    public EditText imm_firmName = null;
    /**
     * Static and replaced by each onCreate, so only the newest instance's handler is reachable
     * here; SetClearData nulls it.
     */
    public static MyHandler myHandler;
    /**
     * Parsed from the speakopen link parameter; a value that is not an integer leaves it
     * unchanged.
     */
    public static int m_speakopen = 0;
    /**
     * Full parameter string from the last loginMeeting; SetConnectServer sends it, and both
     * kick-out paths append forceKickout=1 to it before sending it again.
     */
    public String m_params = "";
    /**
     * Filter text for showMeetingList; an empty string keeps every room.
     */
    public String m_seachmeetinginfo = "";

    String txtRoomID = "";
    String txtServerIP = "";
    String txtEnterpriseName = "";
    /**
     * Default TCP port, replaced by the srvtcpport link parameter.
     */
    String txtServerPort = "11010";
    String txtUserName = "";
    String txtPasswordUser = "";
    String txtPasswordMeeting = "";

    String loginGUID = "";
    String loginAreaID = "";
    String mRoomName = "";
    /**
     * Room password from the classpwd link parameter, compared with the single room's password in
     * rcvNotifyShowMeetingList.
     */
    String m_classpwd = "";
    String roomid_input = "";
    List<Room> m_roomList = null;
    /**
     * True only when the intent carried a URI with scheme, host and path; together with a non-zero
     * struserID it makes loginMeeting store credentials.
     */
    boolean isUriLink = false;
    int struserID = 0;
    public static final int REQ_LOGIN_list = 30;
    private ImmJoinRoomAdapter joinRoomAdapter;
    LayoutInflater inflater = null;
    /**
     * Optional static callback, checked for null at each use, told when the room list arrives and
     * when a login error occurs.
     */
    public static MeetingListBack m_MeetingListBack = null;
    AlphaAnimation alphaAnimation2;
    private ListView mMeetingList = null;

    /**
     * Formats bytes as lower-case two-digit hex joined by colons, e.g. {0x0A, 0xFF} gives "0a:ff";
     * masking with 0xFF stops a negative byte from sign-extending into eight hex digits.
     */
    public static String byte2hex(byte[] b)
    {
        StringBuffer hs = new StringBuffer(b.length);
        String stmp = "";
        int len = b.length;
        for (int n = 0; n < len; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            // Pad single digits so every byte takes exactly two characters.
            if (stmp.length() == 1)
                hs = hs.append("0").append(stmp);
            else
                hs = hs.append(stmp);
            // No separator after the last byte.
            if (n < len - 1)
                hs = hs.append(":");
        }
        return String.valueOf(hs);
    }

    /**
     * Builds an int from the last three octets of a colon-separated MAC: "00:11:22:33:44:55" joins
     * "334455" and parses it as hex, giving 3359829. A string without exactly six parts gives 0,
     * and three octets top out at 0xFFFFFF, so the result cannot overflow. The parts must be hex,
     * or parseInt throws.
     */
    public static int LocalMacAddressToInt(String macAddress) {
        int i = 0;
        if (macAddress != null)
        {
            String[] array = macAddress.split(":");
            if (array.length == 6)
                i = Integer.parseInt(array[3] + array[4] + array[5], 16);
        }
        return i;
    }

    /**
     * Returns the host address of the first non-loopback IPv4 address, walking interfaces and
     * their addresses in the order the platform lists them; null if there is none or the interface
     * list cannot be read.
     */
    public static String getLocalIpAddress() {
        try {
            List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (int i = 0; i < nilist.size(); i++) {
                NetworkInterface ni = nilist.get(i);
                List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
                for (int j = 0; j < ialist.size(); j++) {
                    InetAddress address = ialist.get(j);
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Decodes a string of hex digit pairs as UTF-8 bytes, e.g. "4142" gives "AB". An odd trailing
     * digit is ignored, and a pair that is not hex leaves a zero byte in its place while the loop
     * goes on.
     */
    public static String toStringHex1(String s) {
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            int startIndex = i * 2;
            int endIndex = i * 2 + 2;
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        s.substring(startIndex, endIndex), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The argument is returned unchanged if the UTF-8 decoding throws.
        try {
            s = new String(baKeyword, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    // Hides password values before a parameter string is written to the log.
    private static String maskSecrets(String text) {
        if (text == null) {
            return null;
        }
        // Matching is case-insensitive and the value runs up to the next '&', so
        // "&password=abc&roomid=5" is logged as "&password=***&roomid=5"; classpwd values are
        // hidden the same way.
        return text.replaceAll("(?i)(password|classpwd)=[^&]*", "$1=***");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Statics and login fields are reset here because static fields outlive the instance, and
        // a relaunched screen must not reuse the values of a previous link.
        m_speakopen = 0;
        mHID = 0;

        txtRoomID = "";
        txtServerIP = "";
        txtEnterpriseName = "";
        txtServerPort = "11010";
        txtUserName = "";
        txtPasswordUser = "";
        txtPasswordMeeting = "";
        loginGUID = "";
        loginAreaID = "";
        mRoomName = "";
        m_classpwd = "";

        m_isBack = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.imm_login);
        imm_imageView1 = (ImageView) findViewById(R.id.imm_imageView1);
        imm_imageView1.setVisibility(View.VISIBLE);
        // Room-list background when the intent data mentions activemeeting, meeting background
        // otherwise; resID is kept because initWaitingDialog reuses it.
        if (isActiveMeetingRoomList()) {
            resID = CommonUtil.getResourceID(this, getString(R.string.imm_iativemeeting_login_roomlist_third_party), "drawable",
                    R.drawable.imm_login_acitvemmeeting_bg);
        } else {
            resID = CommonUtil.getResourceID(this, getString(R.string.imm_login_meeting_bg_third_party), "drawable",
                    R.drawable.imm_login_meeting_bg);
        }
        imm_imageView1.setBackgroundResource(resID);
        // The handler and the static self reference are published before any login, since
        // connection results reach this screen through them.
        myHandler = new MyHandler(this);
        m_LoginActivity = this;
        // isActiveMeetingRoomList already loaded a copy; this reload replaces it, link parameters
        // parsed below modify this copy, and onPause saves it.
        configEntity = ConfigService.LoadConfig(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Computed before getParameterByIntent, because a link triggers loginMeeting, which sends
        // hid.
        mHID = LocalMacAddressToInt(getLocalMacAddress());
        sp = SpUtil.getSharePerference(this);
        findViews();
        setListeners();
        restorePrefs();
        getParameterByIntent();
        // txtRoomID stays "" when no link was read, and a link logs in by itself
        if (!"".equals(txtRoomID))
            changeNotifyRoomList(Integer.parseInt(txtRoomID));
        // Auto-login runs only outside LiveUC mode and only when no link was read, so a single
        // start does not log in twice.
        if (configEntity.isAutoLogin && !configEntity.isLiveUC && "".equals(txtRoomID)) {
            loginMeeting();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Finds the interface that owns the address from getLocalIpAddress and formats its hardware
     * address with byte2hex; any exception on the way, such as a missing hardware address, yields
     * an empty string.
     */
    public String getLocalMacAddress() {
        String mac_s = "";
        try {
            NetworkInterface ne = NetworkInterface
                    .getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
            byte[] mac = ne.getHardwareAddress();
            mac_s = byte2hex(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac_s;
    }

    /**
     * Looks up the title bar, the room-list container and the list view that
     * rcvNotifyShowMeetingList makes visible.
     */
    private void findViews() {
        imm_title_login = (RelativeLayout) findViewById(R.id.imm_title);
        imm_title_loginlist = (LinearLayout) findViewById(R.id.imm_ll_roomlist_main);
        mMeetingList = (ListView) findViewById(R.id.imm_listMeeting);
    }

    @Override

    public void finish() {

        super.finish();
    }

    private void setListeners() {
    }

    /**
     * Layout click handler that hides the soft keyboard unless the room list is showing; the catch
     * also covers having no focused view.
     */
    public void onLayoutClick(View view) {
        if (!showMeeting) {
            try {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),

                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Builds the connect string as &key=value pairs starting with srvip, appending field values as
     * they are with no URL encoding. Example, not LiveUC and not anonymous, with server srv1, user
     * u1, room 7, password p, class password c and the meeting type:
     * "&srvip=srv1&username=u1&roomid=7&password=p&classpwd=c&appver=2", followed by the port,
     * protocol, guid, hid and areaid pairs.
     */
    void loginMeeting() {
        String params = "&srvip=";

        // LiveUC branch: the server is always LIVEUC_SERVER rather than txtServerIP, and the
        // string is always sent as UTF-8.
        if (configEntity.isLiveUC) {
            // Anonymous LiveUC logins need a room id; without one a toast is shown and nothing is
            // sent.
            if (ActiveMeeting7Activity.isAnonymous) {
                if (txtRoomID == null || "".equals(txtRoomID)) {
                    Toast.makeText(this, getString(R.string.imm_tip_inputRoomID),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                params += LIVEUC_SERVER;
                params += "&username=";
                params += txtUserName;
                params += "&classpwd=";
                params += txtPasswordMeeting;
                params += "&usertype=0";
                params += "&anonymoususer=1";
                params += "&roomid=";
                params += txtRoomID;
            } else {
                params += LIVEUC_SERVER;
                params += "&username=";
                // A name that already contains '|' is sent as it is; otherwise the enterprise is
                // prefixed, so enterprise corp1 and user u1 send corp1|u1.
                if (txtUserName.indexOf("|") >= 0)
                    params += txtUserName;
                else
                    params += txtEnterpriseName + "|" + txtUserName;
                params += "&roomid=";
                params += txtRoomID;
                params += "&password=";
                params += txtPasswordUser;

                // When the start came from a URI carrying a userid, that id and the ConfigEntity
                // credentials are saved to the IMM_IPHONE preferences, with the enterprise
                // prefixed to the stored username.
                if (isUriLink
                        && struserID != 0) {
                    SharedPreferences sp = getSharedPreferences("IMM_IPHONE", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("loginname", ConfigEntity.USERNAME);
                    ed.putInt("userId", struserID);
                    ed.putString(
                            "username",
                            txtEnterpriseName
                                    + "|"
                                    + ConfigEntity.USERNAME);
                    ed.putString("password", ConfigEntity.USERPASSWORD);
                    ed.commit();
                }
            }

            // On this branch only the meeting and education types send appver; any other type
            // sends none.
            if (configEntity.applyType == ConfigEntity.AT_MEETING)
                params += ("&appver=2");
            else if (configEntity.applyType == ConfigEntity.AT_EDUCATION)
                params += ("&appver=1");
            // This flag decides in SetConnectServer whether the string is encoded as GBK.
            ActiveMeeting7Activity.mbServerUtf8 = true;
            params += "&serverutf8=1";
        } else {
            if (ActiveMeeting7Activity.isAnonymous) {
                params += txtServerIP;
                params += "&username=";
                params += txtUserName;
                params += "&classpwd=";
                params += txtPasswordMeeting;
                params += "&usertype=0";
                params += "&anonymoususer=1";
                params += "&roomid=";
                params += txtRoomID;
            } else {
                params += txtServerIP;
                params += "&username=";
                params += txtUserName;
                params += "&roomid=";
                params += txtRoomID;
                params += "&password=";
                params += txtPasswordUser;
                params += "&classpwd=";
                params += txtPasswordMeeting;
            }

            // Outside LiveUC, every type other than education sends appver 2.
            if (configEntity.applyType == ConfigEntity.AT_MEETING)
                params += ("&appver=2");
            else if (configEntity.applyType == ConfigEntity.AT_EDUCATION)
                params += ("&appver=1");
            else
                params += ("&appver=2");
            // Only the default LiveUC host is marked UTF-8; every other server gets the GBK
            // encoding.
            if (txtServerIP.equals("master.conference.example")) {
                ActiveMeeting7Activity.mbServerUtf8 = true;
                params += "&serverutf8=1";
            } else {
                ActiveMeeting7Activity.mbServerUtf8 = false;
            }
            // Room id "0" is the value getParameterByIntent starts with when the link names no
            // room; in that case the room name from the link is sent, empty if none was given.
            if ("0".equals(txtRoomID) && mRoomName != null) {
                params += "&roomname=" + mRoomName;
            }
        }

        // Fallback masters are sent only for LiveUC, each paired with the fixed port 11010.
        if (configEntity.isLiveUC) {
            if (!MASTER_IP0.equals(""))
                params += "&master_ip0=" + MASTER_IP0
                        + "&master_port0=11010";
            if (!MASTER_IP1.equals(""))
                params += "&master_ip1=" + MASTER_IP1
                        + "&master_port1=11010";
            if (!MASTER_IP2.equals(""))
                params += "&master_ip2=" + MASTER_IP2
                        + "&master_port2=11010";
        }
        params += "&srvtcpport=";
        params += txtServerPort;
        params += "&rcvprotocol=";
        params += configEntity.protocol;
        params += "&sendprotocol=";
        params += configEntity.protocolsend;
        // loginGUID and loginAreaID never become null in this class, so guid= and areaid= are
        // always sent, with empty values when the link gave none.
        if (loginGUID != null) {
            params += "&guid=" + loginGUID;
        }
        params += "&hid=" + mHID;
        if (loginAreaID != null) {
            params += "&areaid=" + loginAreaID;
        }
        // Only the masked form is logged, since the string carries passwords.
        Log.d(TAG, maskSecrets(params));
        savePrefs();

        // Room id and string are stored before connecting, because the kick-out paths in MyHandler
        // resend m_params.
        ActiveMeeting7Activity.m_roomid = txtRoomID;
        m_params = params;
        // The native layer receives the local file path and the app's files directory before the
        // connect call.
        ActiveMeeting7Activity.nativeSetFileDir(ActiveMeeting7Activity.mLocalFilePath.getBytes(),
                getApplicationContext().getFilesDir().getAbsolutePath().getBytes());
        SetConnectServer();
    }

    /**
     * Sends m_params to the native connect call, encoded as GBK when the server is not UTF-8 and
     * in the platform default charset otherwise. If the GBK encoding throws, the connect is
     * skipped but the IP and version are still set. Called by loginMeeting and again by both
     * kick-out paths in MyHandler.
     */
    public void SetConnectServer() {
        if (!ActiveMeeting7Activity.mbServerUtf8) {
            try {
                ActiveMeeting7Activity.nativeConnectServer(m_params.getBytes("GBK"), 3,
                        UDPServer.PORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            ActiveMeeting7Activity.nativeConnectServer(m_params.getBytes(), 3, UDPServer.PORT);
        }
        Log.e(TAG, "nativeSetIPVersion m_StrIP=" + ActiveMeeting7Activity.m_StrIP + "  strVersion="
                + ActiveMeeting7Activity.strVersion);

        ActiveMeeting7Activity.nativeSetIPVersion(ActiveMeeting7Activity.m_StrIP.getBytes(),
                ActiveMeeting7Activity.strVersion.getBytes());
    }

    /**
     * Rebuilds m_roomList from the main activity's class list, keeping rooms whose name or id
     * contains m_seachmeetinginfo; with search text "12", room ids 12 and 312 and any name
     * containing "12" are kept. A new adapter and click listener are attached on every call.
     */
    public void showMeetingList() {
        // The list object is reused and cleared, so every call starts from an empty list.
        if (m_roomList == null) {
            m_roomList = new ArrayList<Room>();
        } else {
            m_roomList.clear();
        }
        if (ActiveMeeting7Activity.mClassList.roomList.size() > 0) {
            for (ClassList.ClassInfo info : ActiveMeeting7Activity.mClassList.roomList) {
                Room room = new Room();
                room.roomId = info.roomid;
                room.roomName = info.roomName;
                room.roomPass = info.roomPass;
                room.nTOnline = info.nTOnline;
                room.onlineUser = info.nOnlineUser;
                room.nTotalUser = info.nTotalUser;

                if (m_seachmeetinginfo.equals("")
                        || info.roomName.contains(m_seachmeetinginfo)
                        || ("" + info.roomid).contains(m_seachmeetinginfo)) {
                    m_roomList.add(room);
                }

            }
        }
        joinRoomAdapter = new ImmJoinRoomAdapter(this, m_roomList);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A room with a password asks for it in a dialog; a room without one is logged
                // into at once.
                final Room room = m_roomList.get(position);
                if (room.roomPass != null) {
                    final EditText editPwd = new EditText(Login1Activity.this);
                    new AlertDialog.Builder(Login1Activity.this).setTitle(getString(R.string.imm_meeting_password_title)).setView(editPwd)
                            .setPositiveButton(getString(R.string.imm_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            try {

                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                                                imm.hideSoftInputFromWindow(editPwd.getWindowToken(),

                                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }
                                            // An empty entry shows a toast and tries no login.
                                            String password = editPwd.getText().toString();
                                            if ("".equals(password)) {
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        getResources().getString(R.string.imm_password_no_null),
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                                // The login counts as successful only when the
                                                // native call returns 0; the password's byte length
                                                // is passed, which can differ from its character
                                                // count.
                                                int nResult = ActiveMeeting7Activity
                                                        .nativeLoginRoom(room.roomId, password.getBytes(),
                                                                password.getBytes().length);
                                                // On success the room id is recorded, the room name
                                                // goes back to the caller with RESULT_OK, and the
                                                // screen closes.
                                                if (nResult == 0) {
                                                    showMeeting = false;
                                                    ActiveMeeting7Activity.m_roomid = "" + room.roomId;
                                                    Intent data = new Intent();
                                                    data.putExtra("roomName", room.roomName);
                                                    setResult(Activity.RESULT_OK, data);
                                                    finish();
                                                } else {
                                                    Toast.makeText(
                                                            getApplicationContext(),
                                                            getResources().getString(R.string.imm_room_password_error),
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            }
                                        }
                                    })
                            .setNegativeButton(getString(R.string.imm_cancel1), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {

                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                                        imm.hideSoftInputFromWindow(editPwd.getWindowToken(),

                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            }).show();
                } else {
                    // Rooms without a password ignore the native result and always finish with
                    // RESULT_OK.
                    ActiveMeeting7Activity.m_roomid = "" + room.roomId;
                    ActiveMeeting7Activity.nativeLoginRoom(room.roomId, null, 0);
                    showMeeting = false;
                    Intent data = new Intent();
                    data.putExtra("roomName", room.roomName);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        };
        mMeetingList.setAdapter(joinRoomAdapter);
        mMeetingList.setOnItemClickListener(listener);
        // From here on, onLayoutClick stops hiding the keyboard.
        showMeeting = true;
    }

    /**
     * True while the room list is on screen; onLayoutClick reads it, and the room-click paths and
     * SetClearData reset it.
     */
    private boolean showMeeting = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_LOGIN_list) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();

                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Called when the room list arrives. More than one room, or at least one room with no class
     * password, shows the list. Exactly one room logs in directly when it has no password or its
     * password equals m_classpwd. Zero rooms shows a dialog that closes the screen and asks the
     * main activity to exit. Example: one room with m_classpwd empty shows the list; one room with
     * m_classpwd "x" takes the single-room branch.
     */
    public void rcvNotifyShowMeetingList() {
        if (m_MeetingListBack != null) {
            m_MeetingListBack.Meetinglistback();
        }
        if (ActiveMeeting7Activity.mClassList.roomList.size() > 1 || (m_classpwd.equals("") &&
                ActiveMeeting7Activity.mClassList.roomList.size() > 0)) {
            imm_imageView1.setVisibility(View.GONE);
            imm_title_login.setVisibility(View.VISIBLE);
            imm_title_loginlist.setVisibility(View.VISIBLE);
            showMeetingList();
            // finishMeetingListBack runs at most once until m_isBack is reset; the 1069 handler
            // case has already called it before this method runs.
            if (m_MeetingListBack != null && !m_isBack) {
                m_isBack = true;
                m_MeetingListBack.finishMeetingListBack();
            }
        } else if (ActiveMeeting7Activity.mClassList.roomList.size() == 1) {
            if (ActiveMeeting7Activity.mClassList.roomList.get(0).roomPass == null) {
                ClassList.ClassInfo room = ActiveMeeting7Activity.mClassList.roomList.get(0);
                ActiveMeeting7Activity.nativeLoginRoom(room.roomid, null, 0);
                ActiveMeeting7Activity.m_roomid = "" + room.roomid;
                Intent data = new Intent();
                data.putExtra("roomName", room.roomName);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (m_classpwd.equals(ActiveMeeting7Activity.mClassList.roomList.get(0).roomPass)) {
                ClassList.ClassInfo room = ActiveMeeting7Activity.mClassList.roomList.get(0);
                // The length passed here is m_classpwd's character count.
                ActiveMeeting7Activity.nativeLoginRoom(room.roomid, m_classpwd.getBytes(),
                        m_classpwd.length());
                Intent data = new Intent();
                ActiveMeeting7Activity.m_roomid = "" + room.roomid;
                data.putExtra("roomName", room.roomName);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                // A class password that does not match the single room only shows a toast, and the
                // screen stays open.
                Toast.makeText(this, getResources().getString(R.string.imm_no_login_room), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.imm_prompt))
                        .setMessage(getString(R.string.imm_room_no_use))
                        .setPositiveButton(getString(R.string.imm_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                        activityExit();
                                    }
                                }).show();
            } catch (Exception e) {
            }
        }
    }


    public void activityExit() {
        // Does nothing when the main activity's handler is null.
        if (ActiveMeeting7Activity.mHandler != null) {
            // 1019: ask the main activity to exit the meeting
            Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler,
                    1019);
            ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
        }
    }

    private void restorePrefs()
    {

        // Only the configured note path is copied into the main activity; no preference values are
        // read here.
        ActiveMeeting7Activity.mNotefilePath = configEntity.notePath;
    }

    private void savePrefs()
    {
    }

    /**
     * Reads login settings from the launching intent in one of two forms. A URI with scheme, host
     * and path uses its path as the parameter list; a data string containing activemeeting or
     * liveuc uses the text after its first ':'. The list is split on '&' and each pair on '=',
     * keys are matched case-insensitively, and any exception stops parsing and skips the login.
     * When either form is found, txtRoomID becomes at least "0" and loginMeeting runs at the end.
     */
    public void getParameterByIntent() {
        Intent mIntent = getIntent();

        if (mIntent != null) {
            Uri uri = this.getIntent().getData();
            try {
                String pathString;
                if (uri != null && uri.getScheme() != null && uri.getHost() != null
                        && uri.getPath() != null) {
                    Log.i("ActiveMeeting7", "scheme=" + uri.getScheme() + " host=" + uri.getHost()
                            + "path=" + maskSecrets(uri.getPath()));
                    // The leading slash is dropped so that the first key matches as written.
                    if (uri.getPath().charAt(0) == '/') {
                        pathString = uri.getPath().substring(1);
                    } else
                        pathString = uri.getPath();
                    isUriLink = true;
                } else {
                    String params = mIntent.getDataString();
                    if (params == null)
                        return;
                    Log.d(TAG, maskSecrets(params));
                    // These checks are case-sensitive, unlike isActiveMeetingRoomList; the word
                    // found sets LiveUC mode, though a later ServerUTF8 pair can change it. A
                    // string with neither word is ignored.
                    if (params.contains("activemeeting")) {
                        configEntity.isLiveUC = false;
                    } else if (params.contains("liveuc")) {
                        configEntity.isLiveUC = true;
                    } else
                        return;
                    // e.g. "activemeeting:roomid=7&username=u1" yields "roomid=7&username=u1".
                    pathString = (String) params.subSequence(params.indexOf(':') + 1,
                            params.length());
                }
                // Marks that a link was read even when it names no room, so onCreate skips
                // auto-login.
                txtRoomID = "0";
                Log.d(TAG, maskSecrets(pathString));
                String[] list = pathString.split("&");
                for (String s : list) {
                    String[] item = s.split("=");
                    // A pair with no value, such as "guid=", splits into one item and is skipped;
                    // for "a=b=c" only "b" is kept as the value.
                    if (item.length > 1) {
                        if (item[0].compareToIgnoreCase("srvip") == 0) {
                            txtServerIP = item[1];
                            // The server is also stored under join_et_server in the shared
                            // preferences.
                            SharedPreferences msp = SpUtil.getSharePerference(this);
                            SharedPreferences.Editor ed = msp.edit();
                            ed.putString("join_et_server", item[1]);
                            ed.commit();
                        } else if (item[0].compareToIgnoreCase("sdk_mode") == 0) {
                            // A non-integer sdk_mode falls back to 0.
                            try {
                                ActiveMeeting7Activity.m_userisRcvvideoOrSendVideo = Integer
                                        .valueOf(item[1]);

                            } catch (Exception e) {
                                ActiveMeeting7Activity.m_userisRcvvideoOrSendVideo = 0;
                            }
                        } else if (item[0].compareToIgnoreCase("enterprisename") == 0) {
                            txtEnterpriseName = item[1];
                        } else if (item[0].compareToIgnoreCase("srvtcpport") == 0) {
                            txtServerPort = item[1];
                        } else if (item[0].compareToIgnoreCase("username") == 0) {
                            // Pair order matters: username is decoded only when anonymous mode is
                            // not already set, and nickname fills the name only while it is still
                            // empty, so a username that comes after a nickname replaces it.
                            if (!ActiveMeeting7Activity.isAnonymous) {
                                txtUserName = URLDecoder.decode(item[1], "UTF-8");
                            }
                        } else if (item[0].compareToIgnoreCase("nickname") == 0) {
                            if (txtUserName == null || txtUserName.equals("")) {
                                txtUserName = URLDecoder.decode(item[1], "UTF-8");
                            }
                        } else if (item[0].compareToIgnoreCase("password") == 0) {
                            txtPasswordUser = item[1];
                            // Also copied into the static ConfigEntity.USERPASSWORD, which the
                            // URI-link credential save in loginMeeting reads.
                            ConfigEntity.USERPASSWORD = item[1];
                        } else if (item[0].compareToIgnoreCase("roomid") == 0) {
                            txtRoomID = item[1];
                        } else if (item[0].compareToIgnoreCase("classpwd") == 0) {
                            txtPasswordMeeting = item[1];
                            m_classpwd = item[1];
                        } else if (item[0].compareToIgnoreCase("speakopen") == 0) {
                            try {
                                // A bad speakopen value is ignored and the old value kept.
                                m_speakopen = Integer.parseInt(item[1]);
                            } catch (Exception e) {
                            }
                        } else if (item[0].compareToIgnoreCase("sendprotocol") == 0) {
                            // A non-integer value here, or for revprotocol, anonymoususer, AppVer,
                            // mode, userid or ServerUTF8, throws, which ends parsing and skips
                            // loginMeeting.
                            configEntity.protocolsend = Integer.parseInt(item[1]);
                        } else if (item[0].compareToIgnoreCase("revprotocol") == 0) {
                            configEntity.protocol = Integer.parseInt(item[1]);
                        } else if (item[0].compareToIgnoreCase("anonymoususer") == 0) {
                            ActiveMeeting7Activity.isAnonymous = Integer.parseInt(item[1]) == 1;
                        } else if (item[0].compareToIgnoreCase("guid") == 0) {
                            loginGUID = item[1];
                        } else if (item[0].compareToIgnoreCase("areaid") == 0) {
                            loginAreaID = item[1];
                        } else if (item[0].compareToIgnoreCase("AppVer") == 0) {
                            configEntity.applyType = Integer.parseInt(item[1]);
                        } else if (item[0].compareToIgnoreCase("roomname") == 0) {
                            mRoomName = item[1];
                        } else if (item[0].compareToIgnoreCase("mode") == 0) {
                            ActiveMeeting7Activity.mode = Integer.parseInt(item[1]);
                        } else if (item[0].compareToIgnoreCase("userid") == 0) {
                            struserID = Integer.parseInt(item[1]);
                        } else if (item[0].compareToIgnoreCase("ServerUTF8") == 0) {
                            // A non-zero value switches to LiveUC and copies the server read so
                            // far into LIVEUC_SERVER, so srvip must come earlier in the list to be
                            // used.
                            if (Integer.parseInt(item[1]) == 0) {
                                configEntity.isLiveUC = false;
                            } else {
                                configEntity.isLiveUC = true;
                                LIVEUC_SERVER = txtServerIP;
                            }
                        } else if (item[0].compareToIgnoreCase("master_ip0") == 0) {
                            MASTER_IP0 = item[1];
                        } else if (item[0].compareToIgnoreCase("master_ip1") == 0) {
                            MASTER_IP1 = item[1];
                        } else if (item[0].compareToIgnoreCase("master_ip2") == 0) {
                            MASTER_IP2 = item[1];
                        }
                    }
                }

                // Reached only when one of the two forms was found and every pair parsed.
                loginMeeting();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Strips every '%' and hex-decodes the rest as UTF-8, e.g. "%41%42" becomes "4142" and then
     * "AB". Unlike toStringHex, unescaped characters are not kept: they are paired like hex
     * digits, and a pair that is not hex becomes a zero byte.
     */
    public String toStringHex2(String s) {
        String decode = s;
        decode = decode.replaceAll("%", "");
        byte[] baKeyword = new byte[decode.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            int startIndex = i * 2;
            int endIndex = i * 2 + 2;
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        decode.substring(startIndex, endIndex), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            decode = new String(baKeyword, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return decode;
    }

    /**
     * Decodes percent-escaped runs while copying other characters. Whenever the remaining text
     * starts with '%', the next ntmp characters are taken as one chunk, stripped of '%' and
     * hex-decoded as UTF-8. Example with ntmp 6: "a%41%42b" copies "a", decodes "%41%42" to "AB",
     * then appends "b", giving "aABb". ntmp must not exceed what remains, or substring throws;
     * text without '%' is returned unchanged.
     */
    public String toStringHex(String s, int ntmp) {
        String decode = s;
        String tmpval = "";
        String result = "";
        if (decode.indexOf("%") < 0)
            return decode;
        while (decode.indexOf("%") >= 0) {
            if (decode.indexOf("%") == 0) {
                tmpval = decode.substring(0, ntmp);
                decode = decode.substring(ntmp);
                tmpval = tmpval.replaceAll("%", "");
                byte[] baKeyword = new byte[tmpval.length() / 2];
                for (int i = 0; i < baKeyword.length; i++) {
                    int startIndex = i * 2;
                    int endIndex = i * 2 + 2;
                    try {
                        baKeyword[i] = (byte) (0xff & Integer.parseInt(
                                tmpval.substring(startIndex, endIndex), 16));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    tmpval = new String(baKeyword, "utf-8");
                    result += tmpval;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                tmpval = decode.substring(0, 1);
                decode = decode.substring(1);
                result += tmpval;
            }
        }
        // The tail left after the last chunk holds no '%' and is appended as it is.
        result += decode;
        return result;
    }

    private int resID;
    private Dialog mDlg_waiting = null;
    private LinearLayout layDialog = null;

    /**
     * Builds, but does not show, a full-screen dialog from the imm_waiting1 layout with the same
     * background as the login image; resID must already be set, as onCreate and onResume do.
     */
    void initWaitingDialog() {
        mDlg_waiting = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        inflater = this.getLayoutInflater();
        layDialog = (LinearLayout) inflater.inflate(R.layout.imm_waiting1, null);
        layDialog.setBackgroundResource(resID);
        mDlg_waiting.setContentView(layDialog);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        // The config is saved on every pause, so link values such as protocols, application type
        // and LiveUC mode persist.
        ConfigService.SaveConfig(this, configEntity);
        super.onPause();
    }

    @Override
    protected void onResume() {
        imm_imageView1.setVisibility(View.VISIBLE);

        // Always resets to the meeting background, replacing the room-list background that
        // onCreate may have chosen.
        resID = CommonUtil.getResourceID(this, getString(R.string.imm_login_meeting_bg_third_party), "drawable",
                R.drawable.imm_login_meeting_bg);
        imm_imageView1.setBackgroundResource(resID);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Fills a custom notification layout with an icon, title and text; mNotification must already
     * exist, since its contentView is replaced.
     */
    private void initializeNotificationView(String title, String content, int notificationImage) {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.imm_notification);
        contentView.setImageViewResource(R.id.imm_notification_image, notificationImage);
        contentView.setTextViewText(R.id.imm_notification_text_tiele, title);
        contentView.setTextViewText(R.id.imm_notification_text_content, content);
        mNotification.contentView = contentView;
    }

    private boolean isActiveMeetingRoomList() {
        // Reloading configEntity is a side effect of this check.
        configEntity = ConfigService.LoadConfig(this);
        Intent mIntent = getIntent();

        String params = mIntent.getDataString();
        // True when the intent data string contains activemeeting in any letter case; with no data
        // string the result is false.
        if (params != null && params.toLowerCase().contains("activemeeting")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the entry for a room from the JSON object stored under LOGED_NOTIFY_ROOM_INFOS and
     * sets the update flag. A missing or JSON-null entry changes nothing, and malformed stored
     * JSON is only logged. Example: stored {"7":1} with roomId 7 is saved back as {} and the flag
     * is set to true.
     */
    public void changeNotifyRoomList(int roomId) {
        String logedRoomInfos = sp.getString(LOGED_NOTIFY_ROOM_INFOS, "");
        SharedPreferences.Editor ed = sp.edit();
        try {
            JSONObject rooms_info_notify;
            if (logedRoomInfos == null || logedRoomInfos.equals("")) {
                rooms_info_notify = new JSONObject();
            } else {
                rooms_info_notify = new JSONObject(logedRoomInfos);
            }
            if (!rooms_info_notify.isNull("" + roomId)) {
                rooms_info_notify.remove("" + roomId);
                ed.putString(LOGED_NOTIFY_ROOM_INFOS, rooms_info_notify.toString());
                ed.putBoolean(LOGED_NOTIFY_ROOM_INFOS_UPDATE, true);
                ed.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the screen's fields and statics, including m_LoginActivity and myHandler, when
     * handler message 1068 arrives; m_MeetingListBack is left as it is.
     */
    public void SetClearData() {
        imm_firmName = null;
        imm_imageView1 = null;
        imm_title_login = null;
        imm_title_loginlist = null;
        m_isBack = false;
        m_params = null;
        showMeeting = false;
        myHandler = null;
        configEntity = null;
        sp = null;
        inflater = null;
        alphaAnimation2 = null;
        isUriLink = false;
        struserID = 0;
        m_speakopen = 0;
        roomid_input = "";
        m_classpwd = "";
        LIVEUC_SERVER = "master.conference.example";
        mHID = 0;
        mUserName = null;
        m_LoginActivity = null;
    }

    /**
     * Dispatches native login results by message code. It holds the activity weakly and drops a
     * message once that activity is gone, but the cases act on the static m_LoginActivity. Any
     * exception thrown while handling is swallowed.
     */
    public static class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        public MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Activity activity = mActivityReference.get();
                if (null == activity) {
                    return;
                } else {
                    super.handleMessage(msg);
                }
                switch (msg.what) {
                    // connected to the server
                    case 1070:
                        // In the invite flow the success result goes back once through
                        // nativeOnlineIAOW_SendTutorData, and the flag is cleared.
                        if (ActiveMeeting7Activity.isIntiveMeeting) {
                            ActiveMeeting7Activity.isIntiveMeeting = false;
                            String strSend = "Res=" + NativeFuncs.ERR_SUCCESS;
                            int nlength = strSend.getBytes().length;
                            NativeFuncs.nativeOnlineIAOW_SendTutorData(NativeFuncs.Cmd_StartExe_Res, strSend.getBytes(), nlength);
                        }
                        // The caller receives ConfigInfo.RESULT_LoginSuccess.
                        m_LoginActivity.setResult(ConfigInfo.RESULT_LoginSuccess);
                        m_LoginActivity.finish();

                        break;
                    // connection failed, arg1 holds the error code
                    case 1071:
                        int nErrorCode = msg.arg1;
                        // Error code 0 is ignored.
                        if (nErrorCode != 0) {
                            if (m_MeetingListBack != null) {
                                m_MeetingListBack.finishMeetingerrorBack(nErrorCode);
                            }
                            if (ActiveMeeting7Activity.isIntiveMeeting) {
                                ActiveMeeting7Activity.isIntiveMeeting = false;
                                String strSend = "Res=" + NativeFuncs.ERR_FAIL_CONNECT;
                                // The invite reply folds invalid-user and already-logged-in into
                                // ERR_USR_MAXED, passes no-slaver and app errors through, and
                                // reports ERR_FAIL_CONNECT for everything else.
                                switch (nErrorCode) {
                                    case NativeFuncs.ERR_INVALIDUSER:
                                    case NativeFuncs.ERR_USERLOGINED:
                                    case NativeFuncs.ERR_USR_MAXED:
                                        strSend = "Res=" + NativeFuncs.ERR_USR_MAXED;
                                        break;
                                    case NativeFuncs.ERR_NO_SLAVER:
                                        strSend = "Res=" + NativeFuncs.ERR_NO_SLAVER;
                                        break;
                                    case NativeFuncs.ERR_APP_ERROR:
                                        strSend = "Res=" + NativeFuncs.ERR_APP_ERROR;
                                        break;
                                    default:
                                        break;
                                }
                                int nlength = strSend.getBytes().length;
                                NativeFuncs.nativeOnlineIAOW_SendTutorData(NativeFuncs.Cmd_StartExe_Res, strSend.getBytes(), nlength);
                            }

                            String strError;
                            switch (nErrorCode) {
                                case NativeFuncs.ERR_INVALIDUSER:
                                    strError = m_LoginActivity
                                            .getString(R.string.imm_login_error_userwrong);
                                    break;
                                case NativeFuncs.ERR_USERLOGINED:
                                    strError = m_LoginActivity
                                            .getString(R.string.imm_login_error_userlogined);

                                    // OK appends forceKickout=1 once and reconnects with the same
                                    // string; cancel closes the screen and asks the main activity
                                    // to exit.
                                    final CustomStyleDialog.Builder dialog = new CustomStyleDialog.Builder(
                                            m_LoginActivity).setTitle(m_LoginActivity.getString(R.string.imm_prompt));

                                    dialog.setMessage(
                                            m_LoginActivity.
                                                    getString(R.string.imm_login_error_userlogined) + m_LoginActivity
                                                    .getString(R.string.imm_login_error_userlogined_forceKickout))
                                            .setPositiveButton(m_LoginActivity
                                                            .getString(R.string.imm_tv_ok),

                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface,
                                                                            int which) {
                                                            if (!m_LoginActivity.m_params.contains("forceKickout")) {
                                                                m_LoginActivity.m_params += "&forceKickout=1";
                                                            }
                                                            dialog.CancelPositionButton();
                                                            m_LoginActivity.SetConnectServer();
                                                            dialogInterface.dismiss();
                                                        }
                                                    })
                                            .setNegativeButton(m_LoginActivity
                                                            .getString(R.string.imm_tv_cancel),

                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface,
                                                                            int which) {
                                                            dialogInterface.dismiss();
                                                            dialog.CancelPositionButton();
                                                            m_LoginActivity.finish();
                                                            m_LoginActivity.activityExit();
                                                        }
                                                    }).create().show();

                                    dialog.setPositiveButton(m_LoginActivity
                                            .getString(R.string.imm_tv_ok), 10);

                                    // the kick-out dialog replaces the generic error dialog
                                    return;
                                case NativeFuncs.ERR_USR_MAXED:
                                    strError = m_LoginActivity
                                            .getString(R.string.imm_login_error_countlimit);
                                    break;
                                case NativeFuncs.ERR_NO_SLAVER:
                                    strError = m_LoginActivity
                                            .getString(R.string.imm_login_error_noslaver);
                                    break;
                                case NativeFuncs.ERR_APP_ERROR:
                                    strError = m_LoginActivity
                                            .getString(R.string.imm_login_error_nopower);
                                    break;
                                // Any other code is shown as a network error.
                                default:
                                    strError = m_LoginActivity
                                            .getString(R.string.imm_login_error_internet);
                                    break;
                            }

                            // Every other non-zero code ends in this dialog, whose OK closes the
                            // screen and asks the main activity to exit.
                            new AlertDialog.Builder(m_LoginActivity)
                                    .setTitle(m_LoginActivity.getString(R.string.imm_prompt))
                                    .setMessage(strError)
                                    .setPositiveButton(m_LoginActivity
                                            .getString(R.string.imm_ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    m_LoginActivity.finish();
                                                    m_LoginActivity.activityExit();
                                                }
                                            }).show();
                        }
                        break;
                    // reconnect, forcing out the session already logged in
                    case 1072:
                        // The contains check keeps repeated requests from appending the flag
                        // twice.
                        if (!m_LoginActivity.m_params.contains("forceKickout")) {
                            m_LoginActivity.m_params += "&forceKickout=1";
                        }
                        m_LoginActivity.SetConnectServer();
                        break;
                    // room list received
                    case 1069:
                        Log.d("Login1Activity", "m_MeetingListBack:" + m_MeetingListBack + "");
                        if (m_MeetingListBack != null) {
                            m_MeetingListBack.finishMeetingListBack();
                        }
                        m_LoginActivity.rcvNotifyShowMeetingList();
                        break;
                    // release the login state
                    case 1068:
                        m_LoginActivity.SetClearData();
                        break;
                }
            } catch (Exception e) {
            }
        }

    }

}
