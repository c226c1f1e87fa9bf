package com.mellerel.framework.platform;

/**
 * Receives the result of MelleRelComImpl.loginVerify.
 */
public interface IVerifyCallBack {
	public void callBack(int callbackType, String text);
}
