/*
 * Talks to the platform backend for login and payment: generateToken turns a session id into an
 * RSA-encrypted, Base64-wrapped token, loginVerify posts a user id and token to the login-verify
 * URLs, and getOrderId posts a purchase description to the order-id URLs. Both requests send
 * Base64 device data. Both answer a caller callback from inside the HTTP response handler, with a
 * status code and a message, plus an order id for payment. loginVerify also reports a stats event
 * and shows a progress bar that its response handler hides. The activity used for the progress bar
 * and the channel id comes from the PlatformModule singleton.
 */
package com.mellerel.bcore.platform.internal;

import android.util.Log;

import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.framework.util.StringUtil;
import com.youzu.android.framework.CryptUtils;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.base.BCoreUrls;
import com.youzu.bcore.module.config.ConfigHandler;
import com.youzu.bcore.module.stat.StatsInternal;
import com.youzu.bcore.utils.AppUtils;
import com.youzu.bcore.utils.UesBase64;
import com.youzu.bcore.utils.UesUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformHttp {

	/**
	 * Tag shared by every log line in this class; it is the name of MelleRelComImpl, not of this
	 * class, so filtering logs by that tag also shows these lines.
	 */
	private static final String sLogTag = MelleRelComImpl.class.getName();

	/**
	 * generate the token by using the public key
	 * 
	 * @param session_id
	 *            session id
	 * @return the token
	 */
	public static String generateToken(String session_id) {

		BCoreLog.d(sLogTag, "generateToken");
		// The public key is rebuilt from the Base64 constant on every call; nothing here caches
		// it.
		PublicKey publicKey = UesUtils
				.getPublicKeyFromBase64String(MelleRelPublicVariables.PUBLIC_KEY);
		String encryptedKey = "";

		try {
			int inputLen = session_id.length();
			int offSet = 0;
			int i = 0;
			byte[] cache;
			// Input is encrypted in chunks of at most 245. A 300-character id gives two calls,
			// offset 0 with length 245, then offset 245 with length 55, and the ciphertexts are
			// appended in that order.
			int MAX_ENCRYPT_BLOCK = 245;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// RSA-encrypt the session id block by block
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
					cache = UesUtils.encryptRSAEx(
							session_id.getBytes("UTF-8"), offSet,
							MAX_ENCRYPT_BLOCK, publicKey);
				} else {
					cache = UesUtils.encryptRSAEx(
							session_id.getBytes("UTF-8"), offSet, inputLen
									- offSet, publicKey);
				}
				out.write(cache, 0, cache.length);
				i++;
				// The offset is recomputed from the block count rather than added to, so the loop
				// ends once i*245 reaches the input length.
				offSet = i * MAX_ENCRYPT_BLOCK;
			}

			byte[] encryptedData = out.toByteArray();
			out.close();
			encryptedKey = UesBase64.encode(encryptedData);
			BCoreLog.d(sLogTag, "encryptedKey=" + encryptedKey);

		} catch (Exception e) {
			BCoreLog.d(sLogTag, Log.getStackTraceString(e));
			// Any failure during encryption yields an empty token, and the config, channel and
			// time parts are never appended.
			return "";
		}

		// The token is Base64 of encryptedKey&osdk_conf_id&channel id&current Unix time in
		// seconds; an unset osdk_conf_id leaves an empty field between two ampersands.
		String token = StringUtil
				.toBase64fromString(encryptedKey
						+ "&"
						+ ConfigHandler.getInstance().getSdkConfigInfo(
								"osdk_conf_id", "")
						+ "&"
						+ AppUtils.getChannelId(PlatformModule.getInstance()
								.getActivity()) + "&"
						+ System.currentTimeMillis() / 1000);

		BCoreLog.d(sLogTag, "token=" + token);
		return token;
	}

	/**
	 * login verify
	 * 
	 * @param uid
	 *            uid
	 * @param token
	 *            token
	 * @param callBack
	 *            callback
	 */
	public static void loginVerify(String uid, String token,
			final IVerifyCallBack callBack) {

		BCoreLog.d(sLogTag, "loginVerify");

		// report the start of login verification
		Map<String, String> statsParams = PlatformData.getInstance()
				.getStatsData();
		// This is reported before the request is built, so every call counts as a begin event
		// whatever the outcome.
		StatsInternal.getInstance().custom("LoginVerifyBegin", "", "",
				statsParams);

		// show progressBar
		BCoreLog.d(sLogTag, "loginVerify: 打开progressBar");
		// The progress bar shown here is hidden only inside the response callback, so it stays up
		// until the HTTP layer invokes that callback.
		ProgressBarUtil.showProgressBar(PlatformModule.getInstance()
				.getActivity());

		BCoreLog.d(sLogTag, "loginVerify: 开始拼接http参数");
		Map<String, String> loginParam = new HashMap<String, String>();
		loginParam.put("user_id", uid);
		loginParam.put("token", token);
		loginParam.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData()
				.getBytes()));

		BCoreLog.d(sLogTag, "loginParam=" + loginParam.toString());

		String[] urls = BCoreUrls.getInstance().getLoginVerifyUrls();
		BCoreLog.d(sLogTag, "loginVerify: 拼接完毕，开始http请求");
		MelleRelHttpApi httpApi = new MelleRelHttpApi();
		httpApi.send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, loginParam,
				new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject jsonObj) {

						BCoreLog.d(sLogTag, "loginVerify: http回调");

						int status = -1;
						String msg = "";

						// login json string result
						try {

							BCoreLog.d(sLogTag, "loginVerify: 开始解析static msg");

							// A null or malformed response throws here and is turned into
							// LOGIN_VERIFY_JSON_ERROR, with the exception message as msg.
							status = jsonObj.getInt("status");
							msg = jsonObj.getString("msg");

						} catch (Exception e) {
							e.printStackTrace();
							msg = e.getMessage();
							BCoreLog.d(sLogTag, "loginVerify: 登录验证失败");
							status = ErrorCode.LOGIN_VERIFY_JSON_ERROR;

						}

						// On success the caller gets the whole response JSON as the message
						// instead of the msg field, so every field of the reply is passed up.
						if (status == ErrorCode.SUCCESS) {
							msg = jsonObj.toString();
							BCoreLog.d(sLogTag, "loginVerify: 登录验证成功");
						}

						// pass to upper level
						if (callBack != null) {
							BCoreLog.d(sLogTag, "loginVerify: 开始调用httpcallback");
							// The caller's callback runs before the progress bar is hidden, so a
							// callback that throws leaves the bar showing.
							callBack.callBack(status, msg);
						}

						// close progress bar
						BCoreLog.d(sLogTag, "loginVerify: 关闭progressBar");
						ProgressBarUtil.hideProgressBar(PlatformModule
								.getInstance().getActivity());
					}
				});
	}

	/**
	 * payment method
	 * 
	 * @param amount
	 *            amount
	 * @param userId
	 *            userId
	 * @param paymentSdkId
	 *            paymentSdkId
	 * @param serverId
	 *            serverId
	 * @param channelId
	 *            channelId
	 * @param deviceId
	 *            deviceId
	 * @param productId
	 *            productId
	 * @param productName
	 *            productName
	 * @param roleId
	 *            roleId
	 * @param time
	 *            time
	 * @param customData
	 *            customData
	 * @param callBack
	 *            callack
	 */
	public static void getOrderId(int amount, String userId, String paymentSdkId,
			String serverId, int channelId, String deviceId, String productId,
			String productName, String roleId, String time,
			String customData, final IGetOrderIdCallBack callBack) {

		BCoreLog.d(sLogTag, "getOrderId");

		BCoreLog.d(sLogTag, "getOrderId: 开始拼接http参数");
		Map<String, String> payParam = new HashMap<String, String>();
		payParam.put("user_id", userId);
		payParam.put(MelleRelPublicVariables.OSDK_CONFIG_ID, ConfigHandler
				.getInstance().getSdkConfigInfo("osdk_conf_id", ""));
		payParam.put("payment_sdk_id", paymentSdkId);
		payParam.put("server_id", serverId);
		// A channelId of 0 means the value was not given, and the app's own channel id is sent
		// instead; any other value, such as 12, is sent as the string "12".
		payParam.put(
				"channel_id",
				channelId == 0 ? AppUtils.getChannelId(PlatformModule
						.getInstance().getActivity()) : String
						.valueOf(channelId));
		payParam.put("amount", String.valueOf(amount));
		payParam.put("device_id", deviceId);
		payParam.put("version", "1.0");
		payParam.put("product_id", productId);
		payParam.put("product_name", productName);
		payParam.put("game_role_id", roleId);
		payParam.put("time", time);
		payParam.put("custom_data", customData);
		payParam.put("data",
				CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));

		// scheme_id is sent only when it is configured; an empty value leaves the key out of the
		// request entirely.
		if (!ConfigHandler.getInstance().getSdkConfigInfo("scheme_id", "")
				.equals("")) {
			payParam.put("scheme_id",
					ConfigHandler.getInstance()
							.getSdkConfigInfo("scheme_id", ""));
		}
		BCoreLog.d(sLogTag, "payParam=" + payParam.toString());

		String[] url = BCoreUrls.getInstance().getOrderIDUrls();

		BCoreLog.d(sLogTag, "getOrderId: 拼接http参数结束，开始http请求");
		MelleRelHttpApi httpApi = new MelleRelHttpApi();

		httpApi.send(MelleRelHttpApi.MelleRelHttpMethod.POST, url, payParam,
				new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject obj) {

						BCoreLog.d(sLogTag, "getOrderId: http回调");

						// ret starts at 0 and is always overwritten, either by the status field or
						// by the JSON error code, before it is passed on.
						int ret = 0;
						String msg = "";
						String orderId = "";
						try {

							BCoreLog.d(sLogTag,
									"getOrderId: 开始解析static msg orderid");

							ret = obj.getInt("status");

							// Only a non-success reply reads msg, and only a success reply reads
							// orderId, so orderId stays empty on any failure.
							if (ret != ErrorCode.SUCCESS) {
								BCoreLog.d(sLogTag, "getOrderId: 获取订单号失败");
								msg = obj.getString("msg");
							} else {
								orderId = obj.getString("orderId");
							}

						} catch (Exception e) {

							e.printStackTrace();
							BCoreLog.d(sLogTag,
									"getOrderId: 解析崩溃获取订单号失败");
							ret = ErrorCode.GET_ORDER_ID_JSON_ERROR;
							msg = e.getMessage();
						}

						BCoreLog.d(sLogTag, "json result :" + obj
								+ ",status=" + ret + ", msg=" + msg);

						// 回调信息
						if (callBack != null) {
							BCoreLog.d(sLogTag, "getOrderId: http回调");
							// When a response object exists, its full JSON text is passed as the
							// message, so the msg parsed above reaches the caller only when obj is
							// null.
							callBack.callBack(ret,
									obj == null ? msg : obj.toString(), orderId);
						}

					}
				});
	}

}
