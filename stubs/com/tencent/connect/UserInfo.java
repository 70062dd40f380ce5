/* Stand-in for the QQ open SDK (not served by any registry): only the members the project calls. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    // The signed-in user's profile, when the token is that user's.
    public void getUserInfo(IUiListener listener) {
        // The QQ SDK fetches this profile over the network; this stub answers at once, with only
        // ret and nickname.
        JSONObject user = Tencent.getSignedInUser();
        if (user == null || !user.optString("openid").equals(token.getOpenId())
                || !user.optString("access_token").equals(token.getAccessToken())) {
            listener.onError(new UiError(100030, "token invalid", ""));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", user.getString("nickname")));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), ""));
        }
    }
}
