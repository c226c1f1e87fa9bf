/*
 * Static helpers that read device, carrier, screen, network and locale facts from Android system
 * services and Build fields, and return them as strings. Failures fall back to fixed strings such
 * as "0", "-1*-1", "" or "null" rather than throwing. getNetWork hands the mobile case to
 * getMobileNetworkType to get a generation label.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceUtil {
	/**
	 * Tag for this class's log lines, taken from the simple class name "DeviceUtil".
	 */
	private static String sLogTag = DeviceUtil.class.getSimpleName();
	
	// ------------------------------------------------ util -----------------------------------------------------------
	@SuppressWarnings("deprecation")
	public static String getDeviceIDIMEI(Context mContext) {
		// Starts at "0" so that a missing permission, a missing service or any other exception
		// still yields "0".
		String imei = "0";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			imei = mTelephonyMgr.getDeviceId();
			MelleRelLog.d(sLogTag, "imei = " + imei);
			if(imei==null) {
				imei = "0";
			}
		} catch (SecurityException e) {
			MelleRelLog.e(sLogTag, "telephonyManager.getDeviceId 权限不够");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	public static String getDeviceID(Activity mContext)  {
		// Appends two fixed "0" fields, so a device with no readable IMEI gives "0_0_0".
		return getDeviceIDIMEI(mContext.getApplicationContext()) + "_" + "0" + "_" + "0";
	}
	
	public static String getDeviceIMEI(Activity mContext) {
		return getDeviceIDIMEI(mContext.getApplicationContext());
	}
	
	public static String getMODEL() {
		String MODEL = Build.MODEL;
		MelleRelLog.d("StatisticsUtil", "MODEL:=" + MODEL);
		return MODEL;
	}
	
	public static String getProvidersName(Context mContext) {
		String ProvidersName = "";
		// If the subscriber ID cannot be read, it stays null and the carrier name is "".
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = null;
        if(telephonyManager != null) {
        	try {
        		IMSI = telephonyManager.getSubscriberId();
			} catch (SecurityException e) {
				MelleRelLog.e(sLogTag, "telephonyManager.getSubscriberId 权限不够");
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		if (IMSI != null) {
			System.out.println(IMSI);
			// Matches on the leading digits of the subscriber ID. Each listed prefix group maps to
			// one carrier name, and any other prefix gives "".
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {
				ProvidersName = "chinaMobile";
			}
			else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
				ProvidersName = "chinaUnicom";
			}
			else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
				ProvidersName = "chinaTelecom";
			}
			else if (IMSI.startsWith("46020")) {
				ProvidersName = "chinaTietong";
			} else {
				ProvidersName = "";
			}
		}
		else {
			ProvidersName = "";
		}
		return ProvidersName;
	}
	
	public static String getUUID(Context mContext) {
		// Two independent random longs fill the 128 bits. The UUID constructor sets no version or
		// variant bits, so the result is random text in UUID form, uppercased, and differs on
		// every call.
		UUID uuid = new UUID(new Random().nextLong(), new Random()
				.nextLong());
		String uid = uuid.toString().toUpperCase();
		MelleRelLog.d("StatisticsUtil", "guid:=" + uid);
		return uid;
	}
	
	public static String getDisplayMetrics(Context mContext) {
		// This placeholder is returned when no window manager is available; otherwise the result
		// has the form width*height, e.g. "1080*1920".
		String result = "-1*-1";
		DisplayMetrics dm = new DisplayMetrics(); 
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		if(wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			result = width + "*" + height;
		}
		return result;
	}
	
	public static String getPhoneNumber(Context mContext) {
		String phoneNumber = null;
		if (phoneNumber == null || phoneNumber.equals("")) {
			phoneNumber = "-1";
		}
		MelleRelLog.d("StatisticsUtil", "phoneNumber:=" + phoneNumber);
		return phoneNumber;
	}
	
	public static String getNetWork(Context mContext) {
		String mNetWorkType = "";
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		if(manager != null) {
			networkInfo = manager.getActiveNetworkInfo();
		}
		// Disconnected or absent networks give the string "null". A connected type that is neither
		// WIFI nor MOBILE falls through and returns "".
		if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                mNetWorkType = "WIFI";
            } else if (type.equalsIgnoreCase("MOBILE")) {
                mNetWorkType = getMobileNetworkType(mContext);
            }
        } 
		else {
        	mNetWorkType = "null";
        }
		return mNetWorkType;
	}
    
	private static String getMobileNetworkType(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
        	 return "null";
        }

        // LTE maps to "4G" and listed CDMA, EVDO, HSPA and UMTS variants map to "3G". GPRS, EDGE,
        // 1xRTT, CDMA and IDEN map to "2G". Unknown or unlisted types give "other".
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "other";
            default:
                return "other";
        }
	}
	
	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		// Returns only the language code of the default locale, e.g. "zh", not the country.
		return locale.getLanguage();
	}
	
	public static String getSDKVer() {
		// User-visible OS release string, not the API level number.
		return Build.VERSION.RELEASE;
	}
	
	public static String getDivaceName() {
		// Manufacturer name from Build, not a user-set device name.
		return Build.MANUFACTURER;
	}
	
	public static String replace(String value) {
		// The pipe is escaped because replaceAll takes a regex, where a bare "|" is alternation.
		// Every pipe becomes "#", and a null value throws.
		value = value.replaceAll("\\|", "#");
		return value;
	}
}
