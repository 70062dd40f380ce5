/*
 * Collects the old and new password, checks them locally, and sends the change for
 * AppConfig.userName through SiJiuSDK.oldpwdchangePassword. The result arrives as an
 * OldPwdChangePwdMessage and is turned into codes 411 to 414 on changePwdhandler, which shows a
 * toast for each. On 411 it stores the new password in AppConfig.newpassword and posts what 12 to
 * the host activity's handler, which saves the password locally. The fragment must be hosted by
 * ChangePassword, because onCreateView casts getActivity() to that class.
 */
package com.taldalia.game.user;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.config.AppConfig;
import com.taldalia.game.http.ApiAsyncTask;
import com.taldalia.game.http.ApiRequestListener;
import com.taldalia.game.sdk.SiJiuSDK;

import java.util.HashMap;

// 密码修改fragment
@SuppressLint("HandlerLeak")
public class ChangePassword_f_fragment extends Fragment implements
		View.OnClickListener {

	private EditText edit_changepwd_new, edit_changepwd_old;
	private Button btn_changepwd;
	private View view;
	private TextView changepwd_account;
	/**
	 * Filled from the input fields on each click and kept in fields, so the request callback and
	 * changePwdhandler see the values that were sent.
	 */
	public String oldpassword;
	private String newpassword;

	private OldPwdChangePwdMessage oldPwdChangePwdMessage;
	private ApiAsyncTask oldpwdChangepwdTask;
	private Handler handler_Change_f;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(AppConfig.resourceId(this.getActivity(),
				"change_password_fragment", "layout"), container, false);
		init();
		// handler_Change_f receives what 12 after a successful change; it is the handler of the
		// ChangePassword activity that holds this fragment.
		ChangePassword cp = (ChangePassword) getActivity();
		handler_Change_f = cp.handler;
		return view;
	}

	private void init() {
		changepwd_account = (TextView) view.findViewById(AppConfig
				.resourceId(this.getActivity(), "changepwd_account", "id"));
		edit_changepwd_old = (EditText) view.findViewById(AppConfig
				.resourceId(this.getActivity(), "edit_changepwd_old", "id"));
		edit_changepwd_new = (EditText) view.findViewById(AppConfig
				.resourceId(this.getActivity(), "edit_changepwd_new", "id"));
		btn_changepwd = (Button) view.findViewById(AppConfig.resourceId(
				this.getActivity(), "btn_changepwd", "id"));

		btn_changepwd.setOnClickListener(this);
		changepwd_account.setText(AppConfig.userName);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppConfig.resourceId(this.getActivity(), "btn_changepwd", "id")) {

			newpassword = edit_changepwd_new.getText().toString();
			oldpassword = edit_changepwd_old.getText().toString();
			
			// Empty fields stop here with a toast. Input is not trimmed, so a value made only of
			// spaces passes this check.
			if(newpassword.equals("")||oldpassword.equals("")){
				
				Toast.makeText(this.getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
			
			}else {
				
				// Identical old and new passwords are refused before any request is made. For
				// example, old "abc" and new "abc" only shows the toast.
				if(!newpassword.equals(oldpassword)){
					 
					changePassword();
				}else {
					
					Toast.makeText(this.getActivity(), "修改后密码与原密码不能一样", Toast.LENGTH_SHORT).show();
				}
			}
			
		}

	}

	private void changePassword() {
		// Failure paths re-enable the button; on success it stays disabled, so a finished change
		// cannot be submitted again from this screen.
		btn_changepwd.setClickable(false);
		oldpwdChangepwdTask = SiJiuSDK.get().oldpwdchangePassword(
				this.getActivity(), AppConfig.appId, AppConfig.ver_id,
				newpassword, oldpassword, AppConfig.userName, AppConfig.appKey,
				new ApiRequestListener() {

					@Override
					public void onSuccess(Object obj) {
						Log.d("oldPwsswordChangePassword_obj=",""+obj);
						// A null result becomes code 413. Otherwise isSuccess picks 411 or 412,
						// and the server's message travels in msg.obj.
						if (obj != null) {
							oldPwdChangePwdMessage = (OldPwdChangePwdMessage) obj;
							boolean isSuccess = oldPwdChangePwdMessage
									.isSuccess();
							String tipMsg = oldPwdChangePwdMessage.getMessage();
							if (isSuccess) {
								sendData(411, tipMsg, changePwdhandler);
							} else {
								btn_changepwd.setClickable(true);
								sendData(412, tipMsg, changePwdhandler);
							}
						} else {
							btn_changepwd.setClickable(true);
							sendData(413, "更改密码失败", changePwdhandler);
						}

					}

					@Override
					public void onError(int statusCode) {
						btn_changepwd.setClickable(true);
						sendData(414, "网络连接错误", changePwdhandler);

					}
				});

	}

	/**
	 * obtainMessage takes a pooled Message already bound to the given handler, and sendToTarget
	 * queues it on that handler's looper. handleMessage then runs on the handler's thread, not the
	 * caller's.
	 */
	public void sendData(int num, Object o, Handler handler) {

		Message msg = handler.obtainMessage();
		msg.what = num;
		msg.obj = o;
		msg.sendToTarget();

	}

	public void showMsg(String msg) {
		Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Codes 411 and 412 show the server text from msg.obj, while 413 and 414 show fixed texts and
	 * ignore msg.obj.
	 */
	private Handler changePwdhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 411:
				showMsg(msg.obj.toString());

				HashMap<String, Object> userInfo = new HashMap<String, Object>();
				
				// Must be set before posting 12, because ChangePassword.ChangeSf reads
				// AppConfig.newpassword when it saves. The empty userInfo map only fills msg.obj,
				// and the receiving handler never reads it.
				AppConfig.newpassword = newpassword;
				sendData(12, userInfo, handler_Change_f);
				break;
			case 412:
				showMsg(msg.obj.toString());
				break;
			case 413:
				showMsg("更改密码失败");
				break;

			case 414:

				showMsg("网络连接失败，请检查您的网络连接");
				break;
			}
		};
	};

}
