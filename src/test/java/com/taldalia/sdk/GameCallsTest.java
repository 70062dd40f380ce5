/*
 * Calls the SDK as a game would after startGame and checks dialogs, AppConfig flags, log lines and
 * what SdkServerStub records. Logout and exit end in a confirm dialog that calls System.exit.
 * exitStatusOnConfirm intercepts that call so the test process survives. Role data, payment and
 * real name go through the stub, whose lists are read after settle().
 */
package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taldalia.SdkTestBase;
import com.taldalia.game.config.AppConfig;
import com.taldalia.stub.SdkServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameCallsTest extends SdkTestBase {

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs what the click posted, so the assertions after press see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the dialog's confirm button; the exit status the process would end with, or -1. */
    private static int exitStatusOnConfirm() {
        // Stays -1 when the click never reaches System.exit.
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only exit is stopped and the finally block can
            // remove this manager again.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                // The code is kept before throwing, so the caller can check it.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            press(DialogInterface.BUTTON_POSITIVE);
        } catch (SecurityException e) {
            // the process would have ended here
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }

    @Test
    public void logoutCancelGoesOnConfirmEnds() throws Exception {
        startGame();
        TaldaLiaSDK.getInstance().getUser().logout();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        TaldaLiaSDK.getInstance().getUser().logout();
        assertEquals(0, exitStatusOnConfirm());
        assertEquals(0, AppConfig.IsLogin);
    }

    @Test
    public void exitConfirmSetsFlagsAndEnds() throws Exception {
        startGame();
        TaldaLiaSDK.getInstance().getUser().exit();
        assertEquals(0, exitStatusOnConfirm());
        assertEquals(3, AppConfig.IsLogin);
        assertEquals(3, AppConfig.IfService);
    }

    @Test
    public void roleDataTypesMapToCodes() throws Exception {
        startGame();
        // The stub's list is static and outlives a test, so only the entries added after this
        // count are checked.
        int before = SdkServerStub.roleData().size();
        for (int type = 1; type <= 5; type++) {
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setRoleID("R" + type);
            data.setRoleName("战士");
            data.setRoleLevel("12");
            data.setServerID("S1");
            data.setServerName("一区");
            TaldaLiaSDK.getInstance().getUser().submitExtraData(data);
        }
        settle();
        List<String> sent = SdkServerStub.roleData();
        // Of the five types, only three reach the server. The role_id check traces each code as
        // the type plus 299: code 301 carries R2, 302 carries R3 and 303 carries R4. So types 1
        // and 5 send nothing.
        assertEquals(before + 3, sent.size());
        Set<Integer> codes = new HashSet<Integer>();
        for (String item : sent.subList(before, sent.size())) {
            JSONObject json = new JSONObject(item);
            codes.add(json.getInt("code"));
            assertEquals("R" + (json.getInt("code") - 299), json.getString("role_id"));
            assertEquals("战士", json.getString("role_name"));
            assertEquals("12", json.getString("role_level"));
            assertEquals("一区", json.getString("srv_name"));
            assertEquals(AppConfig.Account_id, json.getString("account"));
        }
        assertEquals(new HashSet<Integer>(java.util.Arrays.asList(301, 302, 303)), codes);
    }

    @Test
    public void payLogsSuccessOnlyWhenPaid() throws Exception {
        startGame();
        PayParams params = new PayParams();
        params.setOrderID("G1001");
        params.setPrice(600);
        params.setProductId("diamond60");
        params.setProductDesc("60钻石");
        TaldaLiaOfficialSDK.pay(params);
        settle();
        List<String> orders = SdkServerStub.orders();
        // The newest order is last in the stub's list. Its order_id is the one the stub made,
        // while extra_info carries the game's order id.
        JSONObject order = new JSONObject(orders.get(orders.size() - 1));
        assertEquals("G1001", order.getString("extra_info"));
        assertEquals("600", order.getString("amount"));
        // Billing answers unpaid here because G1001 was never passed to payOrder, so no success
        // line is logged.
        assertFalse(logged("支付成功" + order.getString("order_id")));

        // Marking the game's order id paid before paying makes the stub answer with status paid.
        SdkServerStub.payOrder("G1002");
        params.setOrderID("G1002");
        TaldaLiaOfficialSDK.pay(params);
        settle();
        orders = SdkServerStub.orders();
        assertTrue(logged("支付成功" + new JSONObject(orders.get(orders.size() - 1)).getString("order_id")));
    }

    private static void realName(String name, String idNumber) throws Exception {
        TaldaLiaSDK.getInstance().getUser().realName();
        // The dialog's view holds the name field first and the ID number field second.
        ViewGroup form = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(idNumber);
        press(DialogInterface.BUTTON_POSITIVE);
        settle();
    }

    @Test
    public void realNameAcceptedRefusedOrEmpty() throws Exception {
        startGame();
        realName("张三", "");
        assertEquals("姓名和身份证号不能为空", toast());
        // The birth date digits 20001301 have month 13; the stub parses them strictly, gets no
        // date and refuses the number.
        realName("张三", "11010120001301123X");
        assertTrue(logged("SDK realNameFail"));
        assertFalse(logged("SDK realNameSuccess"));
        // 20000101 is a valid past date, so the stub works out a non-negative age and accepts.
        realName("张三", "11010120000101123X");
        assertTrue(logged("SDK realNameSuccess"));
    }
}
