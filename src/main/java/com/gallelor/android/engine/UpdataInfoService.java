/*
 * Fetches an update description over HTTP and fills an UpdataInfo by walking the XML with a pull
 * parser, taking the text of the version, description and apkurl elements wherever they appear in
 * the document.
 */
package com.gallelor.android.engine;

import android.content.Context;
import android.util.Xml;

import com.gallelor.android.domain.UpdataInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * 取服务器上的更新描述文件:
 * <info><version></version><description></description><apkurl></apkurl></info>
 */
public class UpdataInfoService {

	public UpdataInfoService(Context context) {
	}

	public UpdataInfo getUpdataInfo(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		InputStream is = conn.getInputStream();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		UpdataInfo info = new UpdataInfo();
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			// Only start tags are examined; text and end events are skipped, and tags with other
			// names are ignored.
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if ("version".equals(parser.getName())) {
				// version is trimmed before parsing, so " 12 " gives 12; text that is not a number
				// throws NumberFormatException out of the method.
				info.setVersionCode(Integer.parseInt(parser.nextText().trim()));
			} else if ("description".equals(parser.getName())) {
				info.setDescription(parser.nextText());
			} else if ("apkurl".equals(parser.getName())) {
				info.setApkUrl(parser.nextText());
			}
		}
		is.close();
		return info;
	}
}
