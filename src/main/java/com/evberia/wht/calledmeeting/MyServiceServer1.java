/*
 * Runs in the background to load the native library, forward native callbacks to MainHandlerMsg,
 * and watch connectivity broadcasts. When a broadcast reports an available network, it starts
 * itself and calls InitGlobalData, which creates the shared handler and AppGlobal once and
 * schedules the first IP poll. The static m_AppGlobal and m_MainHandlerMsg are read by
 * MainHandlerMsg, and the native callbacks post to m_MainHandlerMsg, so they need InitGlobalData
 * to have run first.
 */
package com.evberia.wht.calledmeeting;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.belrelor.android.Natives.AppGlobal;
import com.belrelor.android.Natives.AppMessage;
import com.belrelor.android.Natives.NativeCallback;
import com.belrelor.android.Natives.NativeFuncs;

public class MyServiceServer1 extends Service {
	private MyBinder mBinder = new MyBinder();
	/**
	 * Set once by InitGlobalData; non-null marks the globals as initialised.
	 */
	public static AppGlobal m_AppGlobal = null;
	/**
	 * Created only by InitGlobalData, on the thread that delivers the broadcast.
	 */
	public static MainHandlerMsg m_MainHandlerMsg = null;
	private NotificationCompat.Builder notifyBuilder;
	private Vibrator vibrator;
	private boolean iscon = false;

	public class MyBinder extends Binder {
		public void setIsSaveInSer() {
		}

		public void sendToUI() {

		}
	}

	public void onCreate() {
		super.onCreate();
		NativeFuncs.init();
		NativeCallback.setOnCallbackListener(new onCallbackListener());

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Registered here and unregistered in onDestroy, so broadcasts arrive only while the
		// service exists.
		registerReceiver(mReceiver, mFilter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means bindService clients get no binder.
		return null;
	}

	private SharedPreferences sp;

	public void InitGlobalData(Context context) {
		// Guarded by m_AppGlobal, so repeated connectivity broadcasts do nothing after the first
		// successful call in this process.
		if (m_AppGlobal == null) {
			sp = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			if (m_MainHandlerMsg == null) {
				// A receiver registered without a handler runs onReceive on the main thread, so
				// the handler binds to the main Looper.
				m_MainHandlerMsg = new MainHandlerMsg(sp, context);
			}
			m_AppGlobal = new AppGlobal(context, m_MainHandlerMsg);

			// The first poll runs after 10 ms; handleStrIPMsg then reschedules itself every 5
			// seconds.
			m_MainHandlerMsg.sendEmptyMessageDelayed(AppGlobal.handler_valueGetIp, 10);

		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private class onCallbackListener implements NativeCallback.OnNativeCallbackListener {
		@Override
		public void callbackiactiveStatusCallback(byte[] lpData, int nLen) {
			// Native status data is handed to the handler as handler_datalength, so parsing and UI work
			// happen on the handler's thread.
			Message msg = AppMessage.GetMessage(m_MainHandlerMsg, AppGlobal.handler_datalength, lpData, nLen, 0);
			m_MainHandlerMsg.sendMessage(msg);
		}

		@Override
		public void callbackiactiveStatusCallIPCallback(int nAckState) {
			Log.e("", "callbackiactiveStatusCallIPCallback nAckState=" + nAckState);
			// handler_onlinestatus has no case in MainHandlerMsg and falls to default.
			Message msg = AppMessage.GetMessage(m_MainHandlerMsg, AppGlobal.handler_onlinestatus, nAckState);
			m_MainHandlerMsg.sendMessage(msg);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("ActiveMeeting", "[MyServiceServer] onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("ActiveMeeting", "[MyServiceServer] onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	public static void sendToAll(String sendCmd) {
	}

	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			Log.i("ActiveMeeting", "[MyServiceServer] mReceiver");
			String action = intent.getAction();
			// Only the connectivity action is registered, so other actions fall through.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				// A null or unavailable active network causes no start and no initialisation.
				if (info != null && info.isAvailable()) {
					Intent serviceIntent = new Intent(context, MyServiceServer1.class);
					// Starting the service again while it runs only delivers another
					// onStartCommand; it does not recreate it.
					context.startService(serviceIntent);
					InitGlobalData(context);

				}
			}
		}
	};

}
