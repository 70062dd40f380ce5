/*
 * Defines an onLogout callback that ignores its argument and does nothing.
 */
package com.taldalia.game.common;

public class UserApiListenerInfo {

	public void onLogout(Object obj) {
	}
}
