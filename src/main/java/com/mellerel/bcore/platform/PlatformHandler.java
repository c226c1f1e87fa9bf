/*
 * Routes a game's platform calls to third-party SDK adapters that are loaded by class name from a
 * JSON config. attachBaseContext must run first: it fills the login template, the pay template
 * with its sdk id, and a map of other-pay templates, and every later call reaches an SDK only
 * through these fields. Most calls go through PlatformClass.funcHandler with a Runnable that calls
 * the login template. The pay template then gets the same call only when mPayFuncList marks that
 * method as enabled for the pay sdk. User-triggered calls are throttled by per-call timestamps,
 * and pay checks and strips its parameter map before choosing the template that is charged.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mellerel.bcore.platform.internal.PlatformClass;
import com.mellerel.bcore.platform.internal.PlatformConst;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformUtils;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.youzu.android.framework.JsonUtils;
import com.youzu.android.framework.json.JSONArray;
import com.youzu.android.framework.json.JSONObject;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.base.BCoreModuleManager;
import com.youzu.bcore.base.BCoreUrls;
import com.youzu.bcore.module.stat.StatsInternal;
import com.youzu.bcore.utils.AppUtils;
import com.youzu.bcore.utils.ClassUtils;
import com.youzu.bcore.utils.EncryptUtils;
import com.youzu.bcore.utils.StringUtil;
import com.youzu.bcore.view.ButtonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Single instance reached through getInstance(); all state lives in its fields, which
 * attachBaseContext and the throttled calls write without any locking.
 */
public class PlatformHandler {

    private static final String TAG = PlatformHandler.class.getSimpleName();

    /**
     * Holder class: the JVM creates mInstance only when getInstance() first touches InstanceImpl,
     * and class initialization makes that creation happen once even under concurrent first calls.
     */
    private static class InstanceImpl {
        private static final PlatformHandler mInstance = new PlatformHandler();
    }

    /**
     * Private so that getInstance() is the only way to obtain the handler.
     */
    private PlatformHandler() {

    }

    public static final PlatformHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    // ------------------------------------------------------------------------------------------------------------

    //sdk templates
    private MelleRelPlatformTemplate mLoginTemp;
    /**
     * sdk_id of the entry that last filled mPayTemp (sdk_type 0 or 2). getPayFunc(String) looks up
     * flags under this id, so with no pay entry it is null and every flag reads false.
     */
    private String mPaySdkid;
    private MelleRelPlatformTemplate mPayTemp;
    /**
     * Templates of sdk_type 3 keyed by sdk_id; pay uses one only when the caller sets changepay to
     * "true" and exactly one is registered.
     */
    private Map<String, MelleRelPlatformTemplate> mOtherPayTemps = new HashMap<>();

    /**
     * Read by init when deciding whether to show sdk_logo.png, so showLogo must run before init to
     * change it.
     */
    private boolean isLogo = true;

    /**
     * Throttle window in milliseconds used by init, login, logout, pay, openForum, openUserCenter
     * and openCustomerService, each compared against its own timestamp below. Example: a login at
     * 10,000 ms blocks a second one at 11,500 ms (1,500 < 2,000) but lets one through at 12,100
     * ms. A dropped call returns before the timestamp is updated, so it does not extend the
     * window.
     */
    private long mTimeOut = 2000L;
    /**
     * Zero start values let the first call of each kind pass, since the current time minus zero
     * far exceeds the window.
     */
    private long mLastInitTime = 0L;
    private long mLastLoginTime = 0L;
    private long mLastLogoutTime = 0L;
    private long mLastForumTime = 0L;
    private long mLastUserCenterTime = 0L;
    private long mLastCustomerServiceTime = 0L;
    private long mLastPayTime = 0L;

    /**
     * Per pay sdk_id flags saying which callbacks the pay template also receives; keys are the
     * template method names used below, such as "init" or "onCreatRole".
     */
    private Map<String, JSONObject>  mPayFuncList  = new HashMap<>();

