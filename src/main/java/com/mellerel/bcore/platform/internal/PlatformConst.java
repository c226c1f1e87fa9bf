package com.mellerel.bcore.platform.internal;

/**
 * Constants shared by the platform module's internals.
 */
public class PlatformConst {

	/**
	 * The stats event id of init.
	 */
	public static final String STAT_EVENT_OPEN_GAME = "OpenGame";
}
