/*
 * Holds a handler that takes messages with what 121, carrying a phone-binding result, and only
 * logs them.
 */
package com.taldalia.game.user;

import android.app.Fragment;
import android.os.Handler;
import android.os.Message;

import com.taldalia.game.utils.SYLog;

//小助手账号页
public class LittleHelperAccountFragment extends Fragment {

	/**
	 * 121: 手机绑定的结果
	 */
	public Handler HelperHandler = new Handler() {
		// Made with the no-argument Handler constructor, so messages run on the looper of the
		// thread that created the fragment; codes other than 121 are ignored.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 121) {
				SYLog.d("LittleHelperAccountFragment bind phone " + msg.obj);
			}
		}
	};
}
