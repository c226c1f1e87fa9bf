package com.mellerel.bcore.platform.internal;

import android.util.Log;

import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.youzu.bcore.base.BCoreLog;

/**
 * Runs the calls that reach an SDK template, so that no exception of the SDK reaches the game.
 */
public class PlatformClass {

	private static final String TAG = PlatformClass.class.getSimpleName();

	/**
	 * Receives the exception that a call threw.
	 */
	public interface implErrornable {
		void run(Exception e);
	}

	/**
	 * Defaults: no error handler, run on the UI thread.
	 */
	public static void funcHandler(MelleRelPlatformTemplate temp, Runnable runnable) {
		funcHandler(temp, runnable, null, true);
	}

	public static void funcHandler(MelleRelPlatformTemplate temp, Runnable runnable, boolean onUiThread) {
		funcHandler(temp, runnable, null, onUiThread);
	}

	public static void funcHandler(MelleRelPlatformTemplate temp, Runnable runnable, implErrornable errornable) {
		funcHandler(temp, runnable, errornable, true);
	}

	/**
	 * With a null template nothing runs. With onUiThread the call is posted to the UI thread of
	 * the module's activity, else it runs at once. An exception goes to errornable where one is
	 * given, else to the log.
	 */
	public static void funcHandler(MelleRelPlatformTemplate temp, final Runnable runnable,
			final implErrornable errornable, boolean onUiThread) {
		if (temp == null) {
			BCoreLog.d(TAG, "call loginmodule=null  can not do this interface");
			return;
		}

		Runnable call = new Runnable() {
			@Override
			public void run() {
				// Only Exception is caught; an Error still reaches the caller or the UI thread.
				try {
					runnable.run();
				} catch (Exception e) {
					if (errornable != null) {
						errornable.run(e);
					} else {
						BCoreLog.e(TAG, Log.getStackTraceString(e));
					}
				}
			}
		};

		if (onUiThread) {
			// From a background thread the call runs later on the main thread; on the main thread
			// runOnUiThread runs it at once.
			PlatformModule.getInstance().getActivity().runOnUiThread(call);
		} else {
			call.run();
		}
	}
}
