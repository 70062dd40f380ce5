/*
 * Covers the login paths end to end: account and password login after a fast registration, fast
 * login with its countdown, phone login with an SMS code, and the phone-state permission request
 * on the main login page. Each test drives the screens through next and click and reads the game's
 * login results from results.
 */
package com.taldalia.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.taldalia.SdkTestBase;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.utils.rsa.Sy_Seference;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.stub.SdkServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class LoginTest extends SdkTestBase {

    @Test
    public void accountLoginReachesGame() throws Exception {
        fastLogin();
        String name = AppConfig.userName;
        // The password comes from the first saved entry, the account fastLogin just created.
        String password = "" + Sy_Seference.getUserInfo(Sy_Seference.getAccountList(game, true).get(0)).get("password");
        // Clearing drops the fast-login result, so that results.get(0) below belongs to this
        // login.
        results.clear();
        TaldaLiaSDK.getInstance().getUser().login();
        MainLoginActivity main = next(game, MainLoginActivity.class);
        assertTrue(MainLoginActivity.getAccountArray(main).contains(name));
        click(main, "user_login");
        LoginActivity login = next(main, LoginActivity.class);
        type(login, "edit_user", name);
        click(login, "login");
        assertEquals("账号或密码不能为空", toast());
        type(login, "edit_pwd", password + "x");
        click(login, "login");
        assertEquals("用户名或密码错误", toast());
        // Neither rejected attempt may reach the game.
        assertTrue(results.isEmpty());
        type(login, "edit_pwd", password);
        click(login, "login");
        JSONObject json = new JSONObject(results.get(0));
        assertEquals(name, json.getString("account_name"));
        assertEquals(AppConfig.Account_id, json.getString("account"));
        assertTrue(json.getString("tick").length() > 0 && json.getLong("ts") > 0);
        assertTrue(login.isFinishing());
        // Logging in again with the same account replaces its saved entry instead of adding one,
        // so the list holds exactly one name.
        assertEquals(Collections.singletonList(name), Sy_Seference.getAccountList(login, false));
    }

    @Test
    public void fastLoginShowsNameAndCountsDown() throws Exception {
        FastLoginActivity fast = fastLogin();
        // Fast-registration names are two capital letters followed by six digits.
        assertTrue(AppConfig.userName.matches("[A-Z]{2}\\d{6}"));
        assertEquals(AppConfig.userName, new JSONObject(results.get(0)).getString("account_name"));
        assertEquals(AppConfig.userName, text(fast, "show_username"));
        assertTrue(logged("onRegistSucces  result = success method = register"));
        // Waits in real time, up to 100 rounds of 100 ms or about ten seconds, running the main
        // looper each round so the countdown's posted steps execute until the screen finishes.
        for (int i = 0; i < 100 && !fast.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fast.isFinishing());
        assertEquals("下次再说(0)", text(fast, "finishButton"));
    }

    @Test
    public void phoneLoginWithCode() throws Exception {
        MainLoginActivity main = openLoginPage();
        click(main, "phone_login");
        LoginActivity login = next(main, LoginActivity.class);
        click(login, "btn_idfcode");
        assertEquals("手机号不能为空", toast());
        type(login, "edit_ph_fragment", "13800000001");
        click(login, "btn_idfcode");
        assertEquals("验证码已发送", toast());
        String code = SdkServerStub.smsCode("13800000001");
        // Picks a wrong code that surely differs from the one the stub issued: "111111" if the
        // real code is "000000", otherwise "000000".
        type(login, "edit_idfcode", code.equals("000000") ? "111111" : "000000");
        click(login, "btn_ph_login");
        assertEquals("验证码错误", toast());
        assertTrue(results.isEmpty());
        type(login, "edit_idfcode", code);
        click(login, "btn_ph_login");
        assertEquals("13800000001", new JSONObject(results.get(0)).getString("account_name"));
        assertEquals("13800000001", AppConfig.LoginPhone);
    }

    @Test
    public void mainLoginAsksForPhoneState() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainLoginActivity main = openLoginPage();
        Intent bridge = null;
        // The permission request starts asynchronously, so the loop settles up to 300 times until
        // an activity start appears.
        for (int i = 0; i < 300 && bridge == null; i++) {
            settle();
            bridge = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(bridge);
        assertEquals("com.yanzhenjie.permission.bridge.BridgeActivity", bridge.getComponent().getClassName());

        // With the permission granted, a fresh login page must start nothing further.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TaldaLiaSDK.getInstance().getUser().login();
        main = next(game, MainLoginActivity.class);
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
