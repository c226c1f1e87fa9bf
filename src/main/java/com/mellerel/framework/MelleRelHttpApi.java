/*
 * Posts form-encoded parameters to a list of urls, tried in order on a new background thread, and
 * hands the first JSON reply or a failure object to the callback. Any exception, whether from the
 * connection or from a body that is not JSON, moves send on to the next url. The callback
 * therefore runs on that background thread, not on the caller's.
 */
package com.mellerel.framework;

import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request on a background thread and hands the JSON answer to a callback.
 */
public class MelleRelHttpApi {

	private static final String TAG = MelleRelHttpApi.class.getSimpleName();

	public enum MelleRelHttpMethod {
		POST
	}

	/**
	 * Tries the urls in order until one answers with JSON. When none does, the callback gets
	 * {"status":ErrorCode.HTTP_REQUEST_ERROR,"msg":the last error}.
	 */
	public void send(final MelleRelHttpMethod method, final String[] urls,
			final Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With an empty url array the loop never runs and the failure message stays "no
				// url".
				String error = "no url";
				for (String url : urls) {
					try {
						// A reply that parses as JSON ends the loop, whatever status it carries.
						callBack.callBack(new JSONObject(request(method, url, params)));
						return;
					} catch (Exception e) {
						// Only the last url's error survives to the failure message.
						error = e.toString();
						MelleRelLog.w(TAG, url + ": " + error);
					}
				}
				Map<String, Object> failure = new HashMap<String, Object>();
				failure.put("status", ErrorCode.HTTP_REQUEST_ERROR);
				failure.put("msg", error);
				callBack.callBack(new JSONObject(failure));
			}
		}).start();
	}

	private static String request(MelleRelHttpMethod method, String url, Map<String, String> params)
			throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// A null value is sent as an empty string rather than the text "null".
			String value = entry.getValue() == null ? "" : entry.getValue();
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method.name());
			// Each url may take up to 10 s to connect and 10 s per read before its exception moves
			// on to the next.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reading stops once read returns -1 at the end of the body.
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on failure, so no connection is left open between urls.
			connection.disconnect();
		}
	}
}
