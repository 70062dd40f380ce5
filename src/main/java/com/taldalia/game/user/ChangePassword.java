/*
 * Hosts the password-change form: onCreate inflates sy_change_password, and init places a
 * ChangePassword_f_fragment into changepwd_layout. When the fragment's server call succeeds, it
 * posts what 12 to the public handler. That handler runs ChangeSf, which rewrites the stored
 * record of the first saved account with AppConfig.newpassword and then finishes. The back image
 * and a successful save both call colseActivity, which finishes the last activity held in lista.
 */
package com.taldalia.game.user;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldalia.game.common.BaseActivity;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.http.ApiRequestListener;
import com.taldalia.game.utils.rsa.Sy_Seference;

import java.util.HashMap;

//更换密码弹出框
public class ChangePassword extends BaseActivity {

	private ImageView back;
	@SuppressWarnings("unused")
	private ChangePassword_f_fragment changePassword_f_fragment;
	private FrameLayout change_pwd_layout;

	@Override
	protected void onStop() {
		Log.d("ChangePassword222222:", "onStop!");
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		Log.d("ChangePassword222222:", "onDestroy!");
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "sy_change_password",
				"layout"));
		init();

		// The listener is set after init because back is only looked up there; before that the
		// field is null.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				colseActivity();
			}
		});

	}

	/**
	 * 关闭Activity
	 */
	public void colseActivity() {
		// Finishes the last entry of lista, which need not be this activity. An empty lista makes
		// the index -1, and get throws.
		Activity a = lista.get(lista.size() - 1);
		a.finish();
	}

	private void init() {
		back = (ImageView) findViewById(AppConfig.resourceId(this,
				"change_password_back", "id"));
		change_pwd_layout = (FrameLayout) findViewById(AppConfig.resourceId(
				this, "changepwd_layout", "id"));
		setDefaultLayout();

	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:
				ChangeSf();
				break;

			default:
				break;
			}
		}
	};

	public void ChangeSf() {
		Log.d("account===", "sssss" + this);
		// Only the null check uses getAccountList(this, false). The account that is read comes
		// from getAccountList(this, true) at index 0, so an empty list from that call would throw.
		if (Sy_Seference.getAccountList(this, false) != null) {
			HashMap<String, Object> userInfo = Sy_Seference.getUserInfo(""
					+ Sy_Seference.getAccountList(this, true).get(0));
			Log.d("account===", userInfo.get("account") + "---------"
					+ userInfo.get("userName"));

			// Each field is copied back as "" + value, so a key missing from userInfo is saved as
			// the text null. Only the password changes, taken from AppConfig.newpassword, which
			// the fragment sets just before posting message 12.
			Sy_Seference.savePreferenceData(this, ""
					+ userInfo.get("account"), AppConfig.newpassword, ""
					+ userInfo.get("phoneNum"), ""
					+ userInfo.get("longinToken"), ""
					+ userInfo.get("userName"), ""
					+ userInfo.get("loginType"), ""
					+ userInfo.get("nickName"), ""
					+ userInfo.get("loginTimes"), new ApiRequestListener() {

				@Override
				public void onSuccess(Object obj) {
					colseActivity();

				}

				@Override
				public void onError(int statusCode) {

				}
			});
		}
		// Runs as soon as the save call returns, without waiting for onSuccess. It also runs when
		// there is no account list at all.
		finish();

	}

	private void setDefaultLayout() {
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction t = fm.beginTransaction();
		changePassword_f_fragment = new ChangePassword_f_fragment();
		t.replace(AppConfig.resourceId(this, "changepwd_layout", "id"),
				changePassword_f_fragment);
		t.commit();

	}

}
