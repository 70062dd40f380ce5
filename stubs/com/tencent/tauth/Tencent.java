/*
 * Stand-in for the QQ open SDK (not served by any registry): only the members the project calls.
 * No QQ client exists here: by default nobody is signed in and login answers onCancel. Only a test's
 * own call to signIn(..) signs a QQ user in; login and UserInfo then answer with that user.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static JSONObject signedInUser;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** For tests: the QQ user that the QQ client would sign in. */
    public static void signIn(String openId, String accessToken, String expiresIn, String nickname) {
        try {
            signedInUser = new JSONObject().put("openid", openId).put("access_token", accessToken)
                    .put("expires_in", expiresIn).put("nickname", nickname);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void signOut() {
        signedInUser = null;
    }

    public static JSONObject getSignedInUser() {
        return signedInUser;
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    /**
     * Unlike the SDK, which opens QQ and reports later, this answers at once: onCancel and -1 with
     * no signed-in user, else onComplete.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (signedInUser == null) {
            listener.onCancel();
            return -1;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", signedInUser.getString("openid"))
                    .put("access_token", signedInUser.getString("access_token"))
                    .put("expires_in", signedInUser.getString("expires_in")));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), ""));
        }
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * expiresIn is ignored here, unlike the SDK, which keeps the expiry.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }
}
