/*
 * Sends one form POST to SERVER_URL plus action on a background thread and passes the parsed reply
 * to the listener on the main thread. doInBackground returns the JSON reply, an object built from
 * it by type's JSONObject constructor, or null. onPostExecute turns null into onError with the
 * last status code. statusCode is written in the background and read after the AsyncTask hand-off
 * to the main thread.
 */
package com.taldalia.game.http;

import android.os.AsyncTask;

import com.taldalia.game.config.AppConfig;
import com.taldalia.game.utils.SYLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 一次服务器请求: 在后台线程POST表单, 应答(JSON)解析为 type 的对象(type 为 null 时即 JSONObject),
 * 在主线程回调 listener; 请求失败时回调 onError(状态码, 连接失败为 0)
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {

	private final String action;
	private final Map<String, String> params;
	private final Class<?> type;
	private final ApiRequestListener listener;
	/**
	 * Stays 0 when failure happens before a response code is read, for example with a malformed
	 * URL or a refused connection.
	 */
	private int statusCode;

	public ApiAsyncTask(String action, Map<String, String> params, Class<?> type, ApiRequestListener listener) {
		this.action = action;
		this.params = params;
		this.type = type;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Void... voids) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Pairs are joined with & in the map's iteration order, and each key and value is
				// URL-encoded as UTF-8, so "a b" becomes "a+b". A null value is sent as the text
				// null.
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.SERVER_URL + action).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			statusCode = conn.getResponseCode();
			// A non-200 answer skips the body; onError then receives this code, for example 404.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns 0 or -1, holding the whole reply in memory before it is
			// parsed.
			for (int n; (n = in.read(buffer)) > 0; ) {
				answer.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(answer.toString("UTF-8"));
			SYLog.d(action + " -> " + json);
			// type needs a public constructor taking JSONObject, as LoginMessageInfo has. If it is
			// missing, the exception is caught and reported through onError with status 200.
			return type == null ? json : type.getConstructor(JSONObject.class).newInstance(json);
		} catch (Exception e) {
			SYLog.d(action + " failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Null is the only failure signal, whether it came from the network, the status check,
		// JSON parsing or construction.
		if (result == null) {
			listener.onError(statusCode);
		} else {
			listener.onSuccess(result);
		}
	}
}
