/*
 * Singleton that forwards pay-function settings to PlatformHandler: the JSON list is handed over
 * as a string, and single flags come back as ints.
 */
package com.mellerel.framework.platform;

import com.mellerel.bcore.platform.PlatformHandler;
import com.youzu.android.framework.JsonUtils;

import org.json.JSONObject;

/**
 * 几个常用而公用的方法的封装
 * 
 */
public class MelleRelPlatformManager {

	private static class InstanceImpl {
		private static final MelleRelPlatformManager mInstance = new MelleRelPlatformManager();
	}

	private MelleRelPlatformManager() {
	}

	public static MelleRelPlatformManager getInstance() {
		return InstanceImpl.mInstance;
	}

	@SuppressWarnings("deprecation")
	public void setPayFuncList(String platformID, JSONObject payFuncList) {
		// A null list is passed on as a null string rather than being skipped.
		PlatformHandler.getInstance().setPayFuncList(platformID, 
				JsonUtils.parseObject(payFuncList == null ? null : payFuncList.toString()));
	}

	public int getKeyFromPayFuncList(String platformID, String methodKey) {
		// A true flag becomes 1 and false becomes 0, so callers get an int and not a boolean.
		return PlatformHandler.getInstance().getPayFunc(platformID, methodKey) ? 1 : 0;
	}
}
