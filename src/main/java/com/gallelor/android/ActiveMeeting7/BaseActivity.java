/*
 * Base screen that fixes the setup order for subclasses and gives them a background form POST
 * whose parsed reply is delivered on the main thread. onCreate stores the activity as context and
 * then calls the four abstract hooks in a fixed order: layout, view lookup, logic, listeners, so a
 * subclass's logic and listeners can rely on views already being found. getDataFromServer encodes
 * the request's map, posts it on a new thread, passes the reply text to the request's parser and
 * hands the result to the callback.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.com.lanrator.vo.Request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 界面基类: onCreate 依次调用 loadViewLayout, findViewById, processLogic, setListener
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	protected Context context;

	public interface DataCallback<T> {
		void processData(T paramObject, boolean paramBoolean);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		loadViewLayout();
		findViewById();
		processLogic();
		setListener();
	}

	protected abstract void loadViewLayout();

	protected abstract void findViewById();

	protected abstract void processLogic();

	protected abstract void setListener();

	/**
	 * 在后台线程把 requestDataMap 以表单提交到 requestUrl, 用 jsonParser 解析,
	 * 在UI线程回调; 失败时回调 null, false
	 */
	protected void getDataFromServer(final Request request, final DataCallback<String> callBack) {
		// The handler is bound to the main looper, so the callback can touch views even though the
		// request runs on a plain thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				Object result = null;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> e : request.requestDataMap.entrySet()) {
						// Pairs are joined with '&' only between entries, so {a=1, b=2} becomes
						// a=1&b=2, and an empty map sends an empty body.
						if (form.length() > 0) form.append('&');
						form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(request.requestUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
					in.close();
					result = request.jsonParser.parseJSON(body.toString("UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// result stays null when any step throws, so the callback receives (null, false);
				// a non-null parsed string gives (data, true).
				final String data = (String) result;
				handler.post(new Runnable() {
					public void run() {
						callBack.processData(data, data != null);
					}
				});
			}
		}.start();
	}
}
