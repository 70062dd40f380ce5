/*
 * Writes debug messages to the Android log under the fixed tag "SYLog".
 */
package com.taldalia.game.utils;

import android.util.Log;

public class SYLog {

	public static final String TAG = "SYLog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