    /**
     * Stores or replaces the flag object for sdkId; an empty id or a null object is only logged
     * and leaves any earlier entry in place.
     */
    public void setPayFuncList(String sdkId, JSONObject object) {
        if (TextUtils.isEmpty(sdkId)) {
            BCoreLog.d(TAG, "setPayFuncList failed, sdkId is null");
            return;
        }

        if (object == null) {
            BCoreLog.d(TAG, "setPayFuncList failed, json is null");
            return;
        }

        mPayFuncList.put(sdkId, object);
    }

    /**
     * Flag lookup against the current pay sdk id set by attachBaseContext.
     */
    public boolean getPayFunc(String func) {
        return getPayFunc(mPaySdkid, func);
    }

    /**
     * True only when a flag object exists for sdkId and func reads as the integer 1. Example: with
     * {"init":1,"onDestroy":0}, "init" gives true and "onDestroy" gives false. An unknown sdkId,
     * including null, gives false because HashMap.get returns null.
     */
    public boolean getPayFunc(String sdkId, String func) {
        JSONObject object = mPayFuncList.get(sdkId);
        if (object == null) {
            return false;
        }
        return 1 == object.getIntValue(func);
    }

    // ------------------------------------------------------------------------------------------------------------

    /**
     * 初始化模块类对象
     */
    public void attachBaseContext(final Context context, String initParam) {
        // Must run before every other method, because it is the only place the template fields are
        // set; until then they are null.
        BCoreLog.d(TAG, "attachBaseContext");

        // parse custom data
        JSONObject paramJson = JsonUtils.parseObject(initParam);
        // Each element of sdk_list describes one adapter with sdk_id, jar_name and sdk_type. A
        // missing or empty list marks the whole platform module forbidden and leaves all templates
        // null.
        JSONArray jsonArray = paramJson.getJSONArray("sdk_list");
        if (jsonArray == null || jsonArray.size() <= 0) {
            BCoreLog.w(TAG, "platform module init failed");
            BCoreModuleManager.getInstance().setModuleForbid("platform");
            return;
        }

        // Entries are applied in order, so a later entry of the same type replaces the template
        // and sdk id set by an earlier one.
        for (Object o : jsonArray) {
            JSONObject object = JsonUtils.parseObject(StringUtil.toString(o));
            // The whole entry is flattened into SdkConfig under its sdk_id before the type is
            // examined, so entries of any sdk_type, unknown ones included, still have their config
            // saved.
            String sdkId = object.getString("sdk_id");

            // save sdk config
            SdkConfig.getInstance().setMap(StringUtil.jsonToMap(object), sdkId);

            String className = object.getString("jar_name");
            // Instantiated from the class named by jar_name; for an sdk_type other than 0 to 3 the
            // instance is not kept.
            MelleRelPlatformTemplate template = ClassUtils.getInstance(className, MelleRelPlatformTemplate.class);
            // sdk_type 0 means one adapter serves both login and pay, so it fills mLoginTemp,
            // mPayTemp and mPaySdkid alike and gets attachBaseContext at once.
            if ("0".equals(object.getString("sdk_type"))) {
                mLoginTemp = template;
                mPaySdkid = sdkId;
                mPayTemp = template;

                // The Runnable reads the mLoginTemp field when it runs, so it calls whichever
                // template the field holds at that moment.
                PlatformClass.funcHandler(mLoginTemp, new Runnable() {
                    @Override
                    public void run() {
                        mLoginTemp.attachBaseContext(context);
                    }
                }, false);
            } else if ("1".equals(object.getString("sdk_type"))) {
                // sdk_type 1 is login only: the pay fields keep whatever an earlier entry set.
                mLoginTemp = template;

                PlatformClass.funcHandler(mLoginTemp, new Runnable() {
                    @Override
                    public void run() {
                        mLoginTemp.attachBaseContext(context);
                    }
                }, false);
            } else if ("2".equals(object.getString("sdk_type"))) {
                // sdk_type 2 is pay only; unlike login entries it gets no attachBaseContext call
                // here.
                mPaySdkid = sdkId;
                mPayTemp = template;
            } else if ("3".equals(object.getString("sdk_type"))) {
                // sdk_type 3 adds an alternative pay adapter; a repeated sdk_id replaces the
                // earlier template under that key.
                mOtherPayTemps.put(sdkId, template);
                BCoreLog.d(TAG, "\u4ec5\u9650otherpay\uff1a" + mOtherPayTemps);
            }
        }

    }

