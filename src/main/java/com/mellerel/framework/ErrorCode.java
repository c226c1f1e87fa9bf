package com.mellerel.framework;

/**
 * Failures are negative codes; SUCCESS is 0.
 */
public class ErrorCode {

	/**
	 * The status that the server answers on success.
	 */
	public static final int SUCCESS = 0;

	/**
	 * No server answered with JSON.
	 */
	public static final int HTTP_REQUEST_ERROR = -10001;

	public static final int LOGIN_VERIFY_JSON_ERROR = -10101;

	public static final int GET_ORDER_ID_JSON_ERROR = -10201;
}
