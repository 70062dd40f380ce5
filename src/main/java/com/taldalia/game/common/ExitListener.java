/*
 * Callback pair for the exit dialog: the confirm button reports success and the cancel button
 * reports failure.
 */
package com.taldalia.game.common;

public interface ExitListener {

	void ExitSuccess(String s);

	void fail(String s);
}
