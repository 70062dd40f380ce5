/*
 * Supplies empty lifecycle hooks so that a subclass overrides only the ones it needs; TaldaLiaSDK
 * forwards the game activity's lifecycle calls to the one instance set with setActivityCallback.
 */
package com.taldalia.sdk;

import android.content.Intent;

/**
 * 游戏Activity生命周期的回调, 需要的方法由子类覆盖
 */
public class ActivityCallbackAdapter {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onDestroy() {
    }
}
