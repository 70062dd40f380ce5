/*
 * Process-wide mutable settings shared by every SDK class through static fields: app
 * configuration, server switches, the current login and flags passed between screens.
 * Syyx.initInterface fills the first group, its init reply fills the switches, and
 * LoginActivity.loginSuccess fills the login fields.
 */
package com.taldalia.game.config;

import android.content.Context;

/**
 * SDK的全局配置与登录状态. 应用参数和服务器地址由Syyx.initInterface从assets中的配置文件读入,
 * QQ/微信开关和客服QQ来自服务器的初始化应答.
 */
public class AppConfig {

	public static String appId = "";
	public static String appKey = "";
	public static String ver_id = "";
	public static String QQAPP_ID = "";
	public static String WXAPP_ID = "";
	public static String SERVER_URL = "";

	// 服务器初始化应答: "1" 开启
	public static String QQ_STATUS = "0";
	public static String WeChat_STATUS = "0";
	public static String kf_QQ = "";

	// 登录状态
	public static String Account_id = "";
	public static String userName = "";
	public static String LoginPhone = "";
	public static String newpassword = "";
	public static boolean isLogin = false;
	/**
	 * Set together with isLogin by loginSuccess, to 1 and true.
	 */
	public static int IsLogin = 0;
	public static int IfService = 0;

	public static boolean ISPORTRAIT = true;
	/**
	 * LoginActivity reads this as its mode and then clears it, so each value affects only one
	 * screen.
	 */
	public static String isFromFistRegist = "";
	public static boolean isFromMainLoginActivity = false;
	public static boolean isFromFastLoginLogicActivity = false;
	public static boolean isRebind = false;
	public static final int REBINDFLAG = 1001;
	public static String uuid = "";

	/**
	 * Looks up a resource by name at runtime and returns 0 when none matches; every SDK view and
	 * layout shown here is found this way.
	 */
	public static int resourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
