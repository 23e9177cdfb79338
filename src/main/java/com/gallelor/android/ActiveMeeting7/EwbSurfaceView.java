/*
 * Whiteboard surface whose enabled state is copied from the shared UserStatus.bCanUseWb flag each
 * time notifyPermissionChange runs.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 电子白板: 有白板权限时才可操作
 */
public class EwbSurfaceView extends SurfaceView {

	public EwbSurfaceView(Context context) {
		super(context);
	}

	public void notifyPermissionChange() {
		setEnabled(UserStatus.bCanUseWb);
	}
}
