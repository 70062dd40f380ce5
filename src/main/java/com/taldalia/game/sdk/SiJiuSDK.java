/*
 * Maps each server action to one ApiAsyncTask. A method builds the form parameters, picks the
 * reply type (LoginMessageInfo for account replies, or a plain JSONObject when type is null) and
 * starts the task at once. Every request carries app_id and ver_id from AppConfig, so
 * Syyx.initInterface must have filled them first. The returned task is already running, and
 * results arrive only through the listener.
 */
package com.taldalia.game.sdk;

import android.app.Activity;
import android.os.AsyncTask;

import com.taldalia.game.common.LoginMessageInfo;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.http.ApiAsyncTask;
import com.taldalia.game.http.ApiRequestListener;
import com.taldalia.game.pay.SjyxPaymentInfo;
import com.taldalia.game.user.OldPwdChangePwdMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK服务器的接口, 每个方法一次请求; 应答在主线程交给 listener
 */
public class SiJiuSDK {

	/**
	 * Lazily created without locking. The object holds no fields, so get calls only share an
	 * instance.
	 */
	private static SiJiuSDK instance;

	public static SiJiuSDK get() {
		if (instance == null) {
			instance = new SiJiuSDK();
		}
		return instance;
	}

	// 初始化: 应答 qq_status, wechat_status, kf_qq (JSONObject)
	public ApiAsyncTask init(ApiRequestListener listener) {
		// With no extra pairs, init sends only app_id and ver_id.
		return request("init", params(), null, listener);
	}

	public ApiAsyncTask register(String userName, String password, ApiRequestListener listener) {
		return request("register", params("user_name", userName, "password", password), LoginMessageInfo.class,
				listener);
	}

	public ApiAsyncTask login(String userName, String password, ApiRequestListener listener) {
		return request("login", params("user_name", userName, "password", password), LoginMessageInfo.class,
				listener);
	}

	// 向手机发送验证码 (JSONObject)
	public ApiAsyncTask sendCode(String phone, ApiRequestListener listener) {
		return request("send_code", params("phone", phone), null, listener);
	}

	public ApiAsyncTask phoneLogin(String phone, String code, ApiRequestListener listener) {
		return request("phone_login", params("phone", phone, "code", code), LoginMessageInfo.class, listener);
	}

	// 第三方登录: userName, password, openid, nickname, loginType
	public ApiAsyncTask thirdLogin(Map<String, String> account, ApiRequestListener listener) {
		// Entries from the caller are added after the defaults, so an account map containing
		// app_id or ver_id overrides them.
		Map<String, String> params = params();
		params.putAll(account);
		return request("third_login", params, LoginMessageInfo.class, listener);
	}

	public ApiAsyncTask oldpwdchangePassword(Activity activity, String appId, String verId, String newPassword,
			String oldPassword, String userName, String appKey, ApiRequestListener listener) {
		Map<String, String> params = params("user_name", userName, "old_password", oldPassword, "new_password",
				newPassword);
		// Put after params has already set these from AppConfig, so the caller's appId and verId
		// win. The activity and appKey are not sent.
		params.put("app_id", appId);
		params.put("ver_id", verId);
		return request("change_password", params, OldPwdChangePwdMessage.class, listener);
	}

	public ApiAsyncTask bindPhone(String userName, String phone, String code, ApiRequestListener listener) {
		return request("bind_phone", params("user_name", userName, "phone", phone, "code", code),
				LoginMessageInfo.class, listener);
	}

	// 校验已绑定手机的验证码 (JSONObject)
	public ApiAsyncTask verifyPhone(String userName, String phone, String code, ApiRequestListener listener) {
		return request("verify_phone", params("user_name", userName, "phone", phone, "code", code), null,
				listener);
	}

	// 实名认证: 应答 age (JSONObject)
	public ApiAsyncTask realName(String userName, String name, String idNumber, ApiRequestListener listener) {
		return request("real_name", params("user_name", userName, "name", name, "id_number", idNumber), null,
				listener);
	}

	// 角色数据 (JSONObject)
	public ApiAsyncTask roleData(Map<String, Object> data, int code, ApiRequestListener listener) {
		// code is the role event, for example 301. data entries are added afterwards, so a code
		// key in data would replace it.
		Map<String, String> params = params("code", String.valueOf(code));
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			params.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return request("role_data", params, null, listener);
	}

	// 下单: 应答 order_id, status ("paid" 已支付) (JSONObject)
	public ApiAsyncTask pay(SjyxPaymentInfo info, ApiRequestListener listener) {
		return request("pay", params("amount", info.getAmount(), "subject", info.getSubject(), "product_id",
				info.getProductId(), "role_id", info.getRoleid(), "server_id", info.getServerId(), "extra_info",
				info.getExtraInfo(), "notify_url", info.getNotifyUrl(), "account_id", info.getAccountId()), null,
				listener);
	}

	private static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", AppConfig.appId);
		params.put("ver_id", AppConfig.ver_id);
		// keyValues must alternate key and value; an odd count throws
		// ArrayIndexOutOfBoundsException at the last key. A repeated key keeps its last value.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	private static ApiAsyncTask request(String action, Map<String, String> params, Class<?> type,
			ApiRequestListener listener) {
		ApiAsyncTask task = new ApiAsyncTask(action, params, type, listener);
		// On THREAD_POOL_EXECUTOR, requests run in parallel instead of queuing one after another,
		// so replies can arrive in any order.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return task;
	}
}
