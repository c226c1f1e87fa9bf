package com.mellerel.framework;

import org.json.JSONObject;

/**
 * Receives the answer of MelleRelHttpApi.send.
 */
public interface IHttpRequestJsonCallBack {
	/**
	 * Called once per send, on that send's thread, with the server's JSON or the failure object.
	 */
	void callBack(JSONObject json);
}
