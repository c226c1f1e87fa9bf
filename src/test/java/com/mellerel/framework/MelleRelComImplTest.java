/*
 * Runs Robolectric tests of MelleRelComImpl's token building, login verification and order-id
 * requests, and of ProgressBarUtil's overlay, against a StandInServer on a free local port. setUp
 * points the youzu.* system properties at that server and its config, builds a fresh Activity and
 * hands it to PlatformModule, and tearDown stops the server. Callbacks put their text into the
 * answers queue, and answer() waits on it, then idles the main looper until the overlay is gone
 * from the activity's content view.
 */
package com.mellerel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MelleRelComImplTest {

    StandInServer server;
    Activity activity;
    ViewGroup content;
    /**
     * Callbacks may arrive on another thread, so a blocking queue lets the test thread wait for
     * them.
     */
    final BlockingQueue<String> answers = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        // The token test checks "conf9" and "77" back out of the token, so these values must match
        // its assertions.
        System.setProperty("youzu.server_url", server.url());
        System.setProperty("youzu.osdk_conf_id", "conf9");
        System.setProperty("youzu.channel_id", "77");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformModule.getInstance().setActivity(activity);
        content = activity.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the answer, then for the progress overlay that the answer takes down. */
    String answer() throws Exception {
        // Gives null if no callback arrives within 20 seconds.
        String answer = answers.poll(20, TimeUnit.SECONDS);
        // The hide is posted to the main looper, which Robolectric runs only when idled, so this
        // polls up to 200 times at 10 ms each before asserting.
        for (int i = 0; i < 200 && content.getChildCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, content.getChildCount());
        return answer;
    }

    /**
     * A token is Base64 of "&"-joined fields, so decoding and splitting gives the cipher, config
     * id, channel id and seconds.
     */
    static String[] tokenParts(String token) {
        return new String(Base64.decode(token, Base64.DEFAULT), StandardCharsets.UTF_8).split("&");
    }

    @Test
    public void tokenHoldsCipherConfigIdChannelAndSeconds() {
        String[] parts = tokenParts(MelleRelComImpl.generateToken("session-1"));
        assertEquals(4, parts.length);
        // One 256-byte cipher block for a short session.
        assertEquals(256, Base64.decode(parts[0], Base64.DEFAULT).length);
        assertEquals("conf9", parts[1]);
        assertEquals("77", parts[2]);
        // The last field is the current time in seconds, allowed up to 10 s of drift.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(parts[3])) < 10);
    }

    @Test
    public void tokenEncryptsLongSessionInBlocksAndFailsEmptyForNull() {
        String session = new String(new char[600]).replace('\0', 's');
        String cipher = tokenParts(MelleRelComImpl.generateTokenEx(session))[0];
        // With PKCS#1 padding a 256-byte block carries at most 245 bytes, so two blocks hold 490,
        // fewer than 600, and three blocks give 768 bytes.
        assertEquals(3 * 256, Base64.decode(cipher, Base64.DEFAULT).length);
        assertEquals("", MelleRelComImpl.generateToken(null));
    }

    @Test
    public void loginVerifyShowsOverlayUntilServerAnswers() throws Exception {
        MelleRelComImpl.loginVerify("u1", "t1", (type, text) -> answers.add(type + " " + text));
        // The overlay is added at once, before the server has answered.
        assertEquals(1, content.getChildCount());
        String answer = answer();
        assertTrue(answer, answer.startsWith(ErrorCode.SUCCESS + " {"));
        assertEquals("u1", new JSONObject(answer.substring(2)).getString("userId"));
    }

    @Test
    public void loginVerifyReportsServerRefusalAndNoServer() throws Exception {
        // An empty token makes the server refuse, and its msg comes back as the callback text.
        MelleRelComImpl.loginVerify("u1", "", (type, text) -> answers.add(type + " " + text));
        assertEquals(StandInServer.FAILURE + " user_id or token is empty", answer());

        // With the server stopped the connection is refused, which is reported as
        // HTTP_REQUEST_ERROR with the exception text.
        server.stop();
        MelleRelComImpl.loginVerify("u1", "t1", (type, text) -> answers.add(type + " " + text));
        assertTrue(answer().startsWith(ErrorCode.HTTP_REQUEST_ERROR + " java.net.ConnectException"));
    }

    @Test
    public void progressOverlayGoesOnQuickHideFromAnotherThreadAndKeepsNoFinishedActivity()
            throws Exception {
        // Show and hide are called from a non-main thread; once the main looper has run both, no
        // overlay may remain.
        Thread caller = new Thread(() -> {
            ProgressBarUtil.showProgressBar(activity);
            ProgressBarUtil.hideProgressBar(activity);
        });
        caller.start();
        caller.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, content.getChildCount());

        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressBarUtil.showProgressBar(next);
        ViewGroup nextContent = next.findViewById(android.R.id.content);
        // The overlay for the new activity must be built with that activity's context, not the
        // finished one.
        assertSame(next, nextContent.getChildAt(0).getContext());
        ProgressBarUtil.hideProgressBar(activity);
        ProgressBarUtil.hideProgressBar(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, nextContent.getChildCount());
    }

    @Test
    public void getOrderIdGivesNewIdEachTimeAndReportsRefusal() throws Exception {
        // Each request waits for its reply before the next is sent, so replies line up with
        // amounts.
        String[][] replies = new String[3][];
        // Amount 0 makes the server refuse the third order.
        int[] amounts = {600, 600, 0};
        for (int i = 0; i < amounts.length; i++) {
            MelleRelComImpl.getOrderId(amounts[i], "u1", "2", "s1", 0, "d1", "p1", "Gems", "r1", "1", "",
                    (type, message, orderId) -> answers.add(type + "|" + orderId + "|" + message));
            replies[i] = answers.poll(20, TimeUnit.SECONDS).split("\\|");
        }
        String[] first = replies[0], second = replies[1], refused = replies[2];
        assertEquals(String.valueOf(ErrorCode.SUCCESS), first[0]);
        assertNotEquals("", first[1]);
        // Two successful orders must get different ids.
        assertNotEquals(first[1], second[1]);
        assertEquals(String.valueOf(StandInServer.FAILURE), refused[0]);
        // A refused order comes back with an empty order id.
        assertEquals("", refused[1]);
        assertEquals("amount is not positive: 0", new JSONObject(refused[2]).getString("msg"));
    }
}
