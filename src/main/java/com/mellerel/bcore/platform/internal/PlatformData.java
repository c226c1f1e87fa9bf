/*
 * Singleton store of strings merged from every role or pay map the game passes; both update
 * methods share one merge, so role and pay keys live in one map and a later value replaces an
 * earlier one. getStatsData returns a copy, and getGameData wraps a fresh copy, so later updates
 * leave a GameData already handed out unchanged.
 */
package com.mellerel.bcore.platform.internal;

import com.mellerel.framework.data.GameData;
import com.youzu.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The role and pay values that the game passes, a later value replacing an earlier one.
 */
public class PlatformData {

	private static class InstanceImpl {
		private static final PlatformData mInstance = new PlatformData();
	}

	private PlatformData() {
	}

	public static PlatformData getInstance() {
		return InstanceImpl.mInstance;
	}

	private final Map<String, String> mData = new HashMap<String, String>();

	public void updateRoleData(Map<String, Object> params) {
		update(params);
	}

	public void updatePayData(Map<String, Object> params) {
		update(params);
	}

	public GameData getGameData() {
		return new GameData(getStatsData());
	}

	public Map<String, String> getStatsData() {
		return new HashMap<String, String>(mData);
	}

	private void update(Map<String, Object> params) {
		// A null map changes nothing.
		if (params == null) {
			return;
		}
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			mData.put(entry.getKey(), StringUtil.toString(entry.getValue()));
		}
	}
}
