/*
 * Game-facing entry points of the SDK, all static. initInterface fills AppConfig from an assets
 * properties file, then asks the server to init and stores the QQ, WeChat and support settings
 * from the reply. login stores the caller's ApiListenerInfo in a static field that LoginActivity
 * calls later, then opens MainLoginActivity. Payment, role data and real-name calls go through
 * SiJiuSDK, and their replies arrive through ApiRequestListener callbacks. The lifecycle methods
 * only log.
 */
package com.taldalia.game.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldalia.game.config.AppConfig;
import com.taldalia.game.http.ApiRequestListener;
import com.taldalia.game.pay.SjyxPaymentInfo;
import com.taldalia.game.sdk.SiJiuSDK;
import com.taldalia.game.user.LoginInfo;
import com.taldalia.game.user.MainLoginActivity;
import com.taldalia.game.utils.SYLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Syyx SDK 对游戏的接口
 */
public class Syyx {

	/**
	 * Read from the app's assets. If the file is missing or unreadable, every setting read below
	 * falls back to an empty string.
	 */
	private static final String CONFIG_FILE = "syyx_config.properties";

	// 登录界面的回调, 登录成功后调用其 onSuccess
	public static ApiListenerInfo apiListenerInfo;
	public static UserApiListenerInfo userApiListenerInfo;

	// 初始化: 读取配置, 请求服务器的初始化
	public static void initInterface(Context context, Application application, boolean isDebug,
			final InitListener listener) {
		Properties config = new Properties();
		// Any load failure is only logged and init continues. With an empty server_url, the
		// request URL is just the action name, for example init; ApiAsyncTask fails on that URL
		// and listener.fail receives status 0.
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			config.load(in);
			in.close();
		} catch (Exception e) {
			SYLog.d("load " + CONFIG_FILE + " failed: " + e);
		}
		AppConfig.appId = config.getProperty("appId", "");
		AppConfig.appKey = config.getProperty("appKey", "");
		AppConfig.ver_id = config.getProperty("ver_id", "");
		AppConfig.QQAPP_ID = config.getProperty("QQAPP_ID", "");
		AppConfig.WXAPP_ID = config.getProperty("WXAPP_ID", "");
		AppConfig.SERVER_URL = config.getProperty("server_url", "");
		// SiJiuSDK's params reads the appId and ver_id assigned just above, so they must be set
		// before this request is built.
		SiJiuSDK.get().init(new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				JSONObject json = (JSONObject) obj;
				// When the reply lacks these keys, the defaults keep QQ and WeChat at "0" and the
				// support QQ empty.
				AppConfig.QQ_STATUS = json.optString("qq_status", "0");
				AppConfig.WeChat_STATUS = json.optString("wechat_status", "0");
				AppConfig.kf_QQ = json.optString("kf_qq", "");
				if (listener != null) {
					listener.Success(json.optString("message"));
				}
			}

			@Override
			public void onError(int statusCode) {
				if (listener != null) {
					// statusCode is the HTTP code, or 0 when connecting or parsing failed; for
					// example a 500 reply gives 初始化失败: 500.
					listener.fail("初始化失败: " + statusCode);
				}
			}
		});
	}

	public static void setUserListener(UserApiListenerInfo listener) {
		userApiListenerInfo = listener;
	}

	// 打开登录主页面
	public static void login(Activity activity, LoginInfo loginInfo, ApiListenerInfo listener) {
		// Kept in a static field because LoginActivity reads it later. A second login call
		// replaces the earlier listener.
		apiListenerInfo = listener;
		// Any orientation other than exactly portrait, including null, sets ISPORTRAIT to false.
		AppConfig.ISPORTRAIT = "portrait".equals(loginInfo.getOritation());
		Intent intent = new Intent(activity, MainLoginActivity.class);
		// Passed under the key sj_login_info, the same key LoginActivity reads for its
		// orientation.
		intent.putExtra("sj_login_info", loginInfo);
		activity.startActivity(intent);
	}

	// 退出对话框: 确定 ExitSuccess("exit"), 取消 fail
	public static void exit(Activity activity, final ExitListener listener) {
		// Not cancelable, so back presses and outside taps do not dismiss it; only the two buttons
		// close it.
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗?").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.ExitSuccess("exit");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.fail("cancel");
					}
				}).show();
	}

	// 角色数据: 301 进入区服, 302 角色创建, 303 游戏登录
	public static void setExtData(Context context, HashMap<String, Object> data, final int code) {
		// Replies are only logged and the caller gets no result either way. Values are sent
		// through String.valueOf, so an Integer 5 becomes "5".
		SiJiuSDK.get().roleData(data, code, new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				SYLog.d("setExtData " + code + ": " + obj);
			}

			@Override
			public void onError(int statusCode) {
				SYLog.d("setExtData " + code + " failed: " + statusCode);
			}
		});
	}

	// 下单, 只有服务器答复已支付时回调 onSuccess
	public static void payment(Context context, SjyxPaymentInfo paymentInfo, final ApiListenerInfo listener) {
		SiJiuSDK.get().pay(paymentInfo, new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				JSONObject json = (JSONObject) obj;
				SYLog.d("payment " + json);
				// Only status paid reaches the listener, with order_id. Any other status, and
				// every error, is only logged, so the caller gets no callback.
				if ("paid".equals(json.optString("status"))) {
					listener.onSuccess(json.optString("order_id"));
				}
			}

			@Override
			public void onError(int statusCode) {
				SYLog.d("payment failed: " + statusCode);
			}
		});
	}

	// 实名认证窗口: 姓名和身份证号
	public static void displayRealNameWindow(final Context context, final InitListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(context);
		name.setHint("姓名");
		final EditText idNumber = new EditText(context);
		idNumber.setHint("身份证号");
		layout.addView(name);
		layout.addView(idNumber);
		new AlertDialog.Builder(context).setTitle("实名认证").setView(layout)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On an empty field only a toast is shown and no request is sent; the
						// dialog still closes, as positive buttons do by default.
						if (name.getText().toString().equals("") || idNumber.getText().toString().equals("")) {
							Toast.makeText(context, "姓名和身份证号不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						// Sends AppConfig.userName, which loginSuccess sets; before any login it
						// is an empty string.
						SiJiuSDK.get().realName(AppConfig.userName, name.getText().toString(),
								idNumber.getText().toString(), new ApiRequestListener() {
									@Override
									public void onSuccess(Object obj) {
										JSONObject json = (JSONObject) obj;
										// A result of success passes the server's age. Any other
										// result shows the message and passes code, which optInt
										// makes 0 when it is absent.
										if ("success".equals(json.optString("result"))) {
											listener.realNameSuccess(json.optInt("age"));
										} else {
											Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT)
													.show();
											listener.realNameFail(json.optInt("code"));
										}
									}

									@Override
									public void onError(int statusCode) {
										// A network or parse failure passes the HTTP status, or 0,
										// through the same realNameFail as a server rejection.
										listener.realNameFail(statusCode);
									}
								});
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * These lifecycle hooks only log the caller's class name.
	 */
	public static void onstop(Context context) {
		SYLog.d("onstop " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		SYLog.d("onResume " + context.getClass().getSimpleName());
	}

	public static void onRestart(Context context) {
		SYLog.d("onRestart " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		SYLog.d("onPause " + context.getClass().getSimpleName());
	}

	public static void onDestroy(Context context) {
		SYLog.d("onDestroy " + context.getClass().getSimpleName());
	}
}
