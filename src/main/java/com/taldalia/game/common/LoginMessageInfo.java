/*
 * Immutable view of a server login or register reply. ApiAsyncTask builds it through the
 * JSONObject constructor, and the fields are copied once from fixed JSON keys.
 */
package com.taldalia.game.common;

import org.json.JSONObject;

/**
 * 服务器的登录应答
 */
public class LoginMessageInfo {

	private final String result;
	private final String message;
	private final String accountId;
	private final String userName;
	private final String phone;
	private final String timestamp;
	private final String token;

	/**
	 * ApiAsyncTask calls this constructor by reflection, so it must stay public with this
	 * signature. optString gives an empty string for a missing key, so no getter returns null.
	 */
	public LoginMessageInfo(JSONObject json) {
		result = json.optString("result");
		message = json.optString("message");
		accountId = json.optString("account_id");
		userName = json.optString("user_name");
		phone = json.optString("phone");
		timestamp = json.optString("timestamp");
		token = json.optString("token");
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getToken() {
		return token;
	}
}
