package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.data.GameData;

/**
 * Each channel implementation fills in these hooks; the lifecycle methods mirror the Android
 * Activity and Application callbacks of the same names.
 */
public abstract class MelleRelPlatformTemplate {
	/**
	 * Runs before applicationOnCreate, matching the Application lifecycle order.
	 */
	public abstract void attachBaseContext(Context base);
	
	public abstract void applicationOnCreate(Context context);
	
	public abstract void init(Activity activity);
	
	public abstract void checkVersion();
	
	/**是否有快速登录
	 * @return
	 */
	public abstract boolean hasFastLogin();
	
	public abstract void login(GameData gameData);
	
	/**模式2的登录
	 * @param gameData
	 */
	public abstract void loginMode2(GameData gameData);
	
	/** 快速登录
	 * @param gameData
	 */
	public abstract void fastLogin(GameData gameData);
	
	/**模式2的快速登录
	 * @param gameData
	 */
	public abstract void fastLoginMode2(GameData gameData);
	
	/**
	 * The meaning of the returned value is decided by each implementation.
	 */
	public abstract int getLogoutType();

	public abstract void logout(GameData gameData);

	/**
	 * Parameters prefixed ss_ carry identifiers, and amount an integer, passed through from the
	 * caller.
	 */
	public abstract void pay(int amount, final String ss_out_trade_no, String itemName, String description,
			String extension, final String ss_server_id, String ss_user_id,
			final String ss_role_name, final int level, final GameData gameData);
	
	/**是否有论坛
	 * @return
	 */
	public abstract boolean hasForum();
	
	/**打开论坛
	 * @param gameData
	 */
	public abstract void openForum(GameData gameData);
	
	/**是否有平台管理界面
	 * @return
	 */
	public abstract boolean hasPlatformCenter();
	
	/**打开平台管理中心
	 * @param gameData
	 */
	public abstract void enterPlatformCenter(GameData gameData);
	
	/**是否有客服中心
	 * @return
	 */
	public abstract boolean hasCustomerService();
	
	/**打开客服中心
	 * @param gameData
	 */
	public abstract void enterCustomerService(GameData gameData);
	
	/**是否有悬浮窗
	 * @return
	 */
	public abstract boolean hasFloatWindow();
	
	/**打开悬浮窗
	 * @param x
	 * @param y
	 * @param gameData
	 */
	public abstract void openFloatWindow(int x, int y, GameData gameData);
	
	/**关闭悬浮窗
	 */
	public abstract void closeFloatWindow();
	
	public abstract void exit(GameData gameData);

	public abstract void setActivity(Activity context);

	/**进入游戏
	 * @param gameData
	 */
	public abstract void onEnterGame(GameData gameData);
	
	/**创建角色
	 * @param gameData
	 */
	public abstract void onCreatRole(GameData gameData);
	
	/**游戏切后台
	 * @param gameData
	 */
	public abstract void onPauseGame(GameData gameData);
	
	/**游戏切前台
	 * @param gameData
	 */
	public abstract void onResumeGame(GameData gameData);
	
	/**游戏角色升级
	 * @param gameData
	 */
	public abstract void onLevelUp(GameData gameData);
	
	/**游戏退出
	 * @param gameData
	 */
	public abstract void onExitGame(GameData gameData);
	
	/**停止APP
	 * @param gameData
	 */
	public abstract void onStopGame(GameData gameData);
	
	/**启动APP
	 * @param gameData
	 */
	public abstract void onStartGame(GameData gameData);
	
	/**重新启动APP
	 */
	public abstract void onRestartGame();

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData);

	public abstract void onSaveInstanceState(Bundle outState);

	/**配置变化
	 * @param newConfig
	 */
	public abstract void onConfigurationChanged(Configuration newConfig);
	
	public abstract void onDestroy();

	/**
	 * Returns the wrapper type Boolean, so an implementation may return null.
	 */
	public abstract Boolean isGuest();

	public abstract void upGradeGuest();
	/**
	 * 调用其它方法
	 * @param methodName
	 * @param jsonData
	 */
	public abstract void callOtherFunction(String methodName, String jsonData);
	
	/**
	 * SDK加载完毕
	 */
	public abstract void onGameInitEnd();
	
	/**
	 * 开始在线检测版本
	 */
	public abstract void onGameCheckVersionBegin();
	
	/**
	 * 在线检测版本结果
	 * @param code 检测结果
	 */
	public abstract void onGameCheckVersionEnd(boolean code);
	
	/**
	 * 进入登陆界面
	 */
	public abstract void onEnterLoginView();
	
	/**
	 *  打开游戏主界面
	 */
	public abstract void onOpenMainPage(GameData gameData);
	
}
