/*
 * Singleton over DataTemplate's nested maps, whose outer keys are SDK ids and whose inner maps
 * hold each SDK's settings. It finds an SDK's entry by the value stored under
 * MelleRelPublicVariables.JAR_NAME.
 */
package com.mellerel.framework.data;

import android.text.TextUtils;

import com.mellerel.framework.MelleRelPublicVariables;

import java.util.HashMap;
import java.util.Map;

/**
 * 大sdk对应的SDK配置
 * 
 */
public class SdkConfig extends DataTemplate {
	
	private SdkConfig() {}
	
	private static class InstanceImpl {
		private static final SdkConfig mInstance = new SdkConfig();
	}

	public static SdkConfig getInstance() {
		return InstanceImpl.mInstance;
	}
	
	/**通过jar名字获取SDK的Id
	 * @param jarName
	 * @return
	 */
	public String getSdkIdByName(String jarName) {
		// An empty or null name returns null without scanning the maps.
		if (TextUtils.isEmpty(jarName)){
			return null;
		}
		Map<String, Map<String, String>> maps = getMaps();
		String jar;
		Map<String, String> map;
		// Linear scan; if several entries share one jar name, the first one in the map's iteration
		// order wins.
		for (Map.Entry<String, Map<String, String>> entry : maps.entrySet() ) {
			map = entry.getValue();
			jar = map.get(MelleRelPublicVariables.JAR_NAME);
			if (jarName.equals(jar)){
				return entry.getKey();
			}
		}
		return null;
	}
	
	/**通过jar名字获取map
	 * 
	 * @param jarName
	 * @return
	 */
	public Map<String, String> getMapByName(String jarName) {
		Map<String, String> params = new HashMap<String, String>();
		// An empty name gives the new empty map above, so callers never receive null.
		if (TextUtils.isEmpty(jarName)){
			return params;
		}
		Map<String, Map<String, String>> maps = getMaps();
		String jar;
		Map<String, String> map;
		for (Map.Entry<String, Map<String, String>> entry : maps.entrySet() ) {
			map = entry.getValue();
			jar = map.get(MelleRelPublicVariables.JAR_NAME);
			if (jarName.equals(jar)){
				// On a match the inner map returned by getMaps is handed back itself, not the
				// fresh map built above.
				return entry.getValue();
			}
		}
		return params;
	}
}
