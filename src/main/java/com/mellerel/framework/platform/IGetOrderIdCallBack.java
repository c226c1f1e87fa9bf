package com.mellerel.framework.platform;

/**
 * Receives the result of MelleRelComImpl.getOrderId.
 */
public interface IGetOrderIdCallBack {
	
	public void callBack(int callbackType, String message, String orderId);
}
