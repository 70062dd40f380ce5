/*
 * Login screen with three modes chosen by AppConfig.isFromFistRegist, which is cleared on entry:
 * quick register, phone code login, or account and password. Every login reply goes through
 * loginListener. On success, loginSuccess writes the account into AppConfig, saves it through
 * Sy_Seference and, once the save succeeds, reports the LoginMessageInfo to Syyx.apiListenerInfo.
 * Quick register calls onRegistSucces first, then logs in and opens FastLoginActivity. The
 * loginType passed along is "0" for password, "2" for phone, "3" for quick register, and whatever
 * thirdLogin's map carries.
 */
package com.taldalia.game.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taldalia.game.common.BaseActivity;
import com.taldalia.game.common.LoginMessageInfo;
import com.taldalia.game.common.RegisterMessage;
import com.taldalia.game.common.Syyx;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.http.ApiRequestListener;
import com.taldalia.game.sdk.SiJiuSDK;
import com.taldalia.game.utils.SYLog;
import com.taldalia.game.utils.rsa.Sy_Seference;

import org.json.JSONObject;

import java.util.Map;

//登录: "register" 快速注册, "phRegister" 手机验证码登录, 其它为账号密码登录
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_user, edit_pwd, edit_ph_fragment, edit_idfcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing LoginInfo counts as portrait; only a LoginInfo whose orientation is not
		// portrait turns the screen landscape.
		LoginInfo loginInfo = getIntent().getParcelableExtra("sj_login_info");
		if (loginInfo == null || "portrait".equals(loginInfo.getOritation())) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(AppConfig.resourceId(this, "sy_login_main_port", "layout"));
		// Read once and cleared right away, so a later LoginActivity opens in account mode unless
		// someone sets a mode again.
		String mode = AppConfig.isFromFistRegist;
		AppConfig.isFromFistRegist = "";
		edit_user = (EditText) findViewById(AppConfig.resourceId(this, "edit_user", "id"));
		edit_pwd = (EditText) findViewById(AppConfig.resourceId(this, "edit_pwd", "id"));
		edit_ph_fragment = (EditText) findViewById(AppConfig.resourceId(this, "edit_ph_fragment", "id"));
		edit_idfcode = (EditText) findViewById(AppConfig.resourceId(this, "edit_idfcode", "id"));
		findViewById(AppConfig.resourceId(this, "login", "id")).setOnClickListener(this);
		findViewById(AppConfig.resourceId(this, "btn_idfcode", "id")).setOnClickListener(this);
		findViewById(AppConfig.resourceId(this, "btn_ph_login", "id")).setOnClickListener(this);
		// Mode register hides both forms, phRegister shows only the phone form, and any other
		// value, including empty, shows only the account form.
		boolean phone = "phRegister".equals(mode);
		findViewById(AppConfig.resourceId(this, "frg_linear", "id")).setVisibility(
				phone || "register".equals(mode) ? View.GONE : View.VISIBLE);
		findViewById(AppConfig.resourceId(this, "frg_ph_linear", "id")).setVisibility(
				phone ? View.VISIBLE : View.GONE);
		// Quick register starts immediately, with no user input.
		if ("register".equals(mode)) {
			register();
		}
	}

	@Override
	public void onClick(View v) {
		// The login button is handled alone; every other registered click comes from one of the
		// two phone buttons.
		if (v.getId() == AppConfig.resourceId(this, "login", "id")) {
			String user = edit_user.getText().toString();
			String password = edit_pwd.getText().toString();
			if (user.equals("") || password.equals("")) {
				showMsg("账号或密码不能为空");
			} else {
				SiJiuSDK.get().login(user, password, loginListener(this, password, "", "0"));
			}
			return;
		}
		String phone = edit_ph_fragment.getText().toString();
		String code = edit_idfcode.getText().toString();
		// Both phone buttons need a number, but only phone login also needs the code.
		if (phone.equals("")) {
			showMsg("手机号不能为空");
		} else if (v.getId() == AppConfig.resourceId(this, "btn_idfcode", "id")) {
			SiJiuSDK.get().sendCode(phone, answerListener(this));
		} else if (code.equals("")) {
			showMsg("验证码不能为空");
		} else {
			SiJiuSDK.get().phoneLogin(phone, code, loginListener(this, "", "", "2"));
		}
	}

	// 快速注册: 随机账号和密码, 注册成功即登录
	private void register() {
		// The name and password are separate random eight-character strings from ramrule, for
		// example AB123456 and QZ904411.
		final String userName = ramrule();
		final String password = ramrule();
		SiJiuSDK.get().register(userName, password, new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				LoginMessageInfo info = (LoginMessageInfo) obj;
				// Any result other than success counts as failure, which shows the message,
				// reports it and closes this screen.
				if (!"success".equals(info.getResult())) {
					onRegistFail(info.getMessage());
					return;
				}
				// Called before loginSuccess, so the game receives onRegistSucces before
				// onSuccess.
				Syyx.apiListenerInfo.onRegistSucces(new RegisterMessage("success", "register"));
				loginSuccess(LoginActivity.this, info, password, "", "3");
				startActivity(new Intent(LoginActivity.this, FastLoginActivity.class));
				finish();
			}

			@Override
			public void onError(int statusCode) {
				// Every transport failure, whatever its status code, is reported with the same
				// fixed message.
				onRegistFail("网络连接失败，请检查您的网络连接");
			}
		});
	}

	private void onRegistFail(String message) {
		showMsg(message);
		// The game's onRegistFail receives the same text that the toast shows.
		Syyx.apiListenerInfo.onRegistFail(message);
		finish();
	}

	// 第三方登录(QQ): userName, password, openid, nickname, loginType
	public static void thirdLogin(Context context, Map<String, String> account) {
		// context must be an Activity, because loginListener finishes it on success. The map's
		// password, nickname and loginType are saved with the account.
		SiJiuSDK.get().thirdLogin(account,
				loginListener(context, account.get("password"), account.get("nickname"), account.get("loginType")));
	}

	// 所有登录方式的应答: 成功时保存账号并通知游戏, 失败时显示服务器的提示
	private static ApiRequestListener loginListener(final Context context, final String password,
			final String nickName, final String loginType) {
		return new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				LoginMessageInfo info = (LoginMessageInfo) obj;
				// Only result success counts. finish runs once loginSuccess returns and does not
				// depend on whether the save succeeds.
				if ("success".equals(info.getResult())) {
					loginSuccess(context, info, password, nickName, loginType);
					((Activity) context).finish();
				} else {
					Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(int statusCode) {
				Toast.makeText(context, "网络连接失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
			}
		};
	}

	private static void loginSuccess(Context context, final LoginMessageInfo info, String password,
			String nickName, String loginType) {
		// AppConfig now holds the account fields the server returned, not the typed input; a phone
		// login, for example, stores the name from the reply.
		AppConfig.Account_id = info.getAccountId();
		AppConfig.userName = info.getUserName();
		AppConfig.LoginPhone = info.getPhone();
		AppConfig.isLogin = true;
		AppConfig.IsLogin = 1;
		// The user name is passed in two positions. password is empty for phone login and is the
		// random one for quick register.
		Sy_Seference.savePreferenceData(context, info.getUserName(), password, info.getPhone(), info.getToken(),
				info.getUserName(), loginType, nickName, info.getTimestamp(), new ApiRequestListener() {
					@Override
					public void onSuccess(Object obj) {
						// The game is told of the login only when the save succeeds; a failed save
						// is only logged.
						Syyx.apiListenerInfo.onSuccess(info);
					}

					@Override
					public void onError(int statusCode) {
						SYLog.d("save account failed");
					}
				});
	}

	// 只显示服务器提示的应答, 如发送验证码
	public static ApiRequestListener answerListener(final Context context) {
		return new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				// Shows the server's message for any reply, whatever its result field says.
				Toast.makeText(context, ((JSONObject) obj).optString("message"), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(int statusCode) {
				Toast.makeText(context, "网络连接失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
			}
		};
	}
}
