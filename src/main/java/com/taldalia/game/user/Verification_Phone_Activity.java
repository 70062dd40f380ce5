/*
 * Changes the bound phone in two steps: the user asks for a code sent to the current
 * AppConfig.LoginPhone, and verifyPhone then checks that code for AppConfig.userName. A "success"
 * reply swaps the form for a PhoneBindFragment that binds a new phone to the same account; any
 * other reply shows the server's message. Both AppConfig values must be set before the activity
 * starts, since onCreate shows them and every request uses them.
 */
package com.taldalia.game.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldalia.game.common.BaseActivity;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.http.ApiRequestListener;
import com.taldalia.game.sdk.SiJiuSDK;

import org.json.JSONObject;

//更换绑定手机: 先校验原手机的验证码, 再绑定新手机
public class Verification_Phone_Activity extends BaseActivity implements View.OnClickListener {

	private EditText verification_identify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "sy_verify_phone_activity_port", "layout"));
		((TextView) findViewById(AppConfig.resourceId(this, "verification_account", "id"))).setText(AppConfig.userName);
		((TextView) findViewById(AppConfig.resourceId(this, "verification_phoneNumber", "id")))
				.setText(AppConfig.LoginPhone);
		verification_identify = (EditText) findViewById(AppConfig.resourceId(this, "verification_identify", "id"));
		findViewById(AppConfig.resourceId(this, "verification_getidentify", "id")).setOnClickListener(this);
		findViewById(AppConfig.resourceId(this, "verification_confirm", "id")).setOnClickListener(this);
		findViewById(AppConfig.resourceId(this, "verification_close", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String code = verification_identify.getText().toString();
		// Close is tested first, so the screen can be closed with an empty code.
		if (v.getId() == AppConfig.resourceId(this, "verification_close", "id")) {
			finish();
		} else if (v.getId() == AppConfig.resourceId(this, "verification_getidentify", "id")) {
			SiJiuSDK.get().sendCode(AppConfig.LoginPhone, LoginActivity.answerListener(this));
		} else if (code.equals("")) {
			showMsg("验证码不能为空");
		} else {
			SiJiuSDK.get().verifyPhone(AppConfig.userName, AppConfig.LoginPhone, code, new ApiRequestListener() {
				@Override
				public void onSuccess(Object obj) {
					// The reply is expected as a JSONObject, and only a "result" of exactly
					// "success" moves on to binding.
					JSONObject json = (JSONObject) obj;
					if ("success".equals(json.optString("result"))) {
						showBindFragment();
					} else {
						showMsg(json.optString("message"));
					}
				}

				@Override
				public void onError(int statusCode) {
					showMsg("网络连接失败，请检查您的网络连接");
				}
			});
		}
	}

	// 校验通过, 在本界面绑定新手机
	private void showBindFragment() {
		// Hides the verification form, then places the bind fragment in "bind_fragment"; the
		// argument must be set before commit because the fragment reads it in onCreateView.
		findViewById(AppConfig.resourceId(this, "lilayout", "id")).setVisibility(View.GONE);
		PhoneBindFragment fragment = new PhoneBindFragment();
		Bundle bundle = new Bundle();
		bundle.putString("account_data", AppConfig.userName);
		fragment.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(AppConfig.resourceId(this, "bind_fragment", "id"), fragment)
				.commit();
	}
}
