/*
 * Declares the account operations the game calls on the SDK's user object: login variants, logout,
 * account center, extra role data and various queries. TaldaLiaSDK.getUser returns the instance
 * that init created, so these calls need init to have run first.
 */
package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * 渠道用户插件
 */
public interface IUser {

    void login();

    void loginCustom(String key);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData data);

    void exit();

    void postGiftCode(String code);

    void realName();

    void realNameRegister();

    void queryAntiAddiction();

    void queryProducts();

    void userExtraMethodEntrance(int methodId);

    void SpecialPrivilegeDetection(int type);

    void queryAge(int type);

    void queryBindPhone(int type);

    String querySwitchStatus(JSONObject params);

    boolean isSupportMethod(String methodName);

    String getSubChannel(Context context);

    String getCurrChannel(Context context);
}
