/*
 * Tests three areas with Robolectric shadows: SdkConfig and PlatformConfig lookups over the
 * sdk_list entries that attachBaseContext saves, the lines MelleRelStatLog writes under the
 * StatsInternal tag, and DeviceUtil's reads of telephony, connectivity and display. The device
 * test changes shadow state between assertions, so each read sees the state set just before it.
 */
package com.mellerel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.MelleRelStatLog;
import com.mellerel.framework.util.MelleRelStatLog.StatType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigStatsDeviceTest {

    @Test
    public void configLookUpsFindTheSavedSdkEntries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformHandler.getInstance().attachBaseContext(activity, "{'sdk_list':["
                + "{'sdk_id':'41','sdk_type':'2','jar_name':'a.A','app_key':'k1'},"
                + "{'sdk_id':'42','sdk_type':'2','jar_name':'b.B','app_key':'k2','extra':'e'}]}");
        SdkConfig config = SdkConfig.getInstance();
        // getSdkIdByName maps a jar_name to its sdk_id; an unknown or empty name gives null.
        assertEquals("42", config.getSdkIdByName("b.B"));
        assertNull(config.getSdkIdByName("c.C"));
        assertNull(config.getSdkIdByName(""));
        assertEquals("k2", config.getMapByName("b.B").get("app_key"));
        // An unknown name gives an empty map rather than null.
        assertTrue(config.getMapByName("c.C").isEmpty());
        // getData returns the value from the first saved entry that holds the key: app_key comes
        // from sdk 41, extra only from sdk 42, and a key held by none gives the default.
        assertEquals("k1", PlatformConfig.getInstance().getData("app_key", "d"));
        assertEquals("e", PlatformConfig.getInstance().getData("extra", "d"));
        assertEquals("d", PlatformConfig.getInstance().getData("missing", "d"));
    }

    @Test
    public void statLogSendsEachTypeButUndo() {
        ShadowLog.clear();
        MelleRelStatLog.log(StatType.CUSTOM, "ev1", "custom desc", "");
        MelleRelStatLog.log(StatType.ERROR, "ev2", "error desc", "");
        MelleRelStatLog.log(StatType.DEBUG, "ev3", "debug desc", "");
        MelleRelStatLog.log(StatType.UNDO, "ev4", "undo desc", "");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsInternal")) {
            // Keeps each message up to its " {" part; every message logged under StatsInternal has
            // to contain " {" or substring throws.
            logged.add(item.msg.substring(0, item.msg.indexOf(" {")));
        }
        // UNDO writes nothing, DEBUG is written as custom, and ERROR puts the description where
        // the others put the event id.
        assertEquals(List.of("custom ev1: custom desc ", "error error desc: ", "custom ev3: debug desc "), logged);
    }

    static NetworkInfo network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so mTypeName is set by reflection; the WIFI case expects
        // exactly this text back.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void deviceInfoReadsTelephonyNetworkAndDisplay() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Granted first so that the device id and subscriber reads below are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony).setDeviceId(null);
        // A null device id comes back as "0_0_0".
        assertEquals("0_0_0", DeviceUtil.getDeviceID(activity));
        shadowOf(telephony).setDeviceId("8601");
        assertEquals("8601", DeviceUtil.getDeviceIMEI(activity));
        // No subscriber id gives an empty provider name; "460019" gives a named provider.
        assertEquals("", DeviceUtil.getProvidersName(app));
        shadowOf(telephony).setSubscriberId("460019");
        assertEquals("chinaUnicom", DeviceUtil.getProvidersName(app));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // No active network gives the text "null", not a null reference.
        assertEquals("null", DeviceUtil.getNetWork(app));
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        assertEquals("WIFI", DeviceUtil.getNetWork(app));
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        // For a mobile network the name comes from the telephony network type; type 13 is expected
        // as "4G".
        shadowOf(telephony).setNetworkType(13);
        assertEquals("4G", DeviceUtil.getNetWork(app));

        // Expected in the form width*height, both as digits.
        assertTrue(DeviceUtil.getDisplayMetrics(app).matches("\\d+\\*\\d+"));
        // With no number set the result is "-1".
        assertEquals("-1", DeviceUtil.getPhoneNumber(app));
        // Two calls give different values, so each call makes a new UUID.
        assertTrue(!DeviceUtil.getUUID(app).equals(DeviceUtil.getUUID(app)));
        // Every | becomes #.
        assertEquals("a#b#c", DeviceUtil.replace("a|b|c"));
    }
}
