/*
 * Plain holder for one request: Android context, URL, key-sorted TreeMap parameters and a
 * BaseParser.
 */
package cn.com.lanrator.vo;

import android.content.Context;

import cn.com.lanrator.parser.BaseParser;

import java.util.TreeMap;

public class Request{
	
	public Context context;
	
	public String requestUrl;
	
	public TreeMap<String,String> requestDataMap;
	
	public BaseParser<?> jsonParser;

}
