package com.mellerel.framework;

import com.mellerel.framework.util.MelleRelLog;
import com.youzu.android.framework.json.JSONObject;

/**
 * Holds the listener that the game registers for the results of the module's calls.
 */
public class CallBackListenerManager {

	private static final String TAG = CallBackListenerManager.class.getSimpleName();

	public interface CallBackListener {
		void onCallBack(String funcName, String result);
	}

	private static class InstanceImpl {
		private static final CallBackListenerManager mInstance = new CallBackListenerManager();
	}

	private CallBackListenerManager() {
	}

	public static CallBackListenerManager getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * One listener only; a second setCallBackListener replaces the first.
	 */
	private CallBackListener mListener;

	public void setCallBackListener(CallBackListener listener) {
		mListener = listener;
	}

	public void callBack(String funcName, String result) {
		// The log line is written even when there is no listener.
		MelleRelLog.d(TAG, funcName + " result: " + result);
		if (mListener != null) {
			mListener.onCallBack(funcName, result);
		}
	}

	/**
	 * Hands the logout result to the game as {"code":code,"msg":msg,"type":type} under "logout".
	 */
	public void callLogoutResult(String msg, int code, int type) {
		// Example: ("", -10305, 109) gives {"code":-10305,"msg":"","type":109}, as the tests
		// expect.
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("msg", msg);
		json.put("type", type);
		callBack("logout", json.toJSONString());
	}
}
