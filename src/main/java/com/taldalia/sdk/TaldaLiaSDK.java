/*
 * Serves as the single process-wide entry point for the game: init stores the game activity, loads
 * taldalia_sdk.properties from assets into SDKParams and creates the user object. The game then
 * registers a LoginResultListener for login results and an ActivityCallbackAdapter to receive its
 * forwarded lifecycle calls. init must come first, since the getters read the state it sets.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * 游戏接入的SDK入口: 读取SDK参数, 创建当前渠道的用户插件, 转发游戏Activity的生命周期.
 */
public class TaldaLiaSDK {

    /**
     * 游戏接收登录结果的回调
     */
    public interface LoginResultListener {
        void onLoginResult(String result);
    }

    private static final String SDK_PARAMS_FILE = "taldalia_sdk.properties";
    /**
     * Created on the first getInstance call and kept for the life of the process; init replaces
     * its state but not the instance.
     */
    private static TaldaLiaSDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private IUser user;
    private ActivityCallbackAdapter activityCallback;
    private LoginResultListener loginResultListener;

    private TaldaLiaSDK() {
    }

    public static TaldaLiaSDK getInstance() {
        if (instance == null) {
            instance = new TaldaLiaSDK();
        }
        return instance;
    }

    // 初始化: 先读取参数, 再创建渠道插件
    public void init(Activity activity) {
        context = activity;
        // init clears any registered lifecycle callback, so setActivityCallback must be called
        // after init for forwarding to work.
        activityCallback = null;
        Properties properties = new Properties();
        try {
            InputStream in = activity.getAssets().open(SDK_PARAMS_FILE);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            TaldaLiaLog.e("load " + SDK_PARAMS_FILE + " failed: " + e);
        }
        sdkParams = new SDKParams(properties);
        // Each init creates a new user object, replacing the one from any earlier init.
        user = new TaldaLiaOfficialUser(activity);
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Needs init to have stored an activity; before that, context is null.
     */
    public Application getApplication() {
        return context.getApplication();
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public IUser getUser() {
        return user;
    }

    public String getSDKVersionCode() {
        return sdkParams.getString("TaldaLia_SDKVersionCode");
    }

    public int getSubChannelId() {
        return sdkParams.getInt("TaldaLia_SubChannel");
    }

    public int getCurrChannelId() {
        return sdkParams.getInt("TaldaLia_Channel");
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public void setLoginResultListener(LoginResultListener listener) {
        loginResultListener = listener;
    }

    // 登录成功后把结果交给游戏
    public void onLoginResult(String result) {
        TaldaLiaLog.d("onLoginResult " + result);
        // Results that arrive while no listener is registered are only logged.
        if (loginResultListener != null) {
            loginResultListener.onLoginResult(result);
        }
    }

    public void onPause() {
        // Each lifecycle method forwards only when a callback is set and does nothing otherwise.
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(newIntent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
