/*
 * Turns a server JSON string into a T; subclasses implement parseJSON and may throw JSONException
 * on malformed input.
 */
package cn.com.lanrator.parser;

import org.json.JSONException;

/**
 * 服务器返回数据的解析器
 */
public abstract class BaseParser<T> {
	public abstract T parseJSON(String json) throws JSONException;
}
