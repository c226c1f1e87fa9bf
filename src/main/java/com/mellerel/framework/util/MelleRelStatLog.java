/*
 * Sends internal stat events without a callback. It attaches PlatformData's shared stats map and
 * routes each event by StatType to StatsInternal.
 */
package com.mellerel.framework.util;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.youzu.bcore.module.stat.StatsInternal;

import java.util.Map;

/**
 * SuperSdk统计打点接口（无回调）
 */
public class MelleRelStatLog {
	
	public static void log(StatType logType, String statEventId, String statDesc, String statDetail) {
		Map<String, String> params = PlatformData.getInstance().getStatsData();
		// DEBUG is sent exactly like CUSTOM, ERROR drops statEventId, and UNDO sends nothing.
		// statDetail is never forwarded, and a null logType throws.
		if (logType.equals(StatType.ERROR)) {
			StatsInternal.getInstance().error(statDesc, "", params);
		}
		else if (logType.equals(StatType.CUSTOM)) {
			StatsInternal.getInstance().custom(statEventId, statDesc, "", params);
		}
		else if (logType.equals(StatType.DEBUG)) {
			StatsInternal.getInstance().custom(statEventId, statDesc, "", params);
		}
	}
	
	public enum StatType {
		CUSTOM("internalNormal"),
		ERROR("internalError"),
		DEBUG("internalDebug"),
		UNDO("undo");

		/**
		 * Label exposed through toString; log() routes on the constant itself and never sends this
		 * label.
		 */
		private String value;

		private StatType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
