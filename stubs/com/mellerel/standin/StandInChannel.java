/*
 * Records each framework hook called on a channel adapter, so tests can check which hooks ran and
 * with what GameData. The static INSTANCES list and the logoutType and guest settings are shared
 * by every instance and are never reset here, so they carry over between tests unless a test
 * resets them. gameData keeps only the latest GameData per hook name, while calls keeps every call
 * in order, and callOtherFunction folds its method name and JSON into the recorded name.
 */
package com.mellerel.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.data.GameData;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a channel SDK adapter, named in the config by jar_name. Each hook records its name
 * and the GameData that it got; the has… hooks answer true; pay records its arguments and pays
 * nothing.
 */
public class StandInChannel extends MelleRelPlatformTemplate {

    /** Every instance made, in order. */
    public static final List<StandInChannel> INSTANCES = new ArrayList<>();
    /** What getLogoutType answers. */
    public static int logoutType = 0;
    /** What isGuest answers. */
    public static Boolean guest = false;

    public final List<String> calls = new ArrayList<>();
    public final Map<String, GameData> gameData = new HashMap<>();
    public List<Object> payArgs;

    public StandInChannel() {
        INSTANCES.add(this);
    }

    private void record(String hook, GameData data) {
        calls.add(hook);
        if (data != null) {
            gameData.put(hook, data);
        }
    }

    @Override public void attachBaseContext(Context base) { record("attachBaseContext", null); }
    @Override public void applicationOnCreate(Context context) { record("applicationOnCreate", null); }
    @Override public void init(Activity mContext) { record("init", null); }
    @Override public void checkVersion() { record("checkVersion", null); }
    @Override public boolean hasFastLogin() { return true; }
    @Override public void login(GameData gameData) { record("login", gameData); }
    @Override public void loginMode2(GameData gameData) { record("loginMode2", gameData); }
    @Override public void fastLogin(GameData gameData) { record("fastLogin", gameData); }
    @Override public void fastLoginMode2(GameData gameData) { record("fastLoginMode2", gameData); }
    @Override public int getLogoutType() { return logoutType; }
    @Override public void logout(GameData gameData) { record("logout", gameData); }

    @Override
    public void pay(int amount, String ss_out_trade_no, String itemName, String description, String extension,
            String ss_server_id, String ss_user_id, String ss_role_name, int level, GameData gameData) {
        record("pay", gameData);
        payArgs = Arrays.<Object>asList(amount, ss_out_trade_no, itemName, description, extension,
                ss_server_id, ss_user_id, ss_role_name, level);
    }

    @Override public boolean hasForum() { return true; }
    @Override public void openForum(GameData gameData) { record("openForum", gameData); }
    @Override public boolean hasPlatformCenter() { return true; }
    @Override public void enterPlatformCenter(GameData gameData) { record("enterPlatformCenter", gameData); }
    @Override public boolean hasCustomerService() { return true; }
    @Override public void enterCustomerService(GameData gameData) { record("enterCustomerService", gameData); }
    @Override public boolean hasFloatWindow() { return true; }
    @Override public void openFloatWindow(int x, int y, GameData gameData) { record("openFloatWindow", gameData); }
    @Override public void closeFloatWindow() { record("closeFloatWindow", null); }
    @Override public void exit(GameData gameData) { record("exit", gameData); }
    @Override public void setActivity(Activity context) { record("setActivity", null); }
    @Override public void onEnterGame(GameData gameData) { record("onEnterGame", gameData); }
    @Override public void onCreatRole(GameData gameData) { record("onCreatRole", gameData); }
    @Override public void onPauseGame(GameData gameData) { record("onPauseGame", gameData); }
    @Override public void onResumeGame(GameData gameData) { record("onResumeGame", gameData); }
    @Override public void onLevelUp(GameData gameData) { record("onLevelUp", gameData); }
    @Override public void onExitGame(GameData gameData) { record("onExitGame", gameData); }
    @Override public void onStopGame(GameData gameData) { record("onStopGame", gameData); }
    @Override public void onStartGame(GameData gameData) { record("onStartGame", gameData); }
    @Override public void onRestartGame() { record("onRestartGame", null); }
    @Override public void onNewIntent(Intent intent) { record("onNewIntent", null); }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
        record("onActivityResult", gameData);
    }
    @Override public void onSaveInstanceState(Bundle outState) { record("onSaveInstanceState", null); }
    @Override public void onConfigurationChanged(Configuration newConfig) { record("onConfigurationChanged", null); }
    @Override public void onDestroy() { record("onDestroy", null); }
    @Override public Boolean isGuest() { return guest; }
    @Override public void upGradeGuest() { record("upGradeGuest", null); }
    @Override public void callOtherFunction(String methodName, String jsonData) {
        record("callOtherFunction:" + methodName + ":" + jsonData, null);
    }
    @Override public void onGameInitEnd() { record("onGameInitEnd", null); }
    @Override public void onGameCheckVersionBegin() { record("onGameCheckVersionBegin", null); }
    @Override public void onGameCheckVersionEnd(boolean code) { record("onGameCheckVersionEnd", null); }
    @Override public void onEnterLoginView() { record("onEnterLoginView", null); }
    @Override public void onOpenMainPage(GameData gameData) { record("onOpenMainPage", gameData); }
}
