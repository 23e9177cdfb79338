/*
 * Screen for joining a meeting by entering a room number and password. processLogic reads the
 * saved server address, user name and password from the loginInfo preferences. A tap on the join
 * button validates the input, builds a MeetingInfo from those values and hands it to
 * StartMeetingUtils.start. findViewById also clears isLiveUC in the saved config and installs a
 * MeetingListBack on Login1Activity that only logs each event. The back key and the title-bar back
 * both just finish the activity.
 */
package com.evberia.wht.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.MeetingListBack;
import cn.com.lanrator.vo.MeetingInfo;

import com.evberia.wht.R;
import com.evberia.wht.utils.StartMeetingUtils;
import com.evberia.wht.view.TitleBarView;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.BaseActivity;
import com.gallelor.android.ActiveMeeting7.Login1Activity;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

/**
 * 参加其他会议
 */

public class JoinOtherMeetingActivity extends BaseActivity {

    private final String TAG = "wht_" + JoinOtherMeetingActivity.class.getSimpleName();

    private TextView mJoin;
    private TitleBarView mTitleBarView;

    private EditText et_room_id;
    private EditText et_room_password;

    private SharedPreferences sp;

    /**
     * Filled by processLogic from the loginInfo preferences, empty when those keys are absent;
     * copied into MeetingInfo on join.
     */
    public String iac_ser_ip = "";
    public String iac_username = "";
    public String iac_password = "";

    /**
     * Trimmed text of the inputs, taken again on each join tap.
     */
    public String roomId = "";//会议号
    public String roomPassword = "";//会议密码
    /**
     * Created lazily and reused by showprogressDialog.
     */
    private ProgressDialog m_progressDialog;
    //配置文件类
    private ConfigEntity configEntity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only the join button is handled; other ids fall out of the switch.
            case R.id.tv_join_other_btn:

                // Inputs are trimmed, so entries of only whitespace count as empty below.
                roomId = et_room_id.getText().toString().trim();
                roomPassword = et_room_password.getText().toString().trim();

                // The room number is checked first, then the password; each failure shows a toast
                // and stops the join.
                if (roomId == null || "".equals(roomId)) {
                    CommonUtil.showToast(this, "会议编号不能为空", Toast.LENGTH_LONG);
                    return;
                } else if (roomPassword == null || "".equals(roomPassword)) {
                    CommonUtil.showToast(this, "会议密码不能为空", Toast.LENGTH_LONG);
                    return;
                }

                // Joining is refused until ActiveMeeting7Activity.GetClearGCFinish() returns true;
                // the toast says memory was not fully cleared.
                if(!ActiveMeeting7Activity.GetClearGCFinish()) {
                    CommonUtil.showToast(this, "没有清理完全内存", Toast.LENGTH_LONG);
                    return ;
                }

                StartMeetingUtils startMeeting = new StartMeetingUtils();
                MeetingInfo info = new MeetingInfo();

                // The login values come from saved preferences, not from the form; enterprisename
                // is blanked instead of keeping its default.
                info.head = "activemeeting";
                info.srvIP = iac_ser_ip;
                info.enterprisename = "";
                info.username = iac_username;
                info.userpass = iac_password;
                // A room id that is not an integer or exceeds int range, e.g. "12a", asks for the
                // number again.
                try {
                    info.roomId = Integer.valueOf(roomId);
                } catch (NumberFormatException e) {
                    CommonUtil.showToast(this, getString(R.string.imm_tip_inputRoomID), Toast.LENGTH_LONG);
                    return;
                }
                info.roompass = roomPassword;
                info.isAnonymous = 0;    //是否匿名方式加入
                info.serverUTF8 = 0;    //服务器编码为gb2312

                // Logs the URL built from the finished info before starting.
                Log.d(TAG, "url=" + StartMeetingUtils.getMeetingUrl(info));

                // Hands the populated info to StartMeetingUtils, with this activity as context.
                startMeeting.start(this, info);
                break;
        }
    }


    /**
     * Reuses one dialog, sets its starting message from the given context's resources and makes
     * the window 60% opaque before showing it.
     */
    protected void showprogressDialog(Context context) {
        if (m_progressDialog == null) {
            m_progressDialog = new ProgressDialog(this);
        }
        m_progressDialog.setMessage(context.getString(R.string.imm_meeting_is_starting));
        Window window = m_progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.6f; // 更改透明度
        window.setAttributes(lp);
        m_progressDialog.show();
    }

    @Override
    protected void findViewById() {
        mJoin = (TextView) findViewById(R.id.tv_join_other_btn);
        et_room_id = (EditText) findViewById(R.id.et_join_other_id);
        et_room_password = (EditText) findViewById(R.id.et_join_other_password);
        mTitleBarView = (TitleBarView) findViewById(R.id.tbv_join_other);

        //配置文件
        configEntity = ConfigService.LoadConfig(this);
        // isLiveUC is forced to false and saved back each time the views are bound.
        configEntity.isLiveUC = false;
        ConfigService.SaveConfig(this, configEntity);

        // Static callback on Login1Activity, replaced by each instance of this screen; every event
        // is only logged.
        Login1Activity.m_MeetingListBack = new MeetingListBack() {
            @Override
            public void finishMeetingListBack() {
                Log.i(TAG, "finishMeetingListBack");
            }

            @Override
            public void ClickUploadPhoto() {
                Log.i(TAG, "ClickUploadPhoto");
            }

            @Override
            public void Medicaladvice() {
                Log.i(TAG, "Medicaladvice");
            }

            @Override
            public void Meetinglistback() {
                Log.i(TAG, "Meetinglistback");
            }

            @Override
            public void MeetingExit() {
                Log.i(TAG, "MeetingExit");
            }


            @Override
            public void finishMeetingerrorBack(int nerrorcode) {
                Log.i(TAG, "finishMeetingerrorBack:" + nerrorcode);
            }
        };

    }

    //头部初始化
    private void initTitle() {
        mTitleBarView.setCommonTitle(View.VISIBLE);
        mTitleBarView.setTitleText("参加其他会议");
        mTitleBarView.setTitleComeBack(View.VISIBLE);
        mTitleBarView.setBackText("参加会议");
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_join_other);
    }

    @Override
    protected void processLogic() {
        // The private loginInfo preferences supply the server and credentials; a missing key
        // yields an empty string.
        sp = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        //从登陆的文件中拿取下ip 用户名 密码
        iac_ser_ip = sp.getString("join_et_server1","");
        iac_username = sp.getString("join_et_nickname","");
        iac_password = sp.getString("join_et_roompass","");

        // initTitle uses mTitleBarView, so findViewById must have run first.
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void setListener() {
        // Relies on mJoin from findViewById; clicks route to this activity's onClick.
        mJoin.setOnClickListener(this);
        mTitleBarView.setComeBackOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comeback();
            }
        });
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; other keys go on to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            comeback();
        }
        // Every back event, repeats included, is consumed here, so the system's default back
        // handling does not run; other keys fall through to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    private void comeback(){

        this.finish();
    }

    /**
     * 隐藏软件盘
     */
    private void hiddenInputMode() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
