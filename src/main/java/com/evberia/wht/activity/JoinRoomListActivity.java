/*
 * Shows the meeting rooms a saved user may join and starts a meeting in the chosen one.
 * processLogic reads the server address, nickname and password saved under "loginInfo", then sends
 * an HTTP room-list request and starts the meeting-control service. The reply is handled
 * asynchronously: doGetRoomList checks the "ret" code, parseJsonArray turns the room array into
 * Room objects, and showRoomList puts them in the RecyclerView with a footer for joining another
 * meeting. A tapped room goes through a password dialog if it has a password, then to
 * startMeeting. onDestroy clears the static instance and the saved nickname and password, then
 * signals logout through the service handler.
 */
package com.evberia.wht.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.lanrator.utils.MD5;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.Room;

import com.alibaba.fastjson.JSONObject;
import com.belrelor.android.Natives.AppGlobal;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.evberia.wht.R;
import com.evberia.wht.adapter.JoinRoomQuickAdapter;
import com.evberia.wht.calledmeeting.MainHandlerMsg;
import com.evberia.wht.calledmeeting.MyServiceServer1;
import com.evberia.wht.view.TitleBarView;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.BaseActivity;
import com.gallelor.android.http.IntegerParser1;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;

public class JoinRoomListActivity  extends BaseActivity{
    /**
     * Log tag shared by the list, click and parsing messages below, prefixed "wht_" so all of them
     * can be filtered together.
     */
    private final String TAG = "wht_" + JoinRoomListActivity.class.getSimpleName();
    private RecyclerView mCustomListView;
    private JoinRoomQuickAdapter mAdapter;
    private TitleBarView mTitleBarView;//标题栏内容
    /**
     * Holds the rooms from the latest successful reply; item clicks index into it, so it must be
     * the same list the adapter shows.
     */
    private List<Room> roomList = new ArrayList<Room>();
    private LinearLayout join_list_item_footer_layout;

    /**
     * Static handle to the live instance, set in loadViewLayout and cleared in onDestroy; null
     * whenever no instance is on screen.
     */
    public static JoinRoomListActivity sJoinRoomListActivity = null;
    private SharedPreferences sp; //存储用户信息
    /**
     * Filled from SharedPreferences in processLogic; empty strings when nothing was saved, so the
     * request URL and meeting info then carry empty values.
     */
    public String iac_ser_ip = "";
    public String iac_username = "";
    public String iac_password = "";

    /**
     * Footer row, inflated without a parent so it can be attached to each new adapter as its
     * footer view.
     */
    private View joinRoomEdit;

    @Override
    protected void findViewById() { //加载控件
        //添加其他房间输入编辑框

        joinRoomEdit = getLayoutInflater().inflate(
                R.layout.join_list_item_footer_other_room, null);
        // The footer's inner layout is the click target wired in setListener to open the
        // join-other-meeting screen.
        join_list_item_footer_layout = (LinearLayout) joinRoomEdit.findViewById(R.id.join_list_item_footer_layout);

        mCustomListView = (RecyclerView) findViewById(R.id.rv_join_roomList);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
    }
    @Override
    protected void loadViewLayout() { //加载布局
        setContentView(R.layout.activity_join_room);
        sJoinRoomListActivity = this;
    }


    @Override
    protected void processLogic() { //布局处理
        // Same preference file and keys that disConnectMeetingControl later edits; only nickname
        // and room password are cleared there, the server address stays.
        sp=getSharedPreferences("loginInfo", Context.MODE_PRIVATE);//获取用户保存信息
        iac_ser_ip = sp.getString("join_et_server1", "");
        iac_username = sp.getString("join_et_nickname", "");
        iac_password = sp.getString("join_et_roompass", "");

        // Both the room-list request and the control-service start run here without waiting on
        // each other; the list arrives later through the callback.
        Log.d("wht_sp", "---iac_username=" + iac_username);

        //调用获取服务器会议室方法
        doGetRoomList(iac_username, iac_password);

        connectMeetingControl();
    }


