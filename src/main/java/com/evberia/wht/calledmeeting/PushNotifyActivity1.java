/*
 * Shows a full-screen invitation to a new meeting, rings or vibrates, and sends the user's answer
 * to the native layer. processLogic wakes the screen, lifts the keyguard, reads the invitation
 * from the intent, schedules a one-minute timeout and starts the ring or vibration. Accept goes
 * through Setpush_positiveButton; decline comes from the hang-up button, the Back key or the
 * timeout task, and each path ends in finish. onDestroy then calls ActivityCancel(false), so the
 * timer and ring stop without a second decline being sent. The static m_PushNotifyActivity points
 * to the live instance from findViewById until onDestroy.
 */
package com.evberia.wht.calledmeeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrator.vo.NewMeeting;

import com.evberia.wht.R;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.BaseActivity;
import com.gallelor.android.ActiveMeeting7.Login1Activity;

import java.util.Timer;
import java.util.TimerTask;

public class PushNotifyActivity1 extends BaseActivity
{
    public static final String TAG = "PushNotifyActivity";
    /**
     * Set in findViewById and cleared in onDestroy, so null means no invitation screen is showing.
     */
    public static PushNotifyActivity1 m_PushNotifyActivity = null;
    public static final String INTENT_ACTION_PUSH_MEETINFO = "PushMeetingInfoIntentKey";
    public static final String INTENT_ACTION_PUSH_CONTEXT = "PushCurrentContextKey";
    public static final String INTENT_ACTION_PUSH_RECEIVETYPE = "PushReceiveTypeKey";
    public static final String INTENT_ACTION_PUSH_MSG = "PushMessageKey";

    public static final String BUNDLE_ACTION_PUSH_MEETINFO = "PushMeetingInfoBundleKey";

    private SharedPreferences sp;
    private Context mContext;
    private View invisibleView;
    private TextView mPushMsgText;
    private TextView mPushTimerText;
    private TextView mPushTimerLastText;
    private Button mBtnAnswer;
    private Button mBtnHangup;
    private RelativeLayout mPushTimerlayout;
    private LinearLayout bottom_btnLayout;
    private String mPushMsg = "";
    private boolean isAtMeeting = false;
    private boolean isAutoReceive = false;
    private NewMeeting newMeeting = null;
    private int mTimerCount = 30;
    private int soundCount = 0;
    Vibrator vibrator = null;
    /**
     * Created with the instance; ActivityCancel cancels it and sets it to null, so the null check
     * there turns later calls into no-ops for the timer.
     */
    Timer timer = new Timer();
    AudioManager audioManager;
    /**
     * Kept so onDestroy can re-enable the keyguard that wakeUpAndUnlock disabled.
     */
    KeyguardManager.KeyguardLock kl = null;
    MediaPlayer mMediaPlayer = null;
    /**
     * Written by play() and read again by stop(). If play() never ran, this default sends stop()
     * to stopVoice, which does nothing while the player is null.
     */
    int ringerMode = AudioManager.RINGER_MODE_NORMAL;
    String strText = "";

    public int ntime = 5;
    public static final int HANDLER_MSG_TIMER = 1;

    @Override
    protected void findViewById(){
        m_PushNotifyActivity = this;
        invisibleView = findViewById(R.id.invisibleView);
        mPushMsgText = (TextView) findViewById(R.id.push_message);
        mPushTimerText = (TextView) findViewById(R.id.push_timer_text);
        mPushTimerLastText = (TextView) findViewById(R.id.push_timer_last_text);
        mBtnAnswer = (Button)findViewById(R.id.push_positiveButton);
        mBtnHangup = (Button)findViewById(R.id.push_negativeButton);
        mPushTimerlayout =(RelativeLayout)findViewById(R.id.push_timer_layout);
        bottom_btnLayout=(LinearLayout)findViewById(R.id.bottom_btnLayout);
    }

    @Override
    protected void loadViewLayout(){
        setContentView(R.layout.activity_pushnotify);
        mContext = PushNotifyActivity1.this;
    }

    @Override
    protected void processLogic(){

        wakeUpAndUnlock();
        // Relies on mContext from loadViewLayout and on the views from findViewById already being
        // set.
        sp = mContext.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);

        Intent intent = getIntent();
        // A missing extra gives false for both flags and null for the message.
        isAtMeeting = intent.getBooleanExtra(INTENT_ACTION_PUSH_CONTEXT, false);
        isAutoReceive = intent.getBooleanExtra(INTENT_ACTION_PUSH_RECEIVETYPE, false);
        mPushMsg = intent.getStringExtra(INTENT_ACTION_PUSH_MSG);

