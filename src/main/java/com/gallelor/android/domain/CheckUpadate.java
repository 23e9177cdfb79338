/*
 * Checks a server for a newer build of the running app, asks the user, downloads the APK and hands
 * it to the package installer; it also reads version and install-time details from PackageManager.
 * check() runs isNeedUpdate on a new thread. isNeedUpdate fetches the remote info into the shared
 * info field and compares its version code with the local one. The result, or any status text,
 * reaches the UI through updateHandler messages. Message 2 opens showUpdataDialog, whose confirm
 * button starts DownLoadFileThreadTask on another thread with the shared progress dialog, and that
 * task ends in install.
 */
package com.gallelor.android.domain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.engine.DownLoadFileTask;
import com.gallelor.android.engine.UpdataInfoService;

import java.io.File;

public class CheckUpadate
    
    
{
    private static final String TAG = "CheckUpdate";
    
    
    
    Context mContext;
    
    /**
     * Built once in the constructor and reused for every download; DownLoadFileThreadTask passes
     * it to the downloader and dismisses it when the download ends or fails.
     */
    private ProgressDialog pd;
    
    // 1: check and prompt if needed, 2: prompt, 3: already up to date, 4: show the text in obj
    private Handler updateHandler = new Handler()
    {
        // Handler() with no Looper argument binds to the Looper of the thread that constructs this
        // object, so CheckUpadate must be created on a thread with a Looper, normally the UI
        // thread; the dialogs and toasts below then run there.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                // Unlike check(), this case runs the update lookup on the handler's own thread and
                // shows the dialog directly instead of posting message 2.
                boolean isUpdate = CheckUpadate.this.isNeedUpdate(getVersionCode());
                
                if (isUpdate)
                {
                    
                    CheckUpadate.this.showUpdataDialog();
                }
            }
            else if (msg.what == 2)
            {
                CheckUpadate.this.showUpdataDialog();
            }
            else if (msg.what == 3)
            {
                Toast.makeText(mContext.getApplicationContext(), "当前为最新版本", Toast.LENGTH_SHORT).show();
            }
            else if (msg.what == 4)
            {
                // msg.obj must be a String; isNeedUpdate and the download task put their status
                // texts here.
                Toast.makeText(mContext.getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };
    
    /**
     * The context is kept for resources, dialogs and install; install casts it to Activity, so a
     * non-Activity context would fail there with ClassCastException.
     */
    public CheckUpadate(Context c)
    {
        this.mContext = c;
        pd = new ProgressDialog(c);
        pd.setCanceledOnTouchOutside(false);
        // Horizontal style shows a progress bar with numbers, and touching outside does not close
        // it while the download runs.
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载,请稍等...");
        
    }
    
    /**
     * Only the positive case is reported here: when no update is needed or the lookup fails, the
     * only feedback is the message 4 text that isNeedUpdate posts.
     */
    public void check()
    {
        // The update info is fetched off the UI thread; the prompt and the texts come back as messages.
        new Thread()
        {
            @Override
            public void run()
            {
                if (isNeedUpdate(getVersionCode()))
                {
                    updateHandler.sendEmptyMessage(2);
                }
            }
        }.start();
    }
    
    /**
     * Same lookup as check(), but it also posts message 3 when no update is needed, in addition to
     * any text isNeedUpdate has already posted.
     */
    private class CheckRunnable implements Runnable
    {
        @Override
        public void run()
        {
            boolean isUpdate = CheckUpadate.this.isNeedUpdate(getVersionCode());
            
            if (isUpdate)
            {
                
                updateHandler.sendEmptyMessage(2);
                
            }
            else
            {
                updateHandler.sendEmptyMessage(3);
            }
        }
    }
    
    public String getVersionName()
    {
        // Stays null if the package lookup throws, so callers must handle a null name.
        String versionName = null;
        PackageManager packageManager = mContext.getPackageManager();
        
        PackageInfo packInfo;
        try
        {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packInfo.versionName;
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i(TAG, "\u951f\u65a4\u62f7\u53d6\u951f\u82a5\u672c\u951f\u5c4a\u5e38");
        }
        
        return versionName;
        
    }
    
    public int getVersionCode()
    {
        // Integer.MAX_VALUE is the fallback when the lookup fails; in isNeedUpdate it is >= any
        // remote code, so a failed lookup never offers an update. For example, local 5 against
        // remote 7 gives 5 >= 7 false and an update, while the fallback gives true and the
        // up-to-date text.
        int versionCode = Integer.MAX_VALUE;
        PackageManager packageManager = mContext.getPackageManager();
        
        PackageInfo packInfo;
        try
        {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i(TAG, "\u951f\u65a4\u62f7\u53d6\u951f\u82a5\u672c\u951f\u5c4a\u5e38");
        }
        return versionCode;
    }
    
    public String getLastUpdateTime()
    {
        String time = null;
        PackageManager packageManager = mContext.getPackageManager();
        
        PackageInfo packInfo;
        
        try
        {
            
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            
            // lastUpdateTime exists only from API 9 (GINGERBREAD); there it is formatted as
            // year.month.day with dots, and older devices get a fixed string resource instead.
            // time stays null if the lookup throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                time =
                    DateFormat.format("yyyy.MM.dd", packInfo.lastUpdateTime)
                        .toString();
            else
                
                time =
                    mContext.getResources()
                        .getString(R.string.imm_about_version_generatedtime);
            
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return time;
    }
    
    public String getFirstInstallTime()
    {
        String time = null;
        PackageManager packageManager = mContext.getPackageManager();
        
        PackageInfo packInfo;
        
        try
        {
            
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            
            // Same formatting as getLastUpdateTime, but only NameNotFoundException is caught here,
            // so any other exception reaches the caller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                time =
                    DateFormat.format("yyyy.MM.dd", packInfo.firstInstallTime)
                        .toString();
            else
                
                time =
                    mContext.getResources()
                        .getString(R.string.imm_about_version_generatedtime);
            
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        
        return time;
    }
    
    
    /**
     * Written by isNeedUpdate on the worker thread and read by showUpdataDialog and its click
     * handler on the UI thread; it stays unchanged if getUpdataInfo throws.
     */
    UpdataInfo info = null;
    
    String versionname = null;
    
    long lastInstallTime = 0;
    
    /**
     * Needs info set by a successful isNeedUpdate first, since both the message and the download
     * URL come from it.
     */
    private void showUpdataDialog()
    {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The drawable name comes from a string resource and is resolved at runtime; a positive id
        // is used as the icon, and anything else falls back to the built-in icon.
        int resid =
            CommonUtil.getResourceID(mContext,
                mContext.getString(R.string.imm_call_contact_third_party),
                "drawable",
                0);
        
        if (resid > 0)
            builder.setIcon(resid);
        else
            builder.setIcon(R.drawable.imm_tv_icon);
        builder.setTitle("升级提醒");
        builder.setMessage(info.getDescription());
        // Not cancelable, so back cannot close it; the user has to pick confirm or cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                
                Log.i(TAG, "下载apk文件" + info.getApkUrl());
                // The APK is written to app-specific external storage, so the download only starts
                // when that storage is mounted; otherwise a long toast is shown and nothing is
                // fetched.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    // The fixed name means each download goes to the same path as the one before.
                    final String localPath = mContext.getExternalFilesDir(null) + "/iactive.apk";
                    DownLoadFileThreadTask task = new DownLoadFileThreadTask(info.getApkUrl(),localPath);
                    
                    
                    
                    
                    // Shown on the UI thread before the worker starts, so it is visible while
                    // DownLoadFileTask works.
                    pd.show();
                    
                    new Thread(task).start();
                }
                
                else
                {
                    Toast.makeText(mContext.getApplicationContext(), "sd卡不可用", Toast.LENGTH_LONG).show();
                    
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel only logs; the dialog closes itself and no state changes.
                Log.i(TAG, "用户取消进入程序主界面");
                
            }
        });
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Returns true only when the server's version code is strictly greater than versioncode; the
     * update URL is read from a string resource.
     */
    private boolean isNeedUpdate(int versioncode)
    {
        boolean result = false;
        UpdataInfoService service = new UpdataInfoService(mContext);
        try
        {
            String path =
                mContext.getResources()
                    .getString(R.string.imm_server_update);
            info = service.getUpdataInfo(path);
            int version = info.getVersionCode();
            // Equal codes count as up to date: local 7 against remote 7 posts the no-update text
            // and returns false.
            if (versioncode >= version)
            {
                
                updateHandler.obtainMessage(4, "当前为最新版本,无需升级").sendToTarget();
                Log.i(TAG, "\ufffd\u6c7e\ufffd\ufffd\u036c,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
            else
            {
                result = true;
                Log.i(TAG, "\u951f\u82a5\u672c\u951f\u65a4\u62f7\u540c,\u951f\u65a4\u62f7\u8981\u951f\u65a4\u62f7");
            }
            
        }
        catch (Exception e)
        {
            // Any exception while fetching or reading the info, including from a null info, leaves
            // result false and posts an error text as message 4.
            e.printStackTrace();
            updateHandler.obtainMessage(4, "获取更新信息异常").sendToTarget();
            Log.i(TAG, "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ucce3, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            
        }
        return result;
    }
    
    /**
     * Opens the APK with an ACTION_VIEW intent typed as an Android package so the system installer
     * handles it; mContext is finished first and then used to start the intent.
     */
    private void install(File file)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        
        ((Activity)mContext).finish();
        mContext.startActivity(intent);
    }
    
    private class DownLoadFileThreadTask implements Runnable
    {
        
        private String remotePath;
        
        private String localFilePath;
        
        public DownLoadFileThreadTask(String remotePath, String localFilePath)
        {
            this.remotePath = remotePath;
            this.localFilePath = localFilePath;
        }
        
        @Override
        public void run()
        {
            try
            {
                
                // getFile receives the progress dialog together with both paths and returns the
                // local File that install then opens.
                File file = DownLoadFileTask.getFile(remotePath, localFilePath, pd);
                Log.i(TAG, "\u951f\u65a4\u62f7\u951f\u622a\u6210\u7678\u62f7");
                // Runs on the worker thread; the dialog is dismissed on both the success and the
                // failure path.
                pd.dismiss();
                install(file);
            }
            catch (Exception e)
            {
                
                e.printStackTrace();
                pd.dismiss();
                // Failures from install land here too, since install runs inside the same try, and
                // they are reported with the same download-failed text.
                updateHandler.obtainMessage(4, "下载失败").sendToTarget();
            }
            
        }
        
    };
    
}
