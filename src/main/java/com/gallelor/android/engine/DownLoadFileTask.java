/*
 * Downloads a URL to a local file in 1 KB chunks, sizing the progress dialog from the content
 * length and advancing it by the bytes written so far.
 */
package com.gallelor.android.engine;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件, 同时更新进度条
 */
public class DownLoadFileTask {

	public static File getFile(String path, String filepath, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		// Any status other than 200 throws before the file is created.
		if (conn.getResponseCode() != 200) {
			throw new Exception("download failed: " + conn.getResponseCode());
		}
		pd.setMax(conn.getContentLength());
		File file = new File(filepath);
		// Creates missing parent folders so that the output stream can open.
		file.getParentFile().mkdirs();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		while ((len = is.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			total += len;
			pd.setProgress(total);
		}
		fos.close();
		is.close();
		return file;
	}
}
