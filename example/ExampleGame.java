/*
 * Runs one scripted session through PlatformHandler in order: the server and system properties
 * come first, then the host wiring, attachBaseContext, and the game's calls from login through
 * role events, pay, logout, feature checks and lifecycle. The singletons keep their state for the
 * whole run, so each call sees what earlier ones left, such as the merged role data. It ends by
 * waiting on a latch for the two MelleRelComImpl answers and then stopping the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.standin.StandInChannel;
import com.mellerel.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The example: a game and its host, run by Robolectric (mvn -q -Pexample test). It drives the
 * platform module through the stand-in channel and the stand-in server and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // The server url and ids are set as system properties before any module call; the handler
        // tests show youzu.channel_id reaching the pay SDK's arguments as the number 77.
        StandInServer server = new StandInServer(0);
        System.setProperty("youzu.server_url", server.url());
        System.setProperty("youzu.channel_id", "77");
        System.setProperty("youzu.osdk_conf_id", "1001");

        // the host's part: the activity, the module and the game's listener
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PlatformClass.funcHandler posts SDK calls through this activity's runOnUiThread, so it
        // must be set before init or any call that reaches a template.
        PlatformModule.getInstance().setActivity(activity);
        CallBackListenerManager.getInstance().setCallBackListener(
                (funcName, result) -> System.out.println("game got " + funcName + ": " + result));
        PlatformHandler platform = PlatformHandler.getInstance();

        // One sdk_list entry of sdk_type 0; the handler tests show such an entry receiving both
        // the login SDK's calls and the pay arguments.
        platform.attachBaseContext(activity, "{\"sdk_list\":[{\"sdk_id\":\"10\",\"sdk_type\":\"0\",\"jar_name\":\""
                + StandInChannel.class.getName() + "\"}]}");
        // Index 0 exists only once attachBaseContext has created the template from its jar_name.
        StandInChannel channel = StandInChannel.INSTANCES.get(0);
        platform.appOnCreate(activity);
        platform.init(activity);
        System.out.println("logo shown: " + (ShadowToast.getLatestToast() != null));

        // the game's part
        platform.login(new HashMap<>());
        Map<String, Object> role = new HashMap<>();
        role.put("roleId", "r1");
        role.put("roleName", "Ann");
        role.put("serverId", "s1");
        // PlatformData merges each role map with later values replacing earlier ones, so roleLevel
        // added below joins the stored roleId, roleName and serverId.
        platform.enterGame(role);
        platform.createRole(role);
        role.put("roleLevel", "2");
        platform.levelUp(role);
        // Pay is let through once in any 2 s window; the sleep puts the second pay outside the
        // first one's window.
        platform.pay(pay("Gems"));
        Thread.sleep(2100); // one pay in 2 s
        // The empty productName fails the checks with code -10204 and "productName is empty", so
        // payArgs still holds the first pay's arguments.
        platform.pay(pay(""));
        System.out.println("pay reached the channel with " + channel.payArgs);

        // With type 113 hasLogout is false and logout opens a dialog; per the handler tests, the
        // negative button skips the channel's logout and gives the game code -10305 and type 109.
        StandInChannel.logoutType = 113;
        System.out.println("hasLogout: " + platform.hasLogout(null));
        platform.logout(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("hasForum: " + platform.hasForum(null) + ", hasUserCenter: " + platform.hasUserCenter(null)
                + ", hasCustomerService: " + platform.hasCustomerService(null)
                + ", hasFloatWindow: " + platform.hasFloatWindow(null) + ", hasGuest: " + platform.hasGuest(null));
        platform.openForum(null);
        platform.openUserCenter(null);
        platform.openCustomerService(null);
        platform.openLoginPage(null);
        platform.openHomePage(null);
        platform.guestUpgrade(null);
        Map<String, Object> other = new HashMap<>();
        other.put("otherFuncName", "share");
        other.put("otherFuncParams", "{\"text\":\"hi\"}");
        platform.otherFunction(other);
        // Only the value 1 enables a pay SDK function, so sdk 10 gets onResumeGame while
        // onPauseGame stays off.
        MelleRelPlatformManager.getInstance().setPayFuncList("10", new JSONObject("{\"onResumeGame\":1}"));
        System.out.println("pay SDK gets onResumeGame: " + platform.getPayFunc("onResumeGame")
                + ", onPauseGame: " + MelleRelPlatformManager.getInstance().getKeyFromPayFuncList("10", "onPauseGame"));
        platform.onPause();
        platform.onResume();
        platform.exit(null);
        platform.exitGame();
        System.out.println("the channel got: " + channel.calls);
        // gameData is keyed by call name; roleName Ann was stored by enterGame earlier.
        System.out.println("the channel's game data has role " + channel.gameData.get("onResumeGame").getData("roleName"));

        // what a channel adapter asks of the module's servers
        String token = MelleRelComImpl.generateToken("session-42");
        System.out.println("token: " + token);
        // Each server callback counts down once; await stops waiting after 20 s so a missing
        // answer cannot hold up stop.
        CountDownLatch done = new CountDownLatch(2);
        MelleRelComImpl.loginVerify("u42", token, (status, text) -> {
            System.out.println("login verify: " + status + " " + text);
            done.countDown();
        });
        MelleRelComImpl.getOrderId(600, "u42", "10", "s1", 0, "device", "p1", "Gems", "r1", "0", "",
                (status, message, orderId) -> {
                    System.out.println("order id: " + status + " " + orderId);
                    done.countDown();
                });
        done.await(20, TimeUnit.SECONDS);
        server.stop();
    }

    /**
     * The price is a whole-number string and every field but productName is fixed and non-empty,
     * as the pay checks require.
     */
    private static Map<String, Object> pay(String productName) {
        Map<String, Object> params = new HashMap<>();
        params.put("price", "600");
        params.put("productId", "p1");
        params.put("productName", productName);
        params.put("productDesc", "60 gems");
        params.put("pointRate", "10");
        params.put("pointName", "gem");
        params.put("orderTitle", "Gems");
        return params;
    }
}
