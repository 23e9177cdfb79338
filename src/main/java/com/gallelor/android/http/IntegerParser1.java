package com.gallelor.android.http;

import cn.com.lanrator.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegerParser1 extends BaseParser<String> {
	@Override
	public String parseJSON(String json) throws JSONException {
		// Null input yields null; malformed JSON or a missing "ret" key throws JSONException
		// instead.
		if (json != null) {
			JSONObject object = new JSONObject(json);
			// Only checks that "ret" is present; the raw JSON is returned
			object.getString("ret");
			return json;
		} else {
			return null;
		}
	}
}
