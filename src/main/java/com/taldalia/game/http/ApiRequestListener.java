/*
 * Receives a server reply, as ApiAsyncTask delivers it on the main thread: either the parsed
 * object, or the HTTP status with 0 for connection failures.
 */
package com.taldalia.game.http;

public interface ApiRequestListener {

	void onSuccess(Object obj);

	void onError(int statusCode);
}
