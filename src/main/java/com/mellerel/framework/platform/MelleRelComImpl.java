package com.mellerel.framework.platform;

import com.mellerel.bcore.platform.internal.PlatformHttp;

/**
 * 该类包含所有公共并且易改变的操作，例如登录验证等
 * 
 */
public class MelleRelComImpl {

	/**
	 * 渠道登录验证时需要的token
	 * @param session_id
	 * @return
	 */
	public static String generateToken(String session_id){
		// Only forwards to generateTokenEx; both names give the same result.
		return generateTokenEx(session_id);
	}

	/**
	 * 渠道登录验证时需要的token
	 * @param session_id
	 * @return
	 */
	public static String generateTokenEx(String session_id){
		// The token is built by PlatformHttp from the session id.
		return PlatformHttp.generateToken(session_id);
	}

	/**
	 * 登录验证
	 * @param uid
	 * @param token
	 * @param callBack
	 */
	public static void loginVerify(final String uid, final String token, final IVerifyCallBack callBack) {
		// Asynchronous by contract: the outcome is delivered through callBack rather than
		// returned.
		PlatformHttp.loginVerify(uid, token, callBack);
	}
	
	/**
	 * 获取订单号
	 * @param amount
	 * @param userId
	 * @param paymentSdkId
	 * @param serverId
	 * @param channelId
	 * @param deviceId
	 * @param productId
	 * @param productName
	 * @param roleId
	 * @param time
	 * @param customData
	 * @param callBack
	 */
	public static void getOrderId(final int amount, final String userId, final String paymentSdkId,
			final String serverId, final int channelId, final String deviceId, final String productId,
			final String productName, final String roleId, final String time,
			final String customData, final IGetOrderIdCallBack callBack) {
		// Arguments are passed on unchanged and in the same order; the order id arrives through
		// callBack.
		PlatformHttp.getOrderId(amount, userId, paymentSdkId, serverId, channelId, deviceId, productId, productName, 
				roleId, time, customData, callBack);
	}
}