    /**
     * 建立会议控制连接
     */
    public void connectMeetingControl(){
        // The static handler is set before the service starts; disConnectMeetingControl sends
        // through this same field, so it depends on this method having run first.
        MyServiceServer1.m_MainHandlerMsg = new MainHandlerMsg(sp,context);
        Intent intentServer=new Intent(context, MyServiceServer1.class);
        intentServer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intentServer);
    }
    /**
     * 断开会议控制连接
     */
    public void disConnectMeetingControl(){
        // Wiping the nickname and password means a later launch does not log in silently; commit
        // writes synchronously before the logout message is sent.
        SharedPreferences.Editor sp_spread = sp.edit();
        sp_spread.putString("join_et_nickname", "");
        sp_spread.putString("join_et_roompass", "");
        sp_spread.commit();
        MyServiceServer1.m_MainHandlerMsg.sendEmptyMessage(AppGlobal.handler_removelogout);
    }

    private void showRoomList(List<Room> roomList){


        try {

            // A new adapter is built for every reply, and the title and footer are set up here
            // too, so they appear only once a list has arrived; any exception is printed and the
            // screen stays as it was.
            this.roomList = roomList;
            mAdapter = new JoinRoomQuickAdapter();
            mAdapter.setNewData(this.roomList);
            mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
            mCustomListView.setAdapter(mAdapter);
            mCustomListView.setLayoutManager(new LinearLayoutManager(this));
            initTitle();

            addFooter();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) opens the exit dialog; repeats and other
        // keys go to the default handling.
        boolean isSuccess = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.imm_prompt))
                    .setMessage(getString(R.string.imm_exit_not1))
                    .setPositiveButton(getString(R.string.imm_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {
                                    finish();
                                }
                            })
                    .setNegativeButton(
                            getString(R.string.imm_cancel1),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).show();
            // Returning true consumes the back key, so the activity closes only through the
            // dialog's OK button calling finish.
            isSuccess = true;
        } else {
            isSuccess = (super.onKeyDown(keyCode, event));
        }

        return isSuccess;

    }



    @Override
    protected void setListener() { //监听点击事件




        mCustomListView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int
                    position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick room:" + position);

                // A position of -1 means no item row was hit, so the click is ignored.
                if (position == -1) {

                } else {
                    // Positions match roomList because showRoomList gave the adapter this same
                    // list; the footer has its own click listener.
                    final Room room = roomList.get(position);

                    // Rooms with a non-empty roomPass ask for a password first; an empty or null
                    // password goes straight to startMeeting.
                    if (!TextUtils.isEmpty(room.roomPass)) {
                        final EditText editPwd = new EditText(JoinRoomListActivity.this);
                        new AlertDialog.Builder(
                                JoinRoomListActivity.this)
                                .setTitle(
                                        getString(R.string.imm_meeting_password_title))
                                .setView(editPwd)
                                .setPositiveButton(
                                        getString(R.string.imm_ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                try {
                                                    // The keyboard is hidden before the input is read; a
                                                    // failure here is only printed, so the password
                                                    // check still runs.
                                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                    imm
                                                            .hideSoftInputFromWindow(
                                                                    editPwd.getWindowToken(),
                                                                    InputMethodManager.HIDE_NOT_ALWAYS);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                String pwd = editPwd
                                                        .getText().toString();
                                                // An empty entry shows a toast and no login is
                                                // attempted; the user must tap the room again to
                                                // retry.
                                                if ("".equals(pwd)) {
                                                    Toast.makeText(
                                                            getApplicationContext(),
                                                            getResources()
                                                                    .getString(
                                                                            R.string.imm_password_no_null),
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The native login gets the room id and the password
                                                    // bytes with their length; a return of 0 counts as
                                                    // success, and anything else shows the
                                                    // wrong-password toast.
                                                    if (ActiveMeeting7Activity
                                                            .nativeLoginRoom(
                                                                    room.roomId,
                                                                    pwd.getBytes(),
                                                                    pwd.getBytes().length) == 0) {
                                                        Intent intent = new Intent();
                                                        intent.putExtra(
                                                                "roomName",
                                                                room.roomName);
                                                        // Room name and id are written as strings into
                                                        // ActiveMeeting7Activity's static fields before the
                                                        // meeting starts; "" + turns the int id into text.
                                                        ActiveMeeting7Activity.mRoomName = "" + room.roomName;
                                                        ActiveMeeting7Activity.m_roomid = "" + room.roomId;
                                                        setResult(
                                                                RESULT_OK,
                                                                intent);
                                                        // startMeeting sends room.roomPass from the list,
                                                        // not the typed text, as the meeting's room
                                                        // password.
                                                        startMeeting(room);

                                                    } else {
                                                        Toast.makeText(
                                                                getApplicationContext(),
                                                                getResources()
                                                                        .getString(
                                                                                R.string.imm_room_password_error),
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        })
                                .setNegativeButton(
                                        getString(R.string.imm_cancel1),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {
                                                try {
                                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                    imm
                                                            .hideSoftInputFromWindow(
                                                                    editPwd.getWindowToken(),
                                                                    InputMethodManager.HIDE_NOT_ALWAYS);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                    } else {
                        startMeeting(room);
                    }
                }
            }
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

        });

        // The title-bar back button finishes the activity, which runs onDestroy and so clears the
        // saved nickname and password.
        mTitleBarView.setComeBackOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLogin();
            }
        });

        join_list_item_footer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goJoinOtherMeetings();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The back label is the fixed text "重新登录", not a string resource, because leaving this screen
     * signs the user out.
     */
    private void initTitle() { //初始化标题栏
        mTitleBarView.setCommonTitle(View.VISIBLE);
        mTitleBarView.setTitleText(R.string.join_room_btn_title);
        mTitleBarView.setTitleComeBack(View.VISIBLE);
        mTitleBarView.setBackText("重新登录");
    }


    /**
     * Called once per new adapter in showRoomList, so the footer is never added twice to the same
     * adapter.
     */
    private void addFooter() { //底部加载其他会议选项
        mAdapter.addFooterView(joinRoomEdit);
    }

    //获取服务器会议室列表
    public void doGetRoomList(String userName, String userPass){

        // The request carries this activity as its context, the form fields in requestDataMap, the
        // result parser and the target URL.
        Request request = new Request();
        request.context = this;
        JSONObject jsonObject = new JSONObject();
        try {
            // The user name is sent both as the auth id and as the user name; the password is sent
            // as an uppercase MD5 hex string; 10000 rows from page 0 asks for the whole list in
            // one page. A put failure is ignored, so the object is sent with whatever fields it
            // already holds.
            jsonObject.put("method", "900101");
            jsonObject.put("AUTH_UID", userName);
            jsonObject.put("AUTH_PASS", MD5.getStringMD5(userPass).toUpperCase());
            jsonObject.put("IA_USERNAME", userName);
            jsonObject.put("IA_ROW", 10000);
            jsonObject.put("IA_PAGE", 0);
        } catch (Exception e) {
        }
        // The server receives a single form field, "data", holding the JSON object as text.
        TreeMap<String, String> map = new TreeMap<String, String>();
        request.requestDataMap = map;// 最终要传递到服务器端的数据封装到map<>
        map.put("data", jsonObject.toString());
        // 待解析的参数

        request.jsonParser = new IntegerParser1();

        // Port 9988 and the dbcall path are fixed; only the host comes from the saved server
        // address.
        request.requestUrl = "http://" + iac_ser_ip + ":9988/acenter/dbcall.action?";

        // 传递请求参数，向服务器端发送请求

        getDataFromServer(request, new BaseActivity.DataCallback<String>() {

            @Override
            public void processData(String paramObject, boolean paramBoolean) {
                Log.d(TAG, "doGetRoomList paramObject==" + paramObject );
                if(paramObject != null){
                    JSONObject object = JSONObject.parseObject(paramObject);

                    // ret codes: 0 means bad parameters, -1 a server-side failure, -3 failed
                    // authentication, and 1 success with the rooms in "arr_mould"; any other value
                    // shows nothing.
                    int returnData = object.getInteger("ret");
                    Log.d(TAG, "returnData (ret)==" + returnData );
                    if(returnData == 0){
                        //参数不正确
                        Toast.makeText(JoinRoomListActivity.this, "获取列表参数不正确", Toast.LENGTH_LONG).show();
                    }else


                    if(returnData == -1){
                        Toast.makeText(JoinRoomListActivity.this, "出现异常操作失败", Toast.LENGTH_LONG).show();
                    }else
                    if(returnData == -3){
                        Toast.makeText(JoinRoomListActivity.this, "认证失败", Toast.LENGTH_LONG).show();
                    }else
                    if(returnData == 1){
                        Log.d(TAG, "arr_mould==" + object.getString("arr_mould") );
                        //解析数据
                        roomList = parseJsonArray(object.getString("arr_mould"));
                        showRoomList(roomList);
                    }


                }else{
                    Toast.makeText(JoinRoomListActivity.this, "服务器返回数据为null", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    //解析数据
    private List<Room> parseJsonArray(String result){

        // This local list shadows the field; the caller stores the returned value into the field.
        List<Room> roomList = new ArrayList<Room>();

        try {

            // One bad entry drops the whole list. For example, in a three-room array whose second
            // entry lacks IA_R_PWD_NORMAL, getString throws at index 1, a toast appears and null
            // is returned instead of a list with one room.
            JSONArray jsonArray = new JSONArray ( result );

            for (int index = 0; index < jsonArray.length (); index++) {
                org.json.JSONObject  jsonObject = jsonArray.getJSONObject ( index );
                Log.d(TAG, "parseJsonArray jsonObject = " + jsonObject);
                // A missing room id becomes -1 instead of throwing, unlike the name and password,
                // which are required.
                int roomId = jsonObject.optInt ( "IA_ROOMID", -1 );
                String roomName = jsonObject.getString ("IA_ROOMNAME");
                String roomPassword = jsonObject.getString ("IA_R_PWD_NORMAL");

                // Online, total and host-online counts default to 0 when absent.
                int onlineUser = jsonObject.optInt ( "IA_R_ONLINE_USER");
                int totalUser = jsonObject.optInt ( "IA_R_TOTAL_USER");
                int hostOnline = jsonObject.optInt ( "IA_R_IS_TOL");


                Room room = new Room();
                room.roomId = roomId;

                room.roomName = roomName;
                room.roomPass = roomPassword;

                room.nTOnline = hostOnline;
                room.onlineUser = onlineUser;
                room.nTotalUser = totalUser;

                roomList.add(room);

            }


        } catch (Exception e) {
            e.printStackTrace ();

            Toast.makeText(JoinRoomListActivity.this, "获取会议房间信息返回数据解析异常，请稍后再试...", Toast.LENGTH_LONG).show();
            roomList = null;
        }

        return roomList;
    }

    //进入会议
    private void startMeeting(Room room){

        // The meeting uses the credentials loaded in processLogic plus the server address, not
        // values re-read from preferences.
        String userName = iac_username;
        String password = iac_password;

        if(userName != null && password != null){

            StartMeeting startMeeting = new StartMeeting();

            MeetingInfo meetingInfo = new MeetingInfo();
            meetingInfo.srvIP = iac_ser_ip;
            meetingInfo.roomId = room.roomId;
            meetingInfo.nickname = userName;
            meetingInfo.userpass = password;
            meetingInfo.roompass = room.roomPass;

            // StartMeeting receives this activity, the connection details and the room name for
            // display.
            startMeeting.start(this, meetingInfo,room.roomName);

        }else{
            Toast.makeText ( this, "进入会议失败，请退出应用后再次尝试", Toast.LENGTH_LONG ).show ();
        }
    }

    private void exitLogin(){
        this.finish();
    }

    private void goJoinOtherMeetings(){
        // Opens the screen for joining a meeting not in the list; this screen stays on the back
        // stack beneath it.
        Intent intent = new Intent(JoinRoomListActivity.this, JoinOtherMeetingActivity.class);
        JoinRoomListActivity.this.startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // After the base cleanup the static handle is cleared and the logout path runs, so any
        // exit from this screen, via back or the title bar, signs the user out.
        super.onDestroy();
        JoinRoomListActivity.sJoinRoomListActivity = null;
        disConnectMeetingControl();
    }
}
