/*
 * Implements IUser for this channel by forwarding calls to the static methods of
 * TaldaLiaOfficialSDK. The constructor starts Syyx initialization with the params held by
 * TaldaLiaSDK. The methods with empty bodies, and those returning false or null, do nothing here.
 * isSupportMethod answers from the supportedMethods list.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.taldalia.sdk.utils.Arrays;

import org.json.JSONObject;

/**
 * IUser implementation that delegates to TaldaLiaOfficialSDK. Methods with empty bodies do nothing
 * for this channel.
 */
public class TaldaLiaOfficialUser implements IUser {

    public TaldaLiaOfficialUser(Activity activity) {

        // Any exception from initialization is printed and swallowed, so the object is still
        // constructed even when Syyx setup failed.
        try {
            // 初始化
            TaldaLiaOfficialSDK.getInstance().initSDK(TaldaLiaSDK.getInstance().getSDKParams());
            Log.d("TaldaLiaSDK_taldalia", "taldalia_s initSDK====");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the methods this channel reports as supported. "logout" is not listed, so
     * isSupportMethod("logout") returns false even though logout() forwards to Syyx.
     */
    private String[] supportedMethods = {"login", "switchLogin", "exit", "realName", "submitExtraData",
            "getSubChannel", "getCurrChannel"};

    @Override
    public void login() {
        Log.d("TaldaLiaSDK_taldalia", "taldalia_s login====");
        TaldaLiaOfficialSDK.login();

    }

    @Override
    public void loginCustom(String key) {

    }

    @Override
    public void switchLogin() {
        TaldaLiaOfficialSDK.switchLgoin();

    }

    @Override
    public boolean showAccountCenter() {
        // Returns false because no account center is opened for this channel.
        return false;
    }

    @Override
    public void logout() {
        TaldaLiaOfficialSDK.logout();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        Log.d("TaldaLiaSDK_taldalia", "taldalia_s submitExtraData====");
        TaldaLiaOfficialSDK.submitGameData(data);

    }

    @Override
    public void exit() {
        TaldaLiaOfficialSDK.exit();

    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void realName() {
        TaldaLiaOfficialSDK.realName();
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void queryProducts() {

    }

    @Override
    public void userExtraMethodEntrance(int methodId) {

    }

    @Override
    public void SpecialPrivilegeDetection(int type) {

    }

    @Override
    public void queryAge(int type) {

    }

    @Override
    public void queryBindPhone(int type) {

    }

    @Override
    public String querySwitchStatus(JSONObject params) {
        return null;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Matching is done by the project's own Arrays.contain helper, not by java.util.Arrays.
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public String getSubChannel(Context context) {
        // The id is converted with String.valueOf; for example, 12 becomes "12".
        return String.valueOf(TaldaLiaSDK.getInstance().getSubChannelId());
    }

    @Override
    public String getCurrChannel(Context context) {
        return String.valueOf(TaldaLiaSDK.getInstance().getCurrChannelId());
    }

}
