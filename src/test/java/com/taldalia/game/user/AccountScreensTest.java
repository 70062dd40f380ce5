/*
 * Drives the change-password and customer-service screens after the game starts. The password test
 * fast-logs-in an account, reads its password back from the saved list and checks each rejected
 * input before a successful change resaves the password and closes the screen. The
 * customer-service test checks the shown name and QQ and the intents its buttons start.
 */
package com.taldalia.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldalia.SdkTestBase;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.utils.rsa.Sy_Seference;
import com.taldalia.stub.SdkServerStub;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountScreensTest extends SdkTestBase {

    /**
     * Reads entry 0 of the saved list, which is the account saved most recently: the one fastLogin
     * created, or the one just resaved.
     */
    private static String savedPassword(ChangePassword screen) {
        return "" + Sy_Seference.getUserInfo(Sy_Seference.getAccountList(screen, true).get(0)).get("password");
    }

    private static void change(ChangePassword screen, String oldPassword, String newPassword) throws Exception {
        type(screen, "edit_changepwd_old", oldPassword);
        type(screen, "edit_changepwd_new", newPassword);
        click(screen, "btn_changepwd");
    }

    @Test
    public void changePasswordResavesAccountAndCloses() throws Exception {
        fastLogin();
        ChangePassword screen = buildActivity(ChangePassword.class);
        String password = savedPassword(screen);
        assertEquals(AppConfig.userName, text(screen, "changepwd_account"));
        change(screen, "", "");
        assertEquals("密码不能为空", toast());
        change(screen, password, password);
        assertEquals("修改后密码与原密码不能一样", toast());
        // Each rejected change must leave the screen open; only the successful change below
        // finishes it.
        change(screen, password + "x", "newpass1");
        assertEquals("原密码错误", toast());
        assertFalse(screen.isFinishing());

        change(screen, password, "newpass1");
        assertEquals("密码修改成功", toast());
        assertEquals("newpass1", savedPassword(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customerServiceShowsQqAndDials() throws Exception {
        startGame();
        Intent start = new Intent(game, CustomerServiceActivity.class).putExtra("username", "TE000001");
        CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class, start).setup().get();
        assertEquals("TE000001", text(screen, "sy_service_username"));
        assertEquals("客服QQ:" + SdkServerStub.kfQQ, text(screen, "sy_service_qq"));
        click(screen, "sy_service_qq");
        // Each click's started intent is taken right after the click, so the QQ and dial intents
        // are checked separately.
        Intent qq = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + SdkServerStub.kfQQ, qq.getDataString());
        click(screen, "sy_service_phone");
        Intent phone = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, phone.getAction());
        assertEquals("tel:000-55501234", phone.getDataString());
        click(screen, "sy_service_back");
        assertTrue(screen.isFinishing());
    }
}
