package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;

/**
 * 电话呼叫邀请界面
 */
public class CallPhoneActivity extends Activity {
}
