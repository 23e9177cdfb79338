/*
 * Application subclass that initialises xUtils once, when the app process starts.
 */
package com.evberia.wht;

import android.app.Application;

import org.xutils.x;

public class WHTApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
	}
}
