/*
 * Shows the user name after fast registration and closes itself after a countdown. A background
 * thread posts AUTO_FINISH to FastLoginHandler about every 900 ms while flag is true. The handler
 * writes the remaining count into finishButton and finishes the activity once the count drops
 * below zero. The back image and finishButton close the screen at once, and bindPhoneButton opens
 * BindPhoneActivity only when AppConfig.isLogin is true.
 */
package com.taldalia.game.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.common.BaseActivity;
import com.taldalia.game.config.AppConfig;

//快速注册
public class FastLoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView showUserName;
	private Button finishButton, bindPhoneButton;
	private ImageView sy_fastlogin_back;
	/**
	 * Cleared only by FastLoginHandler. The timer thread reads it after each sleep and leaves its
	 * loop once it is false.
	 */
	private boolean flag=true;
	private final int AUTO_FINISH = 12345;
	/**
	 * The first six messages show 5, 4, 3, 2, 1 and 0. The seventh sees -1, clears flag and
	 * finishes, so the screen closes about 6 × 900 ms after the first tick.
	 */
	private int countdown=5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "sy_fast_login", "layout"));
		init();
		// 倒计时结束后自动退出
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (flag) {
					FastLoginHandler.sendEmptyMessage(AUTO_FINISH);
					try {
						Thread.sleep(900);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();

	}

	private void init() {
		showUserName = (TextView) findViewById(AppConfig.resourceId(this,
				"show_username", "id"));
		sy_fastlogin_back = (ImageView) findViewById(AppConfig.resourceId(this,
				"sy_fastlogin_back", "id"));
		finishButton = (Button) findViewById(AppConfig.resourceId(this,
				"finishButton", "id"));
		bindPhoneButton = (Button) findViewById(AppConfig.resourceId(this,
				"bindPhoneButton", "id"));

		showUserName.setText(AppConfig.userName);
		sy_fastlogin_back.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		bindPhoneButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppConfig
				.resourceId(this, "sy_fastlogin_back", "id")) {
			finish();
		} else if (v.getId() == AppConfig.resourceId(this, "finishButton",
				"id")) {
			finish();
		} else if (v.getId() == AppConfig.resourceId(this,
				"bindPhoneButton", "id")) {
			if (AppConfig.isLogin == true) {
				Intent intents = new Intent();
				Bundle myAccount = new Bundle();
				// The user name is passed under key_account. BindPhoneActivity reads the account
				// extra and uses AppConfig.userName for its fragments.
				myAccount.putString("key_account", AppConfig.userName);
				intents.putExtras(myAccount);
				intents.setClass(FastLoginActivity.this, BindPhoneActivity.class);
				startActivity(intents);
				// Finishing here removes the countdown screen from the back stack, so leaving
				// BindPhoneActivity does not return to it.
				finish();
			}
		}

	}

	// 快速注册+倒计时
	private Handler FastLoginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case AUTO_FINISH:
				if (countdown >= 0) {
					finishButton.setText("下次再说(" + countdown + ")");
				} else {
					flag=false;
					finish();
				}
				// Decremented after the check, so the value shown is the one before this tick. For
				// example, when the label shows 0, countdown becomes -1 and the next message
				// finishes the activity.
				countdown--;
				break;
			}

		}
	};

}
