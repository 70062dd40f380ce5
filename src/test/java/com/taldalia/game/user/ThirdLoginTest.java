/*
 * Covers QQ and WeChat login from the main login page. The QQ tests either sign a user into the
 * Tencent stub or leave nobody signed in. They then check the result handed back, the saved
 * account and a broadcast the app sends. The WeChat test checks that login is refused until a
 * package named com.tencent.mm is installed, and that it is then sent to that package as a
 * SendAuth request.
 */
package com.taldalia.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.taldalia.SdkTestBase;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.utils.rsa.Sy_Seference;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class ThirdLoginTest extends SdkTestBase {

    private static boolean floatBallClosed() {
        // Scans every broadcast Robolectric recorded for the application; an intent without a msg
        // extra reads as 0 and never matches 2222.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.taldalia.game.ACTIVE_NUMBER".equals(intent.getAction()) && intent.getIntExtra("msg", 0) == 2222) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void qqUserSignedInReachesGame() throws Exception {
        AppConfig.IfService = 1;
        // The signed-in user is held statically by the Tencent stub, so the finally block signs
        // out to keep it away from other tests.
        Tencent.signIn("OPENID42", "TOKEN42", "7776000", "小明");
        try {
            MainLoginActivity main = openLoginPage();
            click(main, "qq_login");
            assertTrue(floatBallClosed());
            JSONObject json = new JSONObject(results.get(0));
            assertEquals(AppConfig.userName, json.getString("account_name"));
            assertEquals(AppConfig.Account_id, json.getString("account"));
            HashMap<String, Object> saved = Sy_Seference.getUserInfo(Sy_Seference.getAccountList(main, true).get(0));
            assertEquals("小明", saved.get("nickName"));
            // The saved password is the openid with a QQ_ prefix.
            assertEquals("QQ_OPENID42", saved.get("password"));

            main = openLoginPage();
            click(main, "qq_login");
            // The stub's third_login finds the account by openid, so a second QQ login gives back
            // the same account id.
            assertEquals(json.getString("account"), new JSONObject(results.get(1)).getString("account"));
        } finally {
            Tencent.signOut();
        }
    }

    @Test
    public void qqNobodySignedInLogsNobodyIn() throws Exception {
        MainLoginActivity main = openLoginPage();
        click(main, "qq_login");
        assertTrue(results.isEmpty());
        assertFalse(AppConfig.isLogin);
        assertFalse(floatBallClosed());
    }

    @Test
    public void weChatLoginNeedsTheClient() throws Exception {
        MainLoginActivity main = openLoginPage();
        click(main, "wx_login");
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(main.isFinishing());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package with that name with Robolectric's package manager, so the client
        // check now passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        click(main, "wx_login");
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals(AppConfig.uuid, req.state);
        assertTrue(main.isFinishing());
    }
}
