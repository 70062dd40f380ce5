/*
 * Reads a password-change reply: success only when "result" is exactly "success", and optString
 * makes a missing message an empty string.
 */
package com.taldalia.game.user;

import org.json.JSONObject;

/**
 * 服务器的修改密码应答
 */
public class OldPwdChangePwdMessage {

	private final boolean success;
	private final String message;

	public OldPwdChangePwdMessage(JSONObject json) {
		success = "success".equals(json.optString("result"));
		message = json.optString("message");
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
