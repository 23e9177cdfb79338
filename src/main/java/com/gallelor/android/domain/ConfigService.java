/*
 * Loads and saves the meeting settings object in the private preferences file "setting", one key
 * per field. LoadConfig starts from a new ConfigEntity and passes each field's current value as
 * the default, so keys that were never saved keep the entity's own defaults. SaveConfig writes the
 * same fields and calls commit, which returns only after the values are written, so a LoadConfig
 * right afterwards sees them.
 */
package com.gallelor.android.domain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写会议设置(SharedPreferences "setting")
 */
public class ConfigService {

	private static final String SETTING = "setting";

	public static ConfigEntity LoadConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		ConfigEntity c = new ConfigEntity();
		c.protocol = sp.getInt("protocol", c.protocol);
		c.protocolsend = sp.getInt("protocolsend", c.protocolsend);
		c.applyType = sp.getInt("applyType", c.applyType);
		c.notePath = sp.getString("notePath", c.notePath);
		c.isLiveUC = sp.getBoolean("isLiveUC", c.isLiveUC);
		c.isAutoLogin = sp.getBoolean("isAutoLogin", c.isAutoLogin);
		// The keys for isAECEnable and audioAlgorithm end in 1, and SaveConfig uses the same
		// names; both places must change together or saved values stop being found.
		c.isAECEnable = sp.getInt("isAECEnable1", c.isAECEnable);
		c.echoTime = sp.getInt("echoTime", c.echoTime);
		c.audioAlgorithm = sp.getInt("audioAlgorithm1", c.audioAlgorithm);
		c.previewSize = sp.getString("previewSize", c.previewSize);
		c.frameRate = sp.getInt("frameRate", c.frameRate);
		c.flow = sp.getInt("flow", c.flow);
		c.open_hard_solution = sp.getInt("open_hard_solution", c.open_hard_solution);
		return c;
	}

	public static void SaveConfig(Context context, ConfigEntity c) {
		context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit()
				.putInt("protocol", c.protocol)
				.putInt("protocolsend", c.protocolsend)
				.putInt("applyType", c.applyType)
				.putString("notePath", c.notePath)
				.putBoolean("isLiveUC", c.isLiveUC)
				.putBoolean("isAutoLogin", c.isAutoLogin)
				.putInt("isAECEnable1", c.isAECEnable)
				.putInt("echoTime", c.echoTime)
				.putInt("audioAlgorithm1", c.audioAlgorithm)
				.putString("previewSize", c.previewSize)
				.putInt("frameRate", c.frameRate)
				.putInt("flow", c.flow)
				.putInt("open_hard_solution", c.open_hard_solution)
				.commit();
	}
}
