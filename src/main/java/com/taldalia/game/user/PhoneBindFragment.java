/*
 * Binds a phone number to the account named by the "account_data" argument, with one click handler
 * serving both the send-code and confirm buttons. On a "success" bind reply it stores the phone in
 * AppConfig.LoginPhone and resaves the account's entry with the new phone. Once that save
 * succeeds, it either ends the rebind flow or hands the phone to the hosting BindPhoneActivity.
 * onCreateView must run before any click, since it fills the account and input fields that onClick
 * reads.
 */
package com.taldalia.game.user;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.taldalia.game.common.LoginMessageInfo;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.http.ApiRequestListener;
import com.taldalia.game.sdk.SiJiuSDK;
import com.taldalia.game.utils.rsa.Sy_Seference;

import java.util.HashMap;
import java.util.List;

//绑定手机
public class PhoneBindFragment extends Fragment implements View.OnClickListener {

	private EditText bind_phonenumber, bind_identify;
	private String account;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(AppConfig.resourceId(getActivity(), "sy_bind_phone_fragment", "layout"), container,
				false);
		// The arguments must carry "account_data" before the fragment is shown, as
		// Verification_Phone_Activity sets them; this is the account bound and resaved.
		account = getArguments().getString("account_data");
		bind_phonenumber = (EditText) view.findViewById(AppConfig.resourceId(getActivity(), "bind_phonenumber", "id"));
		bind_identify = (EditText) view.findViewById(AppConfig.resourceId(getActivity(), "bind_identify", "id"));
		view.findViewById(AppConfig.resourceId(getActivity(), "bind_getidentify_button", "id")).setOnClickListener(this);
		view.findViewById(AppConfig.resourceId(getActivity(), "bind_confirm", "id")).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String phone = bind_phonenumber.getText().toString();
		String code = bind_identify.getText().toString();
		// The phone is checked before the buttons are told apart, so an empty phone stops both
		// sending a code and confirming; the code is required only for confirm.
		if (phone.equals("")) {
			showMsg("手机号不能为空");
		} else if (v.getId() == AppConfig.resourceId(getActivity(), "bind_getidentify_button", "id")) {
			SiJiuSDK.get().sendCode(phone, LoginActivity.answerListener(getActivity()));
		} else if (code.equals("")) {
			showMsg("验证码不能为空");
		} else {
			SiJiuSDK.get().bindPhone(account, phone, code, new ApiRequestListener() {
				@Override
				public void onSuccess(Object obj) {
					// The server's message is shown whether or not binding succeeded; only a
					// "success" result goes on to resave the account.
					LoginMessageInfo info = (LoginMessageInfo) obj;
					showMsg(info.getMessage());
					if ("success".equals(info.getResult())) {
						bindSuccess(info.getPhone());
					}
				}

				@Override
				public void onError(int statusCode) {
					showMsg("网络连接失败，请检查您的网络连接");
				}
			});
		}
	}

	// 绑定成功: 更新保存的账号, 通知绑定界面(更换绑定时通知显示手机的界面)
	private void bindSuccess(final String phone) {
		AppConfig.LoginPhone = phone;
		HashMap<String, Object> userInfo = new HashMap<String, Object>();
		// Keeps the last saved entry whose "account" matches; with no saved list or no match the
		// map stays empty and each field below is saved as the text "null".
		List<String> saved = Sy_Seference.getAccountList(getActivity(), true);
		for (int i = 0; saved != null && i < saved.size(); i++) {
			HashMap<String, Object> item = Sy_Seference.getUserInfo(saved.get(i));
			if (account.equals(item.get("account"))) {
				userInfo = item;
			}
		}
		Sy_Seference.savePreferenceData(getActivity(), account, "" + userInfo.get("password"), phone,
				"" + userInfo.get("longinToken"), account, "" + userInfo.get("loginType"),
				"" + userInfo.get("nickName"), "" + userInfo.get("loginTimes"), new ApiRequestListener() {
					@Override
					public void onSuccess(Object obj) {
						// The flag is cleared first, so a later bind through this fragment takes
						// the BindPhoneActivity path unless something sets it again.
						if (AppConfig.isRebind) {
							AppConfig.isRebind = false;
							new PhoneBindShowFragment().showHandler.sendEmptyMessage(AppConfig.REBINDFLAG);
							getActivity().finish();
						} else {
							// Outside the rebind flow the host must be a BindPhoneActivity, and
							// code 123 with the phone goes to its bindHandler through sendData.
							BindPhoneActivity activity = (BindPhoneActivity) getActivity();
							activity.sendData(123, phone, activity.bindHandler);
						}
					}

					@Override
					public void onError(int statusCode) {
					}
				});
	}

	private void showMsg(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
