/*
 * Shows the customer-service screen with the user name taken from the username intent extra, plus
 * two contact buttons. The QQ button opens the mqqwpa chat URI built from AppConfig.kf_QQ with
 * ACTION_VIEW. The phone button opens the dialer with phoneNum, and the back image finishes the
 * activity.
 */
package com.taldalia.game.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.common.BaseActivity;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.utils.SYLog;

/**
 * 客服中心
 */
public class CustomerServiceActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView showUserName;
	private String username;
	private ImageView customer_service_back;
	private Button qq_service, phone_service;
	/**
	 * Built when the activity object is constructed, so it uses whatever AppConfig.kf_QQ holds at
	 * that moment. An empty kf_QQ leaves the URI ending in uin= with no number.
	 */
	private String url = "mqqwpa://im/chat?chat_type=wpa&uin="
			+ AppConfig.kf_QQ;
	private String phoneNum = "000-55501234";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		username = getIntent().getStringExtra("username");
		SYLog.d("sy_customer_service=" + username);
		setContentView(AppConfig.resourceId(this, "sy_customer_service",
				"layout"));
		init();

	}

	private void init() {
		showUserName = (TextView) findViewById(AppConfig.resourceId(this,
				"sy_service_username", "id"));
		customer_service_back = (ImageView) findViewById(AppConfig.resourceId(
				this, "sy_service_back", "id"));
		qq_service = (Button) findViewById(AppConfig.resourceId(this,
				"sy_service_qq", "id"));

		phone_service = (Button) findViewById(AppConfig.resourceId(this,
				"sy_service_phone", "id"));

		showUserName.setText(username);
		// With an empty kf_QQ the button keeps its layout text, but a click still starts the chat
		// URI.
		if (!AppConfig.kf_QQ.equals("")) {
			qq_service.setText("客服QQ:" + AppConfig.kf_QQ);
		}
		customer_service_back.setOnClickListener(this);
		qq_service.setOnClickListener(this);
		phone_service.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == AppConfig.resourceId(this, "sy_service_back", "id")) {
			finish();
		} else if (v.getId() == AppConfig.resourceId(this,
				"sy_service_qq", "id")) {
			// startActivity throws ActivityNotFoundException when no installed app handles the
			// mqqwpa scheme, and no catch surrounds this call.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url)));
		} else if (v.getId() == AppConfig.resourceId(this,
				"sy_service_phone", "id")) {
			// ACTION_DIAL only puts the number into the dialer, so no call permission is needed
			// and the user places the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + phoneNum)));

		}
	}

}
