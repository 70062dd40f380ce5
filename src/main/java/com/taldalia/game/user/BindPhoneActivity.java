/*
 * Shows the phone-binding screen: onCreate locks the orientation from AppConfig.ISPORTRAIT and
 * picks the matching layout, then init fills the bind_fragment container with one of two
 * fragments. An empty AppConfig.LoginPhone selects PhoneBindFragment, and any other value selects
 * PhoneBindShowFragment. Both fragments receive AppConfig.userName under the argument key
 * account_data. The back image finishes the activity, and bindHandler answers message 123 by
 * sending "success" with what 121 to a LittleHelperAccountFragment's HelperHandler.
 */
package com.taldalia.game.user;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldalia.game.common.BaseActivity;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.http.ApiAsyncTask;
import com.taldalia.game.utils.SYLog;

import java.util.List;

//绑定手机
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout bind_fragement;
	private ImageView back;
	private PhoneBindFragment bindphonefragment;
	private PhoneBindShowFragment sy_phBindShowFragment;
	/**
	 * account, phonenum and authcode start as empty strings, so the getters return "" and not
	 * null. Only account is ever assigned here, from the account intent extra in init, and
	 * getStringExtra gives null when that extra is absent.
	 */
	private String account = "";
	private String phonenum = "";
	private String authcode = "";

	public String getAccount() {
		return account;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public String getAuthcode() {
		return authcode;
	}

	/**
	 * Copy of AppConfig.userName taken in onCreate. Both fragments receive this value as
	 * account_data, not the intent's account extra.
	 */
	private String accounts;

	private List<String> strings;
	private ApiAsyncTask telephoneTask;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before init runs, so the value is set before a fragment whose arguments carry it is
		// committed.
		accounts = AppConfig.userName;

		SYLog.d("BindPhoneActivity onCreate accounts = " + accounts);
		SYLog.d("BindPhoneActivity onCreate AppConfig.userName = "
				+ AppConfig.userName);

		// Both layouts must define bind_fragment and bind_back, because init and onClick look
		// those ids up by name whichever layout was chosen.
		if (AppConfig.ISPORTRAIT) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(AppConfig.resourceId(this,
					"sy_bind_phone_activity_port", "layout"));
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(AppConfig.resourceId(this, "sy_bind_phone_activity",
					"layout"));
		}
		init();
	}

	private void init() {
		bind_fragement = (FrameLayout) findViewById(AppConfig.resourceId(this,
				"bind_fragment", "id"));
		back = (ImageView) findViewById(AppConfig.resourceId(this,
				"bind_back", "id"));
		account = getIntent().getStringExtra("account");
		back.setOnClickListener(this);
		if (AppConfig.LoginPhone.equals("")) {
			setDefaultFragement();
		} else {//显示绑定手机界面
		    
			setShowBindStatusFragment();
		}
	}

	private void setShowBindStatusFragment() {
		Log.d("goinBind", "sucess");
		rebind_frag();
	}

	private void setDefaultFragement() {

		bind_frag();

	}

	private void bind_frag() {

		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		bindphonefragment = new PhoneBindFragment();
		Bundle bundle = new Bundle();
		bundle.putString("account_data", accounts);
		bindphonefragment.setArguments(bundle);
		// replace removes whatever fragment already sits in bind_fragment, so only one of the two
		// fragments is shown at a time.
		transaction.replace(
				AppConfig.resourceId(this, "bind_fragment", "id"),
				bindphonefragment);
		transaction.commit();
		

	}

	
	private void rebind_frag() {

		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		sy_phBindShowFragment = new PhoneBindShowFragment();
		Bundle bundle = new Bundle();
		bundle.putString("account_data", accounts);
		sy_phBindShowFragment.setArguments(bundle);
		transaction.replace(
				AppConfig.resourceId(this, "bind_fragment", "id"),
				sy_phBindShowFragment);
		transaction.commit();
		

	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == AppConfig.resourceId(this, "bind_back", "id")) {
			
			finish();
		}

	}

	/**
	 * Public so other code can post to it. Only what 123 is handled, and every other code falls
	 * through to default and is ignored.
	 */
	public Handler bindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123:
				Log.d("bangdingchenggong", "zhunbeitiao");

				// The fragment is created only to reach its HelperHandler field; it is not added
				// to any FragmentManager here.
				LittleHelperAccountFragment littleHelperAccountFragment = new LittleHelperAccountFragment();
				Handler handler = littleHelperAccountFragment.HelperHandler;
				sendData(121,
						"success", handler);

				break;

			default:
				break;
			}
		};
	};
}
