package com.mellerel.bcore.platform;

import android.app.Activity;

import com.mellerel.framework.CallBackListenerManager;

/**
 * The "platform" module as the host sees it: it holds the game's activity and hands module
 * results on to the game.
 */
public class PlatformModule {

    /**
     * Holder class: the instance is made on the first getInstance, and class initialisation makes
     * that thread-safe.
     */
    private static class InstanceImpl {
        private static final PlatformModule mInstance = new PlatformModule();
    }

    private PlatformModule() {

    }

    public static PlatformModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Null until setActivity; funcHandler needs it to post to the UI thread.
     */
    private Activity mActivity;

    /**
     * The host hands over the game's activity before it calls init.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Hands the result of funcName to the game's listener.
     */
    public void moduleCallback(String funcName, String result) {
        // With no listener registered the result is only logged.
        CallBackListenerManager.getInstance().callBack(funcName, result);
    }
}
