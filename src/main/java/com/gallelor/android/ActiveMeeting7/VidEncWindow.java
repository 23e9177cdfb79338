/*
 * Camera preview surface that opens the default camera, sizes the preview from the saved settings
 * and forwards each preview frame with its width and height to the native capture entry in
 * ActiveMeeting7Activity. startVideo and stopVideo bracket the camera's life, and isCompressing
 * gates forwarding.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.gallelor.android.domain.ConfigEntity;

import java.util.List;

/**
 * 本地摄像头采集窗口: 打开摄像头, 把预览帧送给会议引擎编码发送
 */
public class VidEncWindow extends SurfaceView implements Camera.PreviewCallback {

	public static Camera.Parameters mParameters = null;
	public boolean isCompressing = false;
	private Camera mCamera;
	private int mWidth;
	private int mHeight;

	public VidEncWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按设置打开摄像头并开始发送 */
	public void startVideo(ConfigEntity config) {
		// A second start while the camera is already open does nothing.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			mParameters = mCamera.getParameters();
			List<Camera.Size> sizes = mParameters.getSupportedPreviewSizes();
			// Starts from the first supported size and keeps the last one whose "width*height"
			// text equals the saved previewSize, such as "640*480"; if none matches, the first
			// size stays.
			Camera.Size size = sizes.get(0);
			for (Camera.Size s : sizes) {
				if ((s.width + "*" + s.height).equals(config.previewSize)) {
					size = s;
				}
			}
			mWidth = size.width;
			mHeight = size.height;
			mParameters.setPreviewSize(mWidth, mHeight);
			mParameters.setPreviewFrameRate(config.frameRate);
			mCamera.setParameters(mParameters);
			mCamera.setPreviewDisplay(getHolder());
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			isCompressing = true;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the camera is released and cleared, so a later start can try again.
			stopVideo();
		}
	}

	public void stopVideo() {
		isCompressing = false;
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isCompressing && data != null) {
			ActiveMeeting7Activity.nativeRawVideoCaptured(data, data.length, mWidth, mHeight);
		}
	}
}
