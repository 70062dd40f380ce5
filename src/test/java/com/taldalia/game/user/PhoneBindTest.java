/*
 * Drives phone binding through the SDK screens against SdkServerStub, taking each SMS code
 * straight from the stub. One test binds from the fast-login screen. The other rebinds: it
 * verifies the bound number on Verification_Phone_Activity and then binds a new one. Both check
 * the refusal toasts and where the number ends up: AppConfig.LoginPhone, the saved account and the
 * screens.
 */
package com.taldalia.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taldalia.SdkTestBase;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.utils.rsa.Sy_Seference;
import com.taldalia.stub.SdkServerStub;

import org.junit.Test;

public class PhoneBindTest extends SdkTestBase {

    /** The bind form of PhoneBindFragment, filled in with the code the server made. */
    private static void bind(Activity screen, String phone) throws Exception {
        // The code must be requested first, because the stub's send_code makes a new code for the
        // phone on every request.
        type(screen, "bind_phonenumber", phone);
        click(screen, "bind_getidentify_button");
        type(screen, "bind_identify", SdkServerStub.smsCode(phone));
        click(screen, "bind_confirm");
    }

    private BindPhoneActivity bindScreenAfterFastLogin() throws Exception {
        FastLoginActivity fast = fastLogin();
        click(fast, "bindPhoneButton");
        return next(fast, BindPhoneActivity.class);
    }

    @Test
    public void bindPhoneFromFastLogin() throws Exception {
        BindPhoneActivity screen = bindScreenAfterFastLogin();
        click(screen, "bind_getidentify_button");
        assertEquals("手机号不能为空", toast());
        type(screen, "bind_phonenumber", "13900000002");
        click(screen, "bind_getidentify_button");
        // Stub codes are six digits, so typing 111111 when the real code is 000000, and 000000
        // otherwise, always gives a wrong code.
        type(screen, "bind_identify", SdkServerStub.smsCode("13900000002").equals("000000") ? "111111" : "000000");
        click(screen, "bind_confirm");
        assertEquals("验证码错误", toast());
        // A refused bind leaves LoginPhone empty.
        assertEquals("", AppConfig.LoginPhone);

        bind(screen, "13900000002");
        assertEquals("绑定成功", toast());
        assertEquals("13900000002", AppConfig.LoginPhone);
        assertEquals("13900000002",
                Sy_Seference.getUserInfo(Sy_Seference.getAccountList(screen, true).get(0)).get("phoneNum"));
        assertTrue(logged("LittleHelperAccountFragment bind phone success"));
        click(screen, "bind_back");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rebindPhoneShowsNewNumber() throws Exception {
        bind(bindScreenAfterFastLogin(), "13900000003");
        // A newly built screen shows the user name and the number that was already bound.
        BindPhoneActivity screen = buildActivity(BindPhoneActivity.class);
        assertEquals(AppConfig.userName, text(screen, "show_username"));
        assertEquals("13900000003", text(screen, "show_phoneNumeber"));
        click(screen, "reBindPh");
        Verification_Phone_Activity verify = next(screen, Verification_Phone_Activity.class);
        assertEquals("13900000003", text(verify, "verification_phoneNumber"));
        click(verify, "verification_getidentify");
        String code = SdkServerStub.smsCode("13900000003");
        // A wrong code is refused but stays stored in the stub, so the right code typed next still
        // passes; a code that passes is then removed.
        type(verify, "verification_identify", code.equals("000000") ? "111111" : "000000");
        click(verify, "verification_confirm");
        assertEquals("验证码错误", toast());
        type(verify, "verification_identify", code);
        click(verify, "verification_confirm");

        bind(verify, "13900000004");
        assertTrue(verify.isFinishing());
        // The earlier screen shows the new number without being rebuilt.
        assertEquals("13900000004", text(screen, "show_phoneNumeber"));
        assertEquals("13900000004", AppConfig.LoginPhone);
    }
}
