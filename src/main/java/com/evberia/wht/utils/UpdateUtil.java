/*
 * Downloads the new install package to filePath via DownLoadFileTask, passing the progress dialog
 * along and letting any exception propagate.
 */
package com.evberia.wht.utils;

import android.app.ProgressDialog;

import com.gallelor.android.engine.DownLoadFileTask;

import java.io.File;

public class UpdateUtil {

	/** 下载新版本安装包 */
	public static File getDownFile(String url, String filePath, ProgressDialog pd) throws Exception {
		return DownLoadFileTask.getFile(url, filePath, pd);
	}
}
