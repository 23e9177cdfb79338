package com.gallelor.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class MyTimer extends TextView {
	Calendar mCalendar;
	TimerTask mTask;
	Timer mTimer;
	private Handler mHandler;
	private long onLine = 0;

	public MyTimer(Context context) {
		super(context);
		initClock();
	}

	public MyTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock();
	}

	private void initClock() {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		// The Handler binds to the constructing thread's looper, so setText runs there, not on the
		// Timer thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					onLine++;
					// Counts elapsed seconds; e.g. onLine 3725 shows "01:02:05". Hours are not
					// wrapped, so they can exceed two digits.
					long h = onLine / 60 / 60;
					long mm = onLine % 3600/ 60;
					long s = onLine % 60;
					String str = String.format("%02d:%02d:%02d",h,mm,s);
					MyTimer.this.setText(str);
				}
				super.handleMessage(msg);
			}

		};

		mTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				MyTimer.this.mHandler.sendMessage(message);
			}
		};

		// The daemon timer starts ticking at construction, first after one second, whether or not
		// start() is called; stop() cancels it.
		mTimer = new Timer(true);
		mTimer.schedule(mTask, 1000, 1000); // 这里以毫秒为单位

	}

	public void start() {
		// Resets the count, then posts one tick at once, so the display shows 00:00:01
		// immediately. After stop() the clock is set up again.
		if (mTask == null) {
			initClock();
		}
		onLine = 0;
		mTask.run();
	}
	public void stop() {
		if(mTask!=null){
			mTask.cancel();
			mTask = null;
			mTimer.cancel();
		}
		mCalendar = null;
	}
}
