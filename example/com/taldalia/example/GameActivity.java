/*
 * Puts the SDK inside a game screen. onCreate registers a login-result listener on the TaldaLiaSDK
 * singleton, initializes the SDK with this activity, then asks its user part to log in. Every
 * later lifecycle callback, including new intents and activity results, is passed to the SDK after
 * the platform's own handling runs.
 */
package com.taldalia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taldalia.sdk.TaldaLiaSDK;

/**
 * 接入SDK的游戏(宿主的部分): 设置登录回调, 初始化SDK后登录, 把生命周期转给SDK
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before init and login, so the listener is already in place when those calls
        // run; here it only prints the result text.
        TaldaLiaSDK.getInstance().setLoginResultListener(new TaldaLiaSDK.LoginResultListener() {
            @Override
            public void onLoginResult(String result) {
                System.out.println("[game] login result: " + result);
            }
        });
        // Init takes this activity and is called before getUser().login(); the host keeps that
        // order.
        TaldaLiaSDK.getInstance().init(this);
        TaldaLiaSDK.getInstance().getUser().login();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TaldaLiaSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaldaLiaSDK.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TaldaLiaSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TaldaLiaSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaldaLiaSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TaldaLiaSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TaldaLiaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