    /**
     * Forwards application creation to the login template only; pay templates receive nothing
     * here.
     */
    public void appOnCreate(final Context context) {
        BCoreLog.d(TAG, "applicationOnCreate");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.applicationOnCreate(context);
            }
        }, false);
    }

    /**
     * 初始化
     */
    public void init(final Activity activity) {
        BCoreLog.d(TAG, "init");

        // Throttled by mLastInitTime. The timestamp is stored before the adapters run, so a
        // failing init still blocks retries for the rest of the window.
        if (System.currentTimeMillis() - mLastInitTime < mTimeOut) {
            BCoreLog.d(TAG, "init method calls too frequently");
            return;
        }
        mLastInitTime = System.currentTimeMillis();

        // Logo display follows isLogo as left by any earlier showLogo call.
        PlatformUtils.showLogo(activity, "sdk_logo.png", isLogo);

        // The begin event is logged before the adapter runs; a failure is reported separately
        // through the error callback under the same event id.
        StatsInternal.getInstance().custom(PlatformConst.STAT_EVENT_OPEN_GAME, "PlatformInit begin", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.init(activity);
                // The pay template's init runs after the login template's, and only when the pay
                // sdk's flags set "init" to 1.
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("init")) {
                        mPayTemp.init(activity);
                    }
                }
            }
        }, new PlatformClass.implErrornable() {
            @Override
            public void run(Exception e) {
                // Receives the exception handed over by funcHandler and sends its stack trace as
                // an error stat together with the current stats data.
                StatsInternal.getInstance().error(PlatformConst.STAT_EVENT_OPEN_GAME,
                        Log.getStackTraceString(e),
                        PlatformData.getInstance().getStatsData());
            }
        }, false);
    }

    /**
     * Only the exact string "false" under showLogo turns the logo off. Any other value, including
     * a Boolean false or a missing key, sets it back to true, and a null map leaves the previous
     * setting unchanged.
     */
    public void showLogo(Map<String, Object> params) {
        BCoreLog.d(TAG, "showLogo");

        if (params == null) {
            return;
        }

        isLogo = !"false".equals(params.get("showLogo"));
    }

    /**
     * 登录
     */
    public void login(Map<String, Object> params) {
        BCoreLog.d(TAG, "login");

        // Throttled with its own mLastLoginTime, independent of the other calls' windows.
        if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
            BCoreLog.d(TAG, "login method calls too frequently");
            return;
        }
        mLastLoginTime = System.currentTimeMillis();

        final String eventId = EncryptUtils.deBase64fromString("U3VwZXJTZGtDdXN0b206TG9naW5Nb2RlMg==");
        StatsInternal.getInstance().custom(eventId, "loginmode2 begin", "", PlatformData.getInstance().getStatsData());
        // Passes the current game data from PlatformData to the login template; params is not
        // read.
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.loginMode2(PlatformData.getInstance().getGameData());
            }
        }, new PlatformClass.implErrornable() {
            @Override
            public void run(Exception e) {
                StatsInternal.getInstance().error(EncryptUtils.deBase64fromString("U3VwZXJTZGtFcnJvcjpMb2dpbk1vZGUy"),
                        Log.getStackTraceString(e),
                        PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * Answers true unless the login template reports logout type 113. Example: no login template
     * gives true, and an adapter whose getLogoutType throws leaves the type at 0 and also gives
     * true.
     */
    public boolean hasLogout(Map<String, Object> params) {
        BCoreLog.d(TAG, "hasLogout");

        boolean includelogout = true;
        try {
            if (!checkTemp(mLoginTemp)) {
                return true;
            }

            int logoutType = 0;
            try {
                logoutType = mLoginTemp.getLogoutType();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (113 == logoutType) {
                includelogout = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return includelogout;
    }

    /**
     * 注销
     */
    public void logout(Map<String, Object> params) {
        BCoreLog.d(TAG, "logout");

        // Throttled by mLastLogoutTime; a logout that ends in the dialog's cancel button still
        // counts toward the window.
        if (System.currentTimeMillis() - mLastLogoutTime < mTimeOut) {
            BCoreLog.d(TAG, "logout method calls too frequently");
            return;
        }
        mLastLogoutTime = System.currentTimeMillis();

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // A throwing getLogoutType leaves 0, which takes the direct logout branch below.
                int logoutType = 0;
                try {
                    logoutType = mLoginTemp.getLogoutType();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When BCoreUrls reports a foreign setup, logout goes straight to the adapter and
                // the type is not consulted.
                if (BCoreUrls.getInstance().isForeign()) {
                    mLoginTemp.logout(PlatformData.getInstance().getGameData());
                    return;
                }

                // Types 113 and 114 first ask the user through a two-button dialog on the module's
                // activity; the adapter's logout runs only on confirm.
                if (logoutType == 113 || logoutType == 114) {
                    ButtonDialog.show(PlatformModule.getInstance().getActivity(),
                            "\u6ce8\u9500",
                            "\u4f60\u786e\u5b9a\u8981\u6ce8\u9500\u5417\uff1f",
                            new ButtonDialog.onDefineListener() {
                                @Override
                                public void onClick() {
                                    mLoginTemp.logout(PlatformData.getInstance().getGameData());
                                }
                            },
                            new ButtonDialog.onCancelListener() {
                                @Override
                                public void onClick() {
                                    // Cancelling reports a logout result with an empty message and
                                    // codes -10305 and 109 through CallBackListenerManager, so the
                                    // game still gets an answer.
                                    CallBackListenerManager.getInstance().callLogoutResult("", -10305, 109);
                                }
                            });
                } else
                {
                    // Any other logout type logs out without asking.
                    mLoginTemp.logout(PlatformData.getInstance().getGameData());
                }
            }
        });
    }

    /**
     * 支付
     */
    public void pay(final Map<String, Object> params) {
        BCoreLog.d(TAG, "pay");

        // Throttled by mLastPayTime before the null check, so even a rejected null call starts the
        // window.
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            BCoreLog.d(TAG, "pay method calls too frequently");
            return;
        }
        mLastPayTime = System.currentTimeMillis();

        // Validation failures answer through moduleCallback with code -10204 and a message naming
        // the field, and no adapter is reached.
        if (params == null) {
            BCoreLog.d(TAG, "pay params is null");
            moduleCallback(-10204, "pay params is null");
            return;
        }

        // funcHandler is given mPayTemp here, while the Runnable may still charge an other-pay
        // template further down.
        StatsInternal.getInstance().custom("OpenPay", "pay begin", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mPayTemp, new Runnable() {
            @Override
            public void run() {
                // Price must parse as a plain int. Example: "600" gives 600, while "6.00" or a
                // missing value throws and reports "price is fail" with the original value, which
                // is still in params because remove runs only after a successful parse.
                int price = 0;
                try {
                    price = Integer.parseInt(StringUtil.toString(params.get("price")));
                    params.remove("price");
                } catch (Exception e) {
                    BCoreLog.d(TAG, "price is fail: " + params.get("price"));
                    moduleCallback(-10204, "price is fail: " + params.get("price"));
                    return;
                }

                // Each field is removed right after reading and before its check, so the caller's
                // map is changed in place and updatePayData later sees only the keys not consumed
                // here. Checks run in a fixed order and stop at the first empty field.
                String productId = StringUtil.toString(params.get("productId"));
                params.remove("productId");
                if (TextUtils.isEmpty(productId)) {
                    BCoreLog.d(TAG, "productId is empty");
                    moduleCallback(-10204, "productId is empty");
                    return;
                }

                String productName = StringUtil.toString(params.get("productName"));
                params.remove("productName");
                if (TextUtils.isEmpty(productName)) {
                    BCoreLog.d(TAG, "productName is empty");
                    moduleCallback(-10204, "productName is empty");
                    return;
                }

                String productDesc = StringUtil.toString(params.get("productDesc"));
                params.remove("productDesc");
                if (TextUtils.isEmpty(productDesc)) {
                    BCoreLog.d(TAG, "productDesc is empty");
                    moduleCallback(-10204, "productDesc is empty");
                    return;
                }

                String pointRate = StringUtil.toString(params.get("pointRate"));
                params.remove("pointRate");
                if (TextUtils.isEmpty(pointRate)) {
                    BCoreLog.d(TAG, "pointRate is empty");
                    moduleCallback(-10204, "pointRate is empty");
                    return;
                }

                String pointName = StringUtil.toString(params.get("pointName"));
                params.remove("pointName");
                if (TextUtils.isEmpty(pointName)) {
                    BCoreLog.d(TAG, "pointName is empty");
                    moduleCallback(-10204, "pointName is empty");
                    return;
                }

                String orderTitle = StringUtil.toString(params.get("orderTitle"));
                params.remove("orderTitle");
                if (TextUtils.isEmpty(orderTitle)) {
                    BCoreLog.d(TAG, "orderTitle is empty");
                    moduleCallback(-10204, "orderTitle is empty");
                    return;
                }

                // payExtra is the only field allowed to be empty.
                String payExtra = StringUtil.toString(params.get("payExtra"));
                params.remove("payExtra");

                // update pay data
                PlatformData.getInstance().updatePayData(params);

                // The channel id is parsed with Integer.parseInt when the pay call is built, so it
                // must be a decimal integer string.
                String channelId = AppUtils.getChannelId(PlatformModule.getInstance().getActivity());

                // changepay is not removed above, so it stays in the map passed to updatePayData
                // and is read from that same map; only the exact string "true" selects other-pay.
                boolean isOtherPay = "true".equals(params.get("changepay"));
                // With changepay "true" and one registered other-pay template, that template is
                // charged; with several, nothing is paid and no callback is sent; with none, the
                // call falls through to mPayTemp.
                if (isOtherPay && !mOtherPayTemps.isEmpty()) {
                    if (mOtherPayTemps.size() == 1) {
                        // the only registered other-pay sdk
                        MelleRelPlatformTemplate otherPayTemp = mOtherPayTemps.values().iterator().next();
                        if (checkTemp(otherPayTemp)) {
                            otherPayTemp.pay(
                                    price,
                                    productId,
                                    productName,
                                    productDesc,
                                    pointRate,
                                    pointName,
                                    orderTitle,
                                    payExtra,
                                    Integer.parseInt(channelId),
                                    PlatformData.getInstance().getGameData());
                        }
                    } else if (mOtherPayTemps.size() > 1) {
                        BCoreLog.d(TAG, "other pay count > 1, not support");
                    } else {
                        BCoreLog.d(TAG, "other pay count < 1, no pay");
                    }
                } else {
                    // Default path, also taken when changepay is "true" but no sdk_type 3 entry
                    // was configured.
                    mPayTemp.pay(
                            price,
                            productId,
                            productName,
                            productDesc,
                            pointRate,
                            pointName,
                            orderTitle,
                            payExtra,
                            Integer.parseInt(channelId),
                            PlatformData.getInstance().getGameData());
                }
            }
        } , new PlatformClass.implErrornable() {
            @Override
            public void run(Exception e) {
                // Pay failures are reported under their own event id, built at run time through
                // EncryptUtils, with the stack trace and stats data.
                StatsInternal.getInstance().error(EncryptUtils.deBase64fromString("U3VwZXJTZGtFcnJvcjpQbGF0Zm9ybUluaXQ="),
                        Log.getStackTraceString(e),
                        PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * 退出
     */
    public void exit(Map<String, Object> params) {
        // Reaches only the login template, with no throttle and no pay-template forwarding.
        BCoreLog.d(TAG, "exit");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.exit(PlatformData.getInstance().getGameData());
            }
        });
    }

    /**
     * 游戏退出
     */
    public void exitGame() {
        // Like exit, only the login template is told, here through onExitGame.
        BCoreLog.d(TAG, "exitGame");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onExitGame(PlatformData.getInstance().getGameData());
            }
        });
    }

    /**
     * 判断是否支持论坛功能
     */
    public boolean hasForum(Map<String, Object> params) {
        // Returns false when no login template is set or when the adapter throws, so false covers
        // both unsupported and failed.
        BCoreLog.d(TAG, "hasForum");

        boolean isHas = false;
        try {
            if (!checkTemp(mLoginTemp)) {
                return false;
            }

            isHas = mLoginTemp.hasForum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHas;
    }

    /**
     * 打开论坛界面
     */
    public void openForum(Map<String, Object> params) {
        BCoreLog.d(TAG, "openForum");

        // Throttled by mLastForumTime; params is ignored and the adapter receives PlatformData's
        // game data.
        if (System.currentTimeMillis() - mLastForumTime < mTimeOut) {
            BCoreLog.d(TAG, "openForum method calls too frequently");
            return;
        }
        mLastForumTime = System.currentTimeMillis();

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.openForum(PlatformData.getInstance().getGameData());
            }
        });
    }

    /**
     * 判断是否有平台中心
     */
    public boolean hasUserCenter(Map<String, Object> params) {
        // Same fallback as hasForum: no template or an exception gives false.
        BCoreLog.d(TAG, "hasUserCenter");

        boolean isHas = false;
        try {
            if (!checkTemp(mLoginTemp)) {
                return false;
            }

            isHas = mLoginTemp.hasPlatformCenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHas;
    }

    /**
     * 打开平台中心
     */
    public void openUserCenter(Map<String, Object> params) {
        BCoreLog.d(TAG, "openUserCenter");

        // Throttled by mLastUserCenterTime, separate from the forum and customer-service windows.
        if (System.currentTimeMillis() - mLastUserCenterTime < mTimeOut) {
            BCoreLog.d(TAG, "openUserCenter method calls too frequently");
            return;
        }
        mLastUserCenterTime = System.currentTimeMillis();

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.enterPlatformCenter(PlatformData.getInstance().getGameData());
            }
        });
    }

    /**
     * 判断是否有客服中心
     */
    public boolean hasCustomerService(Map<String, Object> params) {
        // Same fallback as hasForum: no template or an exception gives false.
        BCoreLog.d(TAG, "hasCustomerService");

        boolean isHas = false;
        try {
            if (!checkTemp(mLoginTemp)) {
                return false;
            }

            isHas = mLoginTemp.hasCustomerService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHas;
    }

    /**
     * 打开客服中心
     */
    public void openCustomerService(Map<String, Object> params) {
        BCoreLog.d(TAG, "openCustomerService");

        // Throttled by mLastCustomerServiceTime; params is not read.
        if (System.currentTimeMillis() - mLastCustomerServiceTime < mTimeOut) {
            BCoreLog.d(TAG, "openCustomerService method calls too frequently");
            return;
        }
        mLastCustomerServiceTime = System.currentTimeMillis();

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.enterCustomerService(PlatformData.getInstance().getGameData());
            }
        });
    }

    /**
     * 悬浮球：判断是否有悬浮球
     */
    public boolean hasFloatWindow(Map<String, Object> params) {
        // Also polled by onResume and onPause to decide whether to open or close the window; false
        // when no template is set or the adapter throws.
        BCoreLog.d(TAG, "hasFloatWindow");

        boolean isHas = false;
        try {
            if (!checkTemp(mLoginTemp)) {
                return false;
            }

            isHas = mLoginTemp.hasFloatWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHas;
    }

    /**
     * 悬浮球：打开悬浮球
     */
    public void openFloatWindow(Map<String, Object> params) {
        BCoreLog.d(TAG, "openFloatWindow");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // Position is always 0, 0 and params is not read, which lets onResume pass null.
                mLoginTemp.openFloatWindow(0, 0, PlatformData.getInstance().getGameData());
            }
        });
    }

    /**
     * 悬浮球：关闭悬浮球
     */
    public void closeFloatWindow(Map<String, Object> params) {
        // Not throttled; onPause calls it with null on every pause when the adapter reports a
        // float window.
        BCoreLog.d(TAG, "closeFloatWindow");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.closeFloatWindow();
            }
        });
    }

    /**
     * 进入游戏设置角色
     */
    public void enterGame(Map<String, Object> params) {
        BCoreLog.d(TAG, "enterGame");

        StatsInternal.getInstance().custom("EnterGame", "enter game", "", PlatformData.getInstance().getStatsData());

        // Role data is merged before the Runnable runs, so getGameData already carries the new
        // role. Unlike createRole and levelUp, this update happens even without a login template.
        PlatformData.getInstance().updateRoleData(params);

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onEnterGame(PlatformData.getInstance().getGameData());
                // The pay template hears onEnterGame only if its flags set that name to 1; the
                // role and lifecycle calls below repeat this pattern.
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onEnterGame")) {
                        mPayTemp.onEnterGame(PlatformData.getInstance().getGameData());
                    }

                }
            }
        });
    }

    /**
     * 创建角色
     */
    public void createRole(Map<String, Object> params) {
        BCoreLog.d(TAG, "createRole");

        // With no login template, createRole returns before logging the stat or updating role
        // data.
        if (mLoginTemp == null) {
            return;
        }

        StatsInternal.getInstance().custom("CreateRole", "create role", "", PlatformData.getInstance().getStatsData());

        PlatformData.getInstance().updateRoleData(params);

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onCreatRole(PlatformData.getInstance().getGameData());
                if (checkTemp(mPayTemp)) {
                    // The flag key is the adapter's method name as spelled, "onCreatRole".
                    if (getPayFunc("onCreatRole")) {
                        mPayTemp.onCreatRole(PlatformData.getInstance().getGameData());
                    }

                }
            }
        });
    }

    /**
     * 角色升级
     */
    public void levelUp(Map<String, Object> params) {
        BCoreLog.d(TAG, "levelUp");

        // Same early return as createRole: no stat and no role update without a login template.
        if (mLoginTemp == null) {
            return;
        }

        StatsInternal.getInstance().custom("LevelUp", "level up", "", PlatformData.getInstance().getStatsData());

        PlatformData.getInstance().updateRoleData(params);

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onLevelUp(PlatformData.getInstance().getGameData());
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onLevelUp")) {
                        mPayTemp.onLevelUp(PlatformData.getInstance().getGameData());
                    }

                }
            }
        });
    }

    /**
     * Only the login template is told, with no throttle and no game data passed.
     */
    public void openLoginPage(Map<String, Object> params) {
        BCoreLog.d(TAG, "openLoginPage");

        StatsInternal.getInstance().custom("OpenLogin", "open login page", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onEnterLoginView();
            }
        });
    }

    /**
     * Logs the open event, then hands the current game data to the login template only.
     */
    public void openHomePage(Map<String, Object> params) {
        BCoreLog.d(TAG, "openHomePage");

        StatsInternal.getInstance().custom("OpenMainPage", "open home page", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onOpenMainPage(PlatformData.getInstance().getGameData());
            }
        });
    }

    /**
     * 判断是否是游客登录
     */
    public boolean hasGuest(Map<String, Object> params) {
        // Returns false when no login template is set or when isGuest throws.
        BCoreLog.d(TAG, "hasGuest");

        boolean isHas = false;
        try {
            if (!checkTemp(mLoginTemp)) {
                return false;
            }

            isHas = mLoginTemp.isGuest();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isHas;
    }

    /**
     * No throttle; each call reaches the login template's upGradeGuest.
     */
    public void guestUpgrade(Map<String, Object> params) {
        BCoreLog.d(TAG, "guestUpgrade");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.upGradeGuest();
            }
        });
    }

    public void otherFunction(final Map<String, Object> params) {
        BCoreLog.d(TAG, "otherFunction");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // The name is read inside the Runnable; an empty name ends the call before either
                // template is reached.
                String otherFuncName = StringUtil.toString(params.get("otherFuncName"));
                if (TextUtils.isEmpty(otherFuncName)) {
                    return;
                }

                String otherFuncParams = StringUtil.toString(params.get("otherFuncParams"));

                mLoginTemp.callOtherFunction(otherFuncName, otherFuncParams);

                // The pay template receives the same name and parameters only when its
                // "callOtherFunction" flag is 1.
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("callOtherFunction")) {
                        mPayTemp.callOtherFunction(otherFuncName, otherFuncParams);
                    }

                }

            }
        });
    }

    /**
     * The lifecycle forwards below share one shape: login template first, then the pay template
     * when its flag for that method name is 1, with the same false argument to funcHandler as
     * attachBaseContext.
     */
    public void onStart() {
        BCoreLog.d(TAG, "onStart");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onStartGame(PlatformData.getInstance().getGameData());
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onStartGame")) {
                        mPayTemp.onStartGame(PlatformData.getInstance().getGameData());
                    }

                }
            }
        }, false);
    }

    public void onResume() {
        BCoreLog.d(TAG, "onResume");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onResumeGame(PlatformData.getInstance().getGameData());
                // After the adapter resumes, the float window is reopened when the login template
                // reports one; the nested call goes through funcHandler again.
                if (hasFloatWindow(null)){
                    openFloatWindow(null);
                }

                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onResumeGame")) {
                        mPayTemp.onResumeGame(PlatformData.getInstance().getGameData());
                    }

                }
            }
        }, false);
    }

    public void onPause() {
        BCoreLog.d(TAG, "onPause");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onPauseGame(PlatformData.getInstance().getGameData());
                // Mirror of onResume: closes the float window after the adapter pauses.
                if (hasFloatWindow(null)){
                    closeFloatWindow(null);
                }

                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onPauseGame")) {
                        mPayTemp.onPauseGame(PlatformData.getInstance().getGameData());
                    }

                }
            }
        }, false);
    }

    public void onStop() {
        BCoreLog.d(TAG, "onStop");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onStopGame(PlatformData.getInstance().getGameData());
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onStopGame")) {
                        mPayTemp.onStopGame(PlatformData.getInstance().getGameData());
                    }

                }
            }
        }, false);
    }

    /**
     * onRestartGame takes no game data, unlike onStart and onStop.
     */
    public void onRestart() {
        BCoreLog.d(TAG, "onRestart");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onRestartGame();
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onRestartGame")) {
                        mPayTemp.onRestartGame();
                    }

                }
            }
        }, false);
    }

    public void onNewIntent(final Intent intent) {
        BCoreLog.d(TAG, "onNewIntent");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onNewIntent(intent);
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onNewIntent")) {
                        mPayTemp.onNewIntent(intent);
                    }

                }
            }
        }, false);
    }

    /**
     * Activity results go to both templates with the same request and result codes, so each
     * adapter also sees codes started by the other.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        BCoreLog.d(TAG, "onActivityResult");
        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onActivityResult(requestCode, resultCode, data, PlatformData.getInstance().getGameData());
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onActivityResult")) {
                        mPayTemp.onActivityResult(requestCode, resultCode, data, PlatformData.getInstance().getGameData());
                    }

                }
            }
        }, false);
    }

    /**
     * Both templates write into the same Bundle, so their keys share one namespace.
     */
    public void onSaveInstanceState(final Bundle outState) {
        BCoreLog.d(TAG, "onSaveInstanceState");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onSaveInstanceState(outState);
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onSaveInstanceState")) {
                        mPayTemp.onSaveInstanceState(outState);
                    }

                }
            }
        }, false);
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        BCoreLog.d(TAG, "onConfigurationChanged");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onConfigurationChanged(newConfig);
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onConfigurationChanged")) {
                        mPayTemp.onConfigurationChanged(newConfig);
                    }

                }
            }
        }, false);
    }

    /**
     * Last lifecycle forward; the template fields are not cleared, so later calls still reach the
     * same adapters.
     */
    public void onDestroy() {
        BCoreLog.d(TAG, "onDestroy");

        PlatformClass.funcHandler(mLoginTemp, new Runnable() {
            @Override
            public void run() {
                mLoginTemp.onDestroy();
                if (checkTemp(mPayTemp)) {
                    if (getPayFunc("onDestroy")) {
                        mPayTemp.onDestroy();
                    }

                }
            }
        }, false);
    }

    // ------------------------------------------------------------------------------------------------------------

    private boolean checkTemp(MelleRelPlatformTemplate temp) {
        // Null check used before optional calls; it only logs, and its message mentions the login
        // module even when it checks the pay template.
        if (temp == null) {
            BCoreLog.d(TAG, "call loginmodule=null  can not do this interface");
            return false;
        }
        return true;
    }

    /**
     * Reports a pay result to the game as JSON with "code" and "msg" under the "pay" function
     * name; in this class only pay failures with -10204 use it. Example: an empty productId sends
     * {"code":-10204,"msg":"productId is empty"}.
     */
    private void moduleCallback(int ret, String result) {
        JSONObject callbackJson = new JSONObject();
        callbackJson.put("code", ret);
        callbackJson.put("msg", result);

        PlatformModule.getInstance().moduleCallback("pay", callbackJson.toJSONString());
    }
}
