/*
 * Robolectric tests of PlatformHandler run against StandInChannel templates, checking what each
 * SDK receives and what the game is told. setUp wires the module's activity and a listener that
 * records each game result as "funcName result", resets the shared static state, and attaches one
 * sdk_type 0 entry with sdk_id 10. The handler, the channel statics and the system properties are
 * process-wide, so each test depends on those resets, and a test that calls a rate-limited method
 * again within 2 s calls resetRateLimits in between. Assertions read each channel's recorded
 * calls, game data and pay arguments, and the results list.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.standin.StandInChannel;
import com.youzu.android.framework.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlatformHandlerTest {

    /**
     * Used as jar_name, so the handler builds a StandInChannel for each entry; an unknown class
     * name leaves no SDK.
     */
    static final String CHANNEL = StandInChannel.class.getName();

    /**
     * The same singleton serves every test, which is why setUp resets its state.
     */
    final PlatformHandler handler = PlatformHandler.getInstance();
    final List<String> results = new ArrayList<>();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformModule.getInstance().setActivity(activity);
        CallBackListenerManager.getInstance().setCallBackListener(
                (funcName, result) -> results.add(funcName + " " + result));
        // Cleared before attach so that channel(0) is the instance this test's attach creates.
        StandInChannel.INSTANCES.clear();
        StandInChannel.logoutType = 0;
        StandInChannel.guest = false;
        // One test sets youzu.foreign to "true"; clearing it keeps later tests on the dialog path.
        System.clearProperty("youzu.foreign");
        System.setProperty("youzu.channel_id", "77");
        // Done before attach so that no 2 s window from a previous test blocks this test's first
        // call.
        resetRateLimits();
        attach("{'sdk_id':'10','sdk_type':'0','jar_name':'" + CHANNEL + "'}");
    }

    /** The module is a singleton: each test starts outside the 2 s windows of the last one. */
    void resetRateLimits() throws Exception {
        // Every field of PlatformHandler whose name starts with mLast is set to 0 as a long, which
        // puts the next call outside its 2 s window.
        for (Field field : PlatformHandler.class.getDeclaredFields()) {
            if (field.getName().startsWith("mLast")) {
                field.setAccessible(true);
                field.setLong(handler, 0L);
            }
        }
    }

    void attach(String... entries) {
        // Entries are joined with commas into the sdk_list array; the single quotes are accepted
        // by the handler's parsing, as every test relies on.
        handler.attachBaseContext(activity, "{'sdk_list':[" + String.join(",", entries) + "]}");
    }

    /** channel(0) is the login SDK "1", channel(1) the pay SDK "2". */
    void attachLoginAndPaySdks() {
        // The two attached entries become channel(0) and channel(1), in attach order.
        StandInChannel.INSTANCES.clear();
        attach("{'sdk_id':'1','sdk_type':'1','jar_name':'" + CHANNEL + "'}",
                "{'sdk_id':'2','sdk_type':'2','jar_name':'" + CHANNEL + "'}");
    }

    StandInChannel channel(int index) {
        return StandInChannel.INSTANCES.get(index);
    }

    /**
     * Takes keys and values in pairs; an odd count throws, and each key must be a String.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Every field pay checks is non-empty and price is a whole number, so this map passes
     * validation.
     */
    static Map<String, Object> goodPay() {
        return map("price", "600", "productId", "p1", "productName", "Gems", "productDesc", "60 gems",
                "pointRate", "10", "pointName", "gem", "orderTitle", "Gems", "payExtra", "x");
    }

    @Test
    public void startTakesEachSdkByTypeAndAppOnCreateReachesLoginSdk() {
        attachLoginAndPaySdks();
        handler.appOnCreate(activity);
        // Only the sdk_type 1 entry, the login SDK, gets attachBaseContext and
        // applicationOnCreate; the type 2 pay SDK gets none of them.
        assertEquals(Arrays.asList("attachBaseContext", "applicationOnCreate"), channel(0).calls);
        assertEquals(Arrays.asList(), channel(1).calls);

        // Pay goes to the type 2 SDK only.
        handler.pay(goodPay());
        assertNull(channel(0).payArgs);
        assertNotNull(channel(1).payArgs);
    }

    @Test
    public void emptyOrAbsentSdkListForbidsTheModule() {
        ShadowLog.clear();
        handler.attachBaseContext(activity, "{'sdk_list':[]}");
        handler.attachBaseContext(activity, "{}");
        // Both the empty list and the missing sdk_list key log "module forbidden: platform",
        // giving a count of 2.
        long forbidden = ShadowLog.getLogsForTag("BCoreModuleManager").stream()
                .filter(log -> log.msg.equals("module forbidden: platform")).count();
        assertEquals(2, forbidden);
    }

    @Test
    public void unknownTemplateClassLeavesNoLoginSdk() {
        // The class cannot be loaded, so no login SDK exists; the has checks answer false except
        // hasLogout, and login and enterGame return without throwing.
        attach("{'sdk_id':'1','sdk_type':'1','jar_name':'no.such.Channel'}");
        assertFalse(handler.hasForum(null));
        assertFalse(handler.hasUserCenter(null));
        assertFalse(handler.hasCustomerService(null));
        assertFalse(handler.hasFloatWindow(null));
        assertFalse(handler.hasGuest(null));
        assertTrue(handler.hasLogout(null));
        handler.login(null);
        handler.enterGame(map("roleId", "r1"));
    }

    @Test
    public void initShowsLogoOnceIn2SecondsAndInitsPaySdkWhenEnabled() {
        attachLoginAndPaySdks();
        // With init set to 1 the pay SDK also gets init; the second init inside 2 s reaches
        // neither SDK.
        handler.setPayFuncList("2", JsonUtils.parseObject("{'init':1}"));
        handler.showLogo(map("showLogo", "true"));
        handler.init(activity);
        handler.init(activity);

        assertNotNull(ShadowToast.getLatestToast().getView().getBackground());
        assertEquals(Arrays.asList("attachBaseContext", "init"), channel(0).calls);
        assertEquals(Arrays.asList("init"), channel(1).calls);
    }

    @Test
    public void initWithoutLogoShowsNoToast() {
        // showLogo false before init means no toast; turning it on after init does not show one
        // afterwards.
        handler.showLogo(map("showLogo", "false"));
        handler.init(activity);
        handler.showLogo(map("showLogo", "true"));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(channel(0).calls.contains("init"));
    }

    @Test
    public void loginReachesLoginMode2WithGameDataOnceIn2Seconds() {
        // The role data set by enterGame reaches loginMode2, and the second login inside 2 s is
        // dropped.
        handler.enterGame(map("roleId", "r7"));
        handler.login(null);
        handler.login(null);
        assertEquals(1, channel(0).calls.stream().filter("loginMode2"::equals).count());
        assertEquals("r7", channel(0).gameData.get("loginMode2").getData("roleId"));
    }

    @Test
    public void logoutAsksForTypes113And114() throws Exception {
        StandInChannel.logoutType = 113;
        // Type 113 makes hasLogout false, and logout waits for the dialog; the positive button
        // lets the channel's logout run.
        assertFalse(handler.hasLogout(null));
        handler.logout(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(channel(0).calls.contains("logout"));

        StandInChannel.logoutType = 114;
        assertTrue(handler.hasLogout(null));
        // The second logout falls inside the first one's 2 s window, so the window is reset first.
        resetRateLimits();
        handler.logout(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Type 114 also asks through the dialog; the negative button leaves the channel with one
        // logout and gives the game a single result with code -10305, an empty msg and type 109.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, channel(0).calls.stream().filter("logout"::equals).count());
        assertEquals(Arrays.asList("logout {\"code\":-10305,\"msg\":\"\",\"type\":109}"), results);
    }

    @Test
    public void logoutIsAtOnceForForeignBuildsAndOtherTypes() throws Exception {
        // With type 0 logout runs at once; once youzu.foreign is "true", even type 113 skips the
        // dialog, so the channel gets two logouts and no dialog appears.
        handler.logout(null);
        System.setProperty("youzu.foreign", "true");
        StandInChannel.logoutType = 113;
        resetRateLimits();
        handler.logout(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, channel(0).calls.stream().filter("logout"::equals).count());
    }

    @Test
    public void payPassesGoodInputWithChannelIdToPaySdk() {
        handler.pay(goodPay());
        // Expected order: price as the Integer 600, the six text fields, payExtra, then the
        // channel id parsed from youzu.channel_id as the Integer 77; a successful pay sends
        // nothing to the game.
        assertEquals(Arrays.asList(600, "p1", "Gems", "60 gems", "10", "gem", "Gems", "x", 77),
                channel(0).payArgs);
        assertTrue(results.isEmpty());
    }

    @Test
    public void payReportsFirstBadFieldInOrder() throws Exception {
        // Each round blanks one field as well as orderTitle, so the reported field shows it is
        // checked before orderTitle; the rounds prove the order productId, productName,
        // productDesc, pointRate, pointName, orderTitle.
        String[] fields = {"productId", "productName", "productDesc", "pointRate", "pointName", "orderTitle"};
        for (String field : fields) {
            Map<String, Object> params = goodPay();
            params.put(field, "");
            params.put("orderTitle", "");
            // All pays run within 2 s, so the window is reset before each one.
            resetRateLimits();
            handler.pay(params);
        }
        Map<String, Object> badPrice = goodPay();
        // "6.0" is not a whole number and fails with "price is fail: 6.0".
        badPrice.put("price", "6.0");
        resetRateLimits();
        handler.pay(badPrice);
        resetRateLimits();
        // Null params give "pay params is null"; no failing pay reaches the channel.
        handler.pay(null);

        List<String> expected = new ArrayList<>();
        for (String field : fields) {
            expected.add("pay {\"code\":-10204,\"msg\":\"" + field + " is empty\"}");
        }
        expected.add("pay {\"code\":-10204,\"msg\":\"price is fail: 6.0\"}");
        expected.add("pay {\"code\":-10204,\"msg\":\"pay params is null\"}");
        assertEquals(expected, results);
        assertNull(channel(0).payArgs);
    }

    @Test
    public void changePayGoesToTheOneOtherPaySdk() {
        // Adds an sdk_type 3 entry as channel(1); with changepay "true" the pay goes to it instead
        // of channel(0).
        attach("{'sdk_id':'30','sdk_type':'3','jar_name':'" + CHANNEL + "'}");
        Map<String, Object> params = goodPay();
        params.put("changepay", "true");
        handler.pay(params);
        assertNull(channel(0).payArgs);
        assertNotNull(channel(1).payArgs);
    }

    @Test
    public void exitAndExitGameReachLoginSdkOnTheUiThread() throws Exception {
        // Called from a non-UI thread, exit and exitGame are only posted, so nothing reaches the
        // channel until the main looper is idled; then they arrive in call order.
        Thread game = new Thread(() -> {
            handler.exit(null);
            handler.exitGame();
        });
        game.start();
        game.join();
        assertEquals(Arrays.asList("attachBaseContext"), channel(0).calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("attachBaseContext", "exit", "onExitGame"), channel(0).calls);
    }

    @Test
    public void sdkFailureGoesToTheStatsNotTheGame() {
        // A channel id that is not a number makes the pay call throw; the NumberFormatException is
        // logged under StatsInternal as an "error " entry, and the game and the channel get
        // nothing.
        System.setProperty("youzu.channel_id", "not a number");
        ShadowLog.clear();
        handler.pay(goodPay());
        assertNull(channel(0).payArgs);
        assertTrue(results.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("StatsInternal").stream()
                .anyMatch(log -> log.msg.startsWith("error ") && log.msg.contains("NumberFormatException")));
    }

    @Test
    public void forumUserCentreAndCustomerServiceOpenOnceIn2Seconds() {
        assertTrue(handler.hasForum(null));
        assertTrue(handler.hasUserCenter(null));
        assertTrue(handler.hasCustomerService(null));
        // The second round falls inside each method's 2 s window, so each page opens only once.
        for (int i = 0; i < 2; i++) {
            handler.openForum(null);
            handler.openUserCenter(null);
            handler.openCustomerService(null);
        }
        assertEquals(Arrays.asList("attachBaseContext", "openForum", "enterPlatformCenter", "enterCustomerService"),
                channel(0).calls);
    }

    @Test
    public void floatWindowOpensAndCloses() {
        assertTrue(handler.hasFloatWindow(null));
        // Open followed at once by close both reach the channel.
        handler.openFloatWindow(null);
        handler.closeFloatWindow(null);
        assertEquals(Arrays.asList("attachBaseContext", "openFloatWindow", "closeFloatWindow"), channel(0).calls);
    }

    @Test
    public void roleEventsKeepTheRoleDataAndTellTheSdks() {
        // Sdk 10 is login SDK and pay SDK at once, so enabling onLevelUp for it makes onLevelUp
        // appear twice in channel(0)'s calls.
        handler.setPayFuncList("10", JsonUtils.parseObject("{'onLevelUp':1}"));
        handler.enterGame(map("roleId", "r1", "roleLevel", "1"));
        handler.createRole(map("roleName", "Ann"));
        handler.levelUp(map("roleLevel", "2"));

        // Each call's game data holds everything merged so far, so roleId r1 from enterGame is
        // still there at onLevelUp; onCreatRole is the name the channel records.
        assertEquals("1", channel(0).gameData.get("onEnterGame").getData("roleLevel"));
        assertEquals("Ann", channel(0).gameData.get("onCreatRole").getData("roleName"));
        assertEquals("2", channel(0).gameData.get("onLevelUp").getData("roleLevel"));
        assertEquals("r1", channel(0).gameData.get("onLevelUp").getData("roleId"));
        assertEquals(Arrays.asList("attachBaseContext", "onEnterGame", "onCreatRole", "onLevelUp", "onLevelUp"),
                channel(0).calls);
        // Restores an empty pay function list so the enabled onLevelUp does not carry over to
        // later tests.
        handler.setPayFuncList("10", JsonUtils.parseObject("{}"));
    }

    @Test
    public void pagesReachLoginSdkWithGameData() {
        handler.enterGame(map("roleId", "r2"));
        handler.openLoginPage(null);
        handler.openHomePage(null);
        assertEquals(Arrays.asList("attachBaseContext", "onEnterGame", "onEnterLoginView", "onOpenMainPage"),
                channel(0).calls);
        // The role data from enterGame reaches the main page call.
        assertEquals("r2", channel(0).gameData.get("onOpenMainPage").getData("roleId"));
    }

    @Test
    public void guestIsAskedAndUpgraded() {
        assertFalse(handler.hasGuest(null));
        // hasGuest follows the channel's guest flag, which setUp sets to false.
        StandInChannel.guest = true;
        assertTrue(handler.hasGuest(null));
        handler.guestUpgrade(null);
        assertEquals(Arrays.asList("attachBaseContext", "upGradeGuest"), channel(0).calls);
    }

    @Test
    public void otherFunctionNeedsAName() {
        handler.otherFunction(map("otherFuncName", "share", "otherFuncParams", "{}"));
        // An empty otherFuncName reaches no SDK; the named call is recorded as name and params
        // joined by colons.
        handler.otherFunction(map("otherFuncName", ""));
        assertEquals(Arrays.asList("attachBaseContext", "callOtherFunction:share:{}"), channel(0).calls);
    }

    @Test
    public void lifecycleReachesLoginSdkAndPaySdkWhereEnabled() {
        attachLoginAndPaySdks();
        // Only functions set to 1 reach the pay SDK, so onPauseGame set to 0 and the unlisted ones
        // stay with channel(0), while onStartGame and onDestroy reach both.
        handler.setPayFuncList("2", JsonUtils.parseObject("{'onStartGame':1,'onDestroy':1,'onPauseGame':0}"));
        handler.onStart();
        handler.onResume();
        handler.onPause();
        handler.onStop();
        handler.onRestart();
        handler.onNewIntent(new Intent());
        handler.onActivityResult(1, 2, null);
        handler.onSaveInstanceState(new Bundle());
        handler.onConfigurationChanged(new Configuration());
        handler.onDestroy();

        // onResume also opens and onPause also closes the login SDK's float window, each straight
        // after the lifecycle call.
        assertEquals(Arrays.asList("attachBaseContext", "onStartGame", "onResumeGame", "openFloatWindow",
                "onPauseGame", "closeFloatWindow", "onStopGame", "onRestartGame", "onNewIntent", "onActivityResult",
                "onSaveInstanceState", "onConfigurationChanged", "onDestroy"), channel(0).calls);
        assertEquals(Arrays.asList("onStartGame", "onDestroy"), channel(1).calls);
    }

    @Test
    public void payFuncListEnablesOnlyTheValue1() throws Exception {
        handler.setPayFuncList("5", JsonUtils.parseObject("{'a':1,'b':0,'c':'1'}"));
        // Only a stored 1 gives true; 0, a missing key and an unknown sdk id give false.
        assertTrue(handler.getPayFunc("5", "a"));
        assertFalse(handler.getPayFunc("5", "b"));
        assertFalse(handler.getPayFunc("5", "missing"));
        assertFalse(handler.getPayFunc("6", "a"));

        MelleRelPlatformManager manager = MelleRelPlatformManager.getInstance();
        manager.setPayFuncList("5", new org.json.JSONObject("{\"a\":0,\"b\":1}"));
        // A null list leaves the saved one unchanged, so a is still 0 and b is still 1.
        manager.setPayFuncList("5", null);
        assertEquals(0, manager.getKeyFromPayFuncList("5", "a"));
        assertEquals(1, manager.getKeyFromPayFuncList("5", "b"));
    }
}
