/*
 * Callbacks with empty bodies; callers subclass and override only the ones they need.
 */
package com.taldalia.game.common;

/**
 * 登录、注册和支付的回调, 需要的方法由调用方覆盖
 */
public class ApiListenerInfo {

	public void onSuccess(Object obj) {
	}

	public void onRegistFail(String obj) {
	}

	public void onRegistSucces(Object obj) {
	}
}
