/*
 * Passes native status events on to one registered listener that is held in a static field. Each
 * forwarding method does nothing when no listener is set or AppGlobal.m_static_isExit is true. The
 * IP callback does not call the listener; it sends AppGlobal.m_StrIP back to native code.
 */
package com.belrelor.android.Natives;

public class NativeCallback {

	/** log标签  */
	private static String TAG = "NativeCallback";
	
	/** 监听接口  */
	private static OnNativeCallbackListener onCallbackListener = null;

	/** 获取onCallbackListener  */
	public static OnNativeCallbackListener getOnCallbackListener() {
		return onCallbackListener;
	}

	/**
	 * Replaces any earlier listener. Passing null turns off all forwarding.
	 */
	public static void setOnCallbackListener(
			OnNativeCallbackListener onCallbackListener) {
		NativeCallback.onCallbackListener = onCallbackListener;
	}
	
	// 异步信令
	public static void callbackiactiveStatusCallback(byte[] byteData, int nLen)	{
		if (onCallbackListener != null && !AppGlobal.m_static_isExit) {
			onCallbackListener.callbackiactiveStatusCallback(byteData, nLen);
		}
	}
	
	// 给C++模块传送IP
	public static void callbackiactiveStatusIPCallback() {
		if (onCallbackListener != null && !AppGlobal.m_static_isExit && AppGlobal.m_StrIP != null) {
			String str = "IP=" + AppGlobal.m_StrIP;
			NativeFuncs.nativeOnlineIAOW_SendTutorData(NativeFuncs.Cmd_GetInfo_Res, str.getBytes(), str.getBytes().length); 
		}
	}
	
	// 返回电话上麦结果
	public static void callbackiactiveStatusCallIPCallback(int nAckState) {
		if (onCallbackListener != null && !AppGlobal.m_static_isExit) {
			onCallbackListener.callbackiactiveStatusCallIPCallback(nAckState);
		}
	}

	public interface OnNativeCallbackListener {
		
		public void callbackiactiveStatusCallback(byte[] byteData, int nLen);
		public void callbackiactiveStatusCallIPCallback(int nAckState);
		
	}
	
	
}