        // Without this bundle, newMeeting stays null and the message text keeps its layout
        // default.
        Bundle bundle = intent.getBundleExtra(INTENT_ACTION_PUSH_MEETINFO);
        ntime = 5;
        if(bundle != null)
        {
            newMeeting = (NewMeeting)bundle.getSerializable(BUNDLE_ACTION_PUSH_MEETINFO);

            strText = "会控邀请您参加新会议";
            mPushMsgText.setText(strText);
        }
        // Shows the answer and hang-up buttons and hides the countdown views.
        invisibleView.setVisibility(View.VISIBLE);
        bottom_btnLayout.setVisibility(View.VISIBLE);
        mPushTimerLastText.setVisibility(View.GONE);
        mPushTimerlayout.setVisibility(View.GONE);


        try
        {
            // The task first runs after 60,000 ms and would repeat every 600,000 ms. Its first run
            // finishes the activity, and onDestroy then cancels this timer.
            timer.schedule(task, 60*1000, 600*1000);

            // play() sits in the same try block. If scheduling throws, for example because the
            // timer was already cancelled, no sound starts and the exception is dropped.
            play();
        }catch (Exception e)
        {

        }

    }

    /**
     * Stores the current ringer mode in ringerMode. Normal mode loops the ring sound; silent and
     * vibrate modes start the vibration pattern instead.
     */
    private void play()
    {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ringerMode = audioManager.getRingerMode();

        if(ringerMode == AudioManager.RINGER_MODE_NORMAL)
        {
            startVoice();
        }
        else
        {
            startVibrate();
        }
    }

    /**
     * Uses the ringer mode saved by play(), so it stops the same output that was started.
     */
    private void stop()
    {
        if(ringerMode == AudioManager.RINGER_MODE_NORMAL)
        {
            stopVoice();
        }
        else
        {
            stopVibrate();
        }
    }

    private void startVoice()
    {
        // The player is created once and reused. stopVoice releases it and sets it to null, so the
        // next start builds a new one.
        if(mMediaPlayer == null)
            mMediaPlayer = MediaPlayer.create(PushNotifyActivity1.this, R.raw.ring);

        try
        {
            // Looping keeps the ring going until stopVoice stops it.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }


    private void stopVoice()
    {
        try
        {
            // The null check makes a second call do nothing. That happens when ActivityCancel runs
            // from a button and again from onDestroy.
            if
                    (mMediaPlayer != null)
            {
                mMediaPlayer.stop();

                mMediaPlayer.release();

                mMediaPlayer = null;
            }
        }catch (Exception e)
        {

        }
    }

    private void startVibrate()
    {
        if(vibrator == null)
            vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
        // The first value is the delay before vibrating, then on and off times alternate. Repeat
        // index 0 loops the whole pattern until cancel().
        long[] START_VIBRATE = new long[]{1000, 1000, 1000, 1000, 1000, 1000};
        int repeat = 0;
        vibrator.vibrate(START_VIBRATE, repeat);
    }

    private void stopVibrate()
    {
        try
        {
            if(vibrator != null)
            {
                vibrator.cancel();
                // Cleared so the next startVibrate fetches the service again.
                vibrator = null;
            }
        }catch (Exception e)
        {

        }
    }

    @Override
    protected void setListener(){
        mBtnAnswer.setOnClickListener(this);
        mBtnHangup.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is reported as handled; for any other key this returns what the superclass returns.
        boolean bDispatched = true;

        switch(keyCode)
        {
            // Back declines the invitation like the hang-up button.
            case KeyEvent.KEYCODE_BACK:
                ActivityCancel(true);
                this.finish();
                break;

            default:
                bDispatched = super.onKeyDown(keyCode, event);
                break;
        }

        return bDispatched;
    }

    /**
     * Accept. If the meeting activity exists, the target room is written to its "loginInfo" prefs
     * with "newmeeting" set to "1", and that activity exits. Otherwise ERR_HANGWAITING is sent to the
     * native layer and the main handler is told about the new meeting.
     */
    public void Setpush_positiveButton()
    {
        if(ActiveMeeting7Activity.m_ActiveMeeting7Activity != null)
        {
            sp = ActiveMeeting7Activity.m_ActiveMeeting7Activity.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            // Concatenating with "" turns each field into its string form, so a null field is
            // stored as the text "null".
            ed.putString("join_et_roomId1", "" + newMeeting.RoomID1);
            ed.putString("strfrom", "" + newMeeting.from);
            ed.putString("join_et_server1", "" + newMeeting.SrvIP1);
            ed.putString("newmeeting", "1");
            // commit() writes synchronously, so the values are on disk before exit() shuts that
            // activity down.
            ed.commit();
            try {
                // The login activity's static handle may be null; any exception from it is
                // swallowed so the accept still goes ahead.
                Login1Activity.m_LoginActivity.finish();
            }catch (Exception e){

            }
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.exit();
        }
        else
        {
            String strRet = "Res=" + NativeFuncs.ERR_HANGWAITING;
            Log.e(TAG, "nativeOnlineIAOW_SendTutorData 22");
            // The payload is the bytes of "Res=<code>" in the platform default charset, with that
            // byte count as the length.
            NativeFuncs.nativeOnlineIAOW_SendTutorData(NativeFuncs.Cmd_StartExe_Res, strRet.getBytes(), strRet.getBytes().length);
            if(newMeeting != null)
            {
                MyServiceServer1.m_MainHandlerMsg.NewMeeting(newMeeting.RoomID1, newMeeting.SrvIP1, newMeeting.from);
            }
        }
        // finish leads to onDestroy, which stops the ring and timer without sending a decline.
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // setListener registers this activity for both buttons, so the click is dispatched by view
        // id.
        if (view.getId() == R.id.push_positiveButton) {
            Setpush_positiveButton();
        } else if (view.getId() == R.id.push_negativeButton) {
            ActivityCancel(true);
            this.finish();
        }
    }

    /**
     * Always stops the timer and the ring. Only when isnomeeting is true does it clear the invite
     * flag and send the ERR_HANGNOJOIN decline.
     */
    public void ActivityCancel(boolean isnomeeting)
    {
        // The timer is cancelled first so the timeout task cannot send its own decline after this
        // call.
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }

        stop();

        if(isnomeeting)
        {
            ActiveMeeting7Activity.isIntiveMeeting=false;
            String strRet = "Res=" + NativeFuncs.ERR_HANGNOJOIN;
            Log.e(TAG, "nativeOnlineIAOW_SendTutorData 33");
            NativeFuncs.nativeOnlineIAOW_SendTutorData(NativeFuncs.Cmd_StartExe_Res, strRet.getBytes(), strRet.getBytes().length);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Passes false so that destruction after hang-up, Back or the timeout does not send a
        // second decline.
        ActivityCancel(false);
        m_PushNotifyActivity = null;
        if (kl != null)
            kl.reenableKeyguard();
    }

    @SuppressLint("NewApi")
    public void wakeUpAndUnlock(){
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean screenOn = false;
        // isInteractive exists from KITKAT_WATCH; older versions use isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
        {
            screenOn = pm.isInteractive();
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
        {
            screenOn = pm.isScreenOn();
        }
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        kl = km.newKeyguardLock("unLock");

        km.inKeyguardRestrictedInputMode();
        if (!screenOn) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK , this.getClass().getCanonicalName());
            // The lock has a 60,000 ms timeout and is released at once. ON_AFTER_RELEASE resets
            // the user-activity timer on release.
            wl.acquire(60000);
            wl.release();
        }
        try
        {
            if(km.isKeyguardSecure())
            {
                kl.disableKeyguard();
            }else
            {
                kl.disableKeyguard();
            }

        }catch (Exception e)
        {

        }

    }

    // After the first minute without an answer, decline the invitation and close
    private TimerTask task = new TimerTask()
    {
        @Override
        public void run()
        {
            try
            {
                // Runs on the Timer's own thread. It sends the same ERR_HANGNOJOIN decline as
                // ActivityCancel(true).
                ActiveMeeting7Activity.isIntiveMeeting=false;
                String strRet = "Res=" + NativeFuncs.ERR_HANGNOJOIN;
                Log.e(TAG, "nativeOnlineIAOW_SendTutorData 11");
                NativeFuncs.nativeOnlineIAOW_SendTutorData(NativeFuncs.Cmd_StartExe_Res, strRet.getBytes(), strRet.getBytes().length);
                // Skips finish if the activity is already closing, for example after an answer.
                // The catch keeps an exception from ending the timer thread.
                if (!PushNotifyActivity1.this.isFinishing())
                    finish();
            }catch (Exception e)
            {

            }
        }
    };
}
