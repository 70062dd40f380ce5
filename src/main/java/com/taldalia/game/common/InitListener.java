/*
 * Receives the init outcome and, separately, the result of the real-name check, which carries an
 * age or a code.
 */
package com.taldalia.game.common;

/**
 * 初始化及实名认证的回调
 */
public interface InitListener {

	void Success(String s);

	void fail(String s);

	void realNameFail(int code);

	void realNameSuccess(int age);
}
