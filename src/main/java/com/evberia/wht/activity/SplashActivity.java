/*
 * Shows a splash screen and then hands off to the meeting screen or the guide, with an optional
 * check for an app update. processLogic attaches a login presenter and posts YES_INTENTLOGIN to
 * the main-thread handler; IntentLogin then schedules YES_INTENTLOGINMainActivity three seconds
 * later, and that message calls loadMainActivity. Navigation is gated by m_inputLoadMainActivity,
 * so only the first caller acts. The update path compares a server version string with the
 * installed one, offers a dialog, downloads the APK on a worker thread while a progress dialog
 * shows, and opens the system installer. onDestroy drops pending messages and detaches the
 * presenter.
 */
package com.evberia.wht.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.SpUtil;

import com.evberia.wht.R;
import com.evberia.wht.net.entity.LoginResult;
import com.evberia.wht.presenter.ILoginPortalView;
import com.evberia.wht.presenter.LoginPortalPresenter;
import com.evberia.wht.utils.UpdateUtil;
import com.evberia.wht.vo.UpdateInfo;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.BaseActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements ILoginPortalView{
	public Context context;
	public boolean isTrue = false;
	private ProgressDialog pd;
	/**
	 * Message codes read by handler.handleMessage to choose between the update dialog and the two
	 * navigation steps.
	 */
	private final static int YES_UPDATE = 1;
	private final static int YES_INTENTLOGIN = 2;
	private final static int YES_INTENTLOGINMainActivity = 3;
	private SharedPreferences sp;
	private String versionText;
	private final static String TAG = "wht_SplashActivity";

	private RelativeLayout ll_splash_main;
	private int localVersion;
	private UpdateInfo updateInfo;
	/**
	 * Result of compareVersion, written in the update task and read by the worker threads to
	 * decide between the update dialog and navigation.
	 */
	private boolean m_isNeedUpdate = false;
	public int isIntentInput = 0;
	/**
	 * Set once loadMainActivity has started navigating; it blocks any later navigation and also
	 * suppresses the update dialog.
	 */
	boolean m_inputLoadMainActivity = false;
	private LoginPortalPresenter loginPortalPresenter;
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, so handleMessage can touch the UI even when a worker thread sends the message.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 在这里可以进行UI操作
			switch (msg.what) {
				case YES_UPDATE:
					// If navigation has already begun, the activity is finishing and a dialog
					// would be shown over it, so the update prompt is skipped.
					if( !m_inputLoadMainActivity)
					{
						showUpdateDialog(updateInfo.getDes(), updateInfo.getUrl());
					}
					break;
				case YES_INTENTLOGIN:
					IntentLogin();
					break;
				case YES_INTENTLOGINMainActivity:
					loadMainActivity();
					break;
				// Any unexpected code still leads to navigation rather than leaving the splash
				// screen stuck.
				default:
					loadMainActivity();
					break;
			}
		}
	};


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void findViewById() {
		context = this;
		// Reset per instance so the first navigation request on this activity is honoured.
		m_inputLoadMainActivity = false;
		ll_splash_main = (RelativeLayout) findViewById(R.id.ll_splash_main);
		sp = SpUtil.getSharePerference(context);
		// This dialog is replaced by a fresh one in setUpView, and DownLoadTaskApk reports
		// progress through whichever instance pd holds at that time.
		pd = new ProgressDialog(this, R.style.ProgressDialogStyle);
		initCopyright();
	}

	private void initCopyright(){
		TextView view = (TextView)findViewById(R.id.copyright);
		 String version = CommonUtil.getAppVersionName(context);
	}
	@Override
	protected void processLogic() {

        loginPortalPresenter = new LoginPortalPresenter();
		loginPortalPresenter.attachView(this);

		// Going through the handler defers IntentLogin until after processLogic returns and the
		// main looper dispatches the message.
		Message mess = new Message();
		mess.what = YES_INTENTLOGIN;
		handler.sendMessage(mess);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

	public class ValidateUpdateAsyncTask extends
			AsyncTask<Integer, Integer, String> {
		/**
		 * Field initializers run when the task is constructed, so sp must already be set by
		 * findViewById; a missing key yields the empty default.
		 */
		String SP_LiveUpdateUrl = sp.getString("CNT_LiveUpdateUrl", "");

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
		    try {
				updateInfo = new UpdateInfo();
				String strPosturl = "";
		    	if(strPosturl == null || strPosturl.equals(""))
		    	{							    		
		    		try {
						Thread.sleep(2000);
						loadMainActivity();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
		    	}
		    	else
		    	{
		    		String[] update_infos = strPosturl.split("\\|");

	    			try {
						updateInfo.setVersion(update_infos[1]);
						updateInfo.setUrl(update_infos[3]);
						updateInfo.setDes(getString(R.string.update_info_tip)
								+ updateInfo.getVersion());
						versionText = getVersionName();

						m_isNeedUpdate = compareVersion(updateInfo.getVersion(),
								versionText);
						if (m_isNeedUpdate) {
							pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							pd.setMessage(getString(R.string.download_msg));
							pd.setCancelable(false);
							new Thread() {

								public void run() {
									super.run();
									// The worker thread gets its own looper; Looper.loop at the
									// end blocks that thread until the looper quits.
									Looper.prepare();
									try {
										Thread.sleep(1000);
										localVersion = getAppVersion();
										
										if (m_isNeedUpdate) {
											// 弹出对话框
											Message mess = new Message();
											mess.what = YES_UPDATE;
											handler.sendMessage(mess);
										} else {
											loadMainActivity();
										}
									} catch (Exception e) {
										e.printStackTrace();
										loadMainActivity();
									}
									Looper.loop();
								}
							}.start();
						}
						else
						{
							loadMainActivity();	
						}
					} catch (Exception e1) {
						loadMainActivity();
					}
		    	}
			}catch (Exception e) {
				e.printStackTrace();
				// Any unexpected failure falls back to gotoActivity, which either navigates or
				// starts the update-check thread.
				gotoActivity();
			}
			return null;
		}
	}

	/**
	 * Builds a fresh horizontal, non-cancelable progress dialog for a later download, then after a
	 * one-second pause on a worker thread either posts YES_UPDATE or navigates, based on
	 * m_isNeedUpdate.
	 */
	private void setUpView() {
		// 初始化 ProgressDilog 控件对象
		pd = new ProgressDialog(this, R.style.ProgressDialogStyle);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(getString(R.string.download_msg));
		pd.setCancelable(false);
		new Thread() {
			
			public void run() {
				super.run();
				Looper.prepare();
				try {
					Thread.sleep(1000);
					localVersion = getAppVersion();
					
					if (m_isNeedUpdate) {
						// 弹出对话框
						Message mess = new Message();
						mess.what = YES_UPDATE;
						handler.sendMessage(mess);
					} else {
						loadMainActivity();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadMainActivity();
				}
				Looper.loop();
			}
		}.start();
	}


	//获取版本号

	private String getVersionName() {
		String versionName = "";
		// 包管理者
		PackageManager pm = this.getPackageManager();

		try {
			PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(),
					0);
			// Appending "" turns a null versionName into the text "null" instead of returning
			// null.
			versionName = packageInfo.versionName + "";

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// When the package lookup fails, a fixed resource string stands in, and compareVersion
			// then sees that string's segments.
			versionName = getString(R.string.version_msg);
		}
		return versionName;
	}

	/** 获取app的版本号 */
	private int getAppVersion() {
		// Returns the integer versionCode, or 0 if the package lookup fails.
		int version = 0;
		// 包管理者
		PackageManager pm = this.getPackageManager();

		try {
			PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(),
					0);
			version = packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public void IntentLogin() {
		try {
			versionText = getVersionName();
			Message mess = new Message();
			mess.what = YES_INTENTLOGINMainActivity;
			// The 3000 ms delay is how long the splash stays up before loadMainActivity runs on
			// the main thread.
			handler.sendMessageDelayed(mess, 3000);		
		} catch (Exception e) {
			loadMainActivity();
		}
	}

	private void loadMainActivity() {
		// The check-then-set keeps navigation to one run even though the handler, dialog buttons,
		// worker threads and download failure can all call this.
		if( !m_inputLoadMainActivity)
		{
			m_inputLoadMainActivity = true;
			Intent mIntent = getIntent();
			// getDataString is null when the activity was started without a data URI, which sends
			// control to the delayed guide branch.
			String params = mIntent.getDataString();
			Log.d(TAG, "params = " + params);
			if (params != null) {
				Intent intent = new Intent(this, ActiveMeeting7Activity.class);
				// A data string containing "loaderManager=1" goes to the guide instead of opening
				// the meeting screen directly.
				if (params.contains("loaderManager=1")) {
					gotoGuide();
				} else {
					intent.setData(Uri.parse(params));
					startActivityForResult(intent, 23);
				}
				finish();
			}else{
				// Posting on the root view delays the guide by 800 ms; the Runnable runs on the
				// main thread.
				ll_splash_main.postDelayed(new Runnable() {
					@Override
					public void run() {
						gotoGuide();
					}
				},800);
			}
		}


	}

	/**
	 * Returns true only when the server version is strictly newer and both strings have the same
	 * number of dot-separated segments; e.g. "1.10.0" vs "1.9.2" gives true, "2.0" vs "1.0.1"
	 * gives false.
	 */
	public boolean compareVersion(String version_server,String version_app) {
		boolean isUpdate = false;
		if(version_server == null || version_app == null)
			return isUpdate;
		String[] versionArray1 = version_server.split("\\.");// 注意此处为正则匹配，不能用"."；
		String[] versionArray2 = version_app.split("\\.");
		
		if(versionArray1.length != versionArray2.length) 
			return isUpdate;
		
		int idx = 0;
		int minLength = Math.min(versionArray1.length, versionArray2.length);// 取最小长度值
		int diff = 0;
		// Comparing segment lengths before characters makes "10" beat "9" for plain digit
		// segments, which a bare string compare would reverse.
		while (idx < minLength
				&& (diff = versionArray1[idx].length()
						- versionArray2[idx].length()) == 0// 先比较长度
				&& (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {// 再比较字符
			++idx;
		}
		// 如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
		diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
		// Identical strings leave diff at 0, so equal versions return false.
		isUpdate = diff > 0;
		return isUpdate;
	}

	private class DownLoadTaskApk implements Runnable {
		private String urlPath;// 下载路径
		private String file;// 存储路径

		public DownLoadTaskApk(String url, String filePath) {
			urlPath = url;
			file = filePath;
		}

		@Override
		public void run() {
			// 下载新版本之前将已下载的apk删除
			try {
				// Removes any earlier file at the target path first, unless that path is a
				// directory.
				File f = new File(file);
				if (!f.isDirectory())
					f.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// pd is passed to the download helper; on success the dialog is dismissed and the
				// installer opened, on failure it is dismissed and the app navigates on.
				File file = UpdateUtil.getDownFile(urlPath, this.file, pd);
				pd.dismiss(); // 结束掉进度条对话框
				install(file);
			} catch (Exception e) {
				e.printStackTrace();
				pd.dismiss();
				loadMainActivity();
			}
		}
	}

	private void showUpdateDialog(String des, final String url) {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this, R.style.Theme_wht));
		builder.setTitle(getString(R.string.download_title));
		builder.setMessage(des);
		
		// 设置点击屏幕Dialog不消失
		builder.setCancelable(false);
		
		builder.setPositiveButton(getString(R.string.save),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 判断是否插入SDCard
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							String url = updateInfo.getUrl();
							String name = url.substring(
									url.lastIndexOf("/") + 1, url.length());

							DownLoadTaskApk dl = new DownLoadTaskApk(
									url,
									Environment.getExternalStorageDirectory()
											.getPath()
											+ "/" + name);// 根据路径名创建DownLoadTask对象
							// The progress dialog is shown on the main thread before the download
							// thread starts using it.
							pd.show();
							new Thread(dl).start(); // 开启Thread是调用DownLoadTask的run()方法
							SpUtil.removeSharedPerference(sp, "isWhats");
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.update_error_msg),
									Toast.LENGTH_LONG).show();
							// Without mounted external storage there is nowhere to save the APK,
							// so the user is told and the app continues.
							loadMainActivity();
						}
					}
				});
		builder.setNegativeButton(getString(R.string.tv_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadMainActivity();					
					}
				});
		AlertDialog dialog=builder.create();
		dialog.show();

		// Fonts are set after show so the dialog's view tree, built when it is first shown,
		// contains the title, message and buttons.
		setDialogFontSize(dialog,16);
	}

	/**
	 * 设置整个对话框字体大小
	 *
	 * @param dialog
	 * @param fontSizeDp
	 *            字体大小，单位sp
	 */
	private void setDialogFontSize(Dialog dialog, int fontSizeDp) {
		Window window = dialog.getWindow();
		View view = window.getDecorView();
		setViewFontSize(view, fontSizeDp);
	}

	// 递归调用，设置所有子TextView的字体大小
	private void setViewFontSize(View view, int fontSizeDp) {
		// Recurses through every ViewGroup; buttons are TextViews too, so their text is resized as
		// well, and setTextSize(float) uses sp units.
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int count = vg.getChildCount();
			for (int i = 0; i < count; i++)
				setViewFontSize(vg.getChildAt(i), fontSizeDp);
		} else if (view instanceof TextView) {
			TextView textview = (TextView) view;
			textview.setTextSize(fontSizeDp);
		}
	}

	// install apk
	private void install(File f) {
		Intent in = new Intent();
		in.setAction(Intent.ACTION_VIEW);
		// The package-archive MIME type makes ACTION_VIEW resolve to the system installer for the
		// downloaded file.
		in.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		finish();
		startActivity(in);
	}

	private void gotoActivity() {
		// 获取intent所带的参数
		Intent mIntent = getIntent();
		String params = mIntent.getDataString();

		// A data URI means a meeting link, so the update check is skipped.
		if (params != null) {
			// 如果有，程序启动会议页
			loadMainActivity();
		} else {
			// 如果没有，启动更新检查线程
			setUpView();
		}
	}

	/**请求网络，自动登陆**/
	private void httpPostLogin() {
		try {
			// parameter
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("userId", "demo_user01");
			jsonObj.put("mac", "0000AA000000");
			RequestBody body = RequestBody.create(JSON, jsonObj.toString());
			//提交请求
			loginPortalPresenter.loginByUserId(body);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void gotoGuide() {
		Intent in = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(in);
		// The zoom animation replaces the default transition, and finish removes the splash so
		// Back does not return to it.
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		finish();
	}
	@Override
	public void loginSucceed(final LoginResult loginResult) {

	}


	@Override
	public void loginFailed(String errorCode, String msg) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message and callback, so the delayed
		// YES_INTENTLOGINMainActivity cannot navigate after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if(loginPortalPresenter!=null)
			loginPortalPresenter.detachView();
	}
}
