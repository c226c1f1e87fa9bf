package com.mellerel.framework.data;

import java.util.Map;

/**
 * The game's role and pay values as a channel SDK reads them.
 */
public class GameData {

	private final Map<String, String> mData;

	public GameData(Map<String, String> data) {
		// The map is kept, not copied; PlatformData always passes a fresh copy.
		mData = data;
	}

	/**
	 * The value of key, or null when the game gave none.
	 */
	public String getData(String key) {
		return mData.get(key);
	}
}
