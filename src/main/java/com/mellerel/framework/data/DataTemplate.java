package com.mellerel.framework.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One config map per SDK id, in the order they were given.
 */
public class DataTemplate {

	/**
	 * Insertion order is kept; setMap with an id already present replaces its map but keeps its
	 * place.
	 */
	private final Map<String, Map<String, String>> mMaps = new LinkedHashMap<String, Map<String, String>>();

	public void setMap(Map<String, String> map, String id) {
		mMaps.put(id, map);
	}

	public Map<String, Map<String, String>> getMaps() {
		return mMaps;
	}

	/**
	 * The value of key in the first saved map that holds it, else defaultValue.
	 */
	public String getData(String key, String defaultValue) {
		for (Map<String, String> map : mMaps.values()) {
			// containsKey, not get: a key held with a null value still wins and yields null.
			if (map.containsKey(key)) {
				return map.get(key);
			}
		}
		return defaultValue;
	}
}
