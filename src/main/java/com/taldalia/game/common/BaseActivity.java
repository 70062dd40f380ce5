/*
 * Shared base for SDK screens. It tracks every live instance in a static list and provides helpers
 * for toasts, random account text, checking whether a package is installed, and sending handler
 * messages.
 */
package com.taldalia.game.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * SDK界面的基类, lista 记录当前打开的界面
 */
public class BaseActivity extends Activity {

	/**
	 * Added to in onCreate and removed from in onDestroy, so it holds exactly the SDK activities
	 * that have been created and not yet destroyed.
	 */
	public static List<Activity> lista = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lista.add(this);
	}

	@Override
	protected void onDestroy() {
		lista.remove(this);
		super.onDestroy();
	}

	public void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	// 随机账号: 两个大写字母加六位数字
	public String ramrule() {
		Random random = new Random();
		// Two letters from 'A' plus 0..25, then a number from 100000 to 999999, so the result is
		// always eight characters, for example KQ482017.
		return "" + (char) ('A' + random.nextInt(26)) + (char) ('A' + random.nextInt(26))
				+ (100000 + random.nextInt(900000));
	}

	// 是否安装了微信
	public boolean isWeixinAvilible(Context context) {
		try {
			// Any flags other than 0 are unneeded; only the NameNotFoundException decides the
			// answer.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void sendData(int num, Object o, Handler handler) {
		// obtainMessage ties the message to handler, so sendToTarget queues it on that handler's
		// looper.
		Message msg = handler.obtainMessage();
		msg.what = num;
		msg.obj = o;
		msg.sendToTarget();
	}
}
