/*
 * Checks the wiring between the example GameActivity and the SDK. It covers lifecycle calls
 * reaching the SDK's hooks, which methods the user plugin reports as supported, and its channel
 * and version answers. It also checks that an activity brought to the front ends at once.
 */
package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taldalia.SdkTestBase;
import com.taldalia.example.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FrameworkTest extends SdkTestBase {

    @Test
    public void gameLifecycleReachesSyyxHooks() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // Each name is matched against the log exactly as written, case included, followed by the
        // activity's name.
        for (String hook : new String[]{"onPause", "onstop", "onRestart", "onResume", "onDestroy"}) {
            assertTrue(hook, logged(hook + " GameActivity"));
        }
    }

    @Test
    public void pluginAnswersItsQueriesFromTheParams() throws Exception {
        startGame();
        IUser user = TaldaLiaSDK.getInstance().getUser();
        for (String name : new String[]{"login", "switchLogin", "exit", "realName", "submitExtraData",
                "getSubChannel", "getCurrChannel"}) {
            assertTrue(name, user.isSupportMethod(name));
        }
        assertFalse(user.isSupportMethod("logout"));
        assertFalse(user.isSupportMethod("pay"));
        assertEquals("1001", user.getSubChannel(game));
        assertEquals("10", user.getCurrChannel(game));
        assertEquals("1.0.0", TaldaLiaSDK.getInstance().getSDKVersionCode());
        assertFalse(user.showAccountCenter());
        user.switchLogin();
        assertTrue(logged("switchLgoin()"));
    }

    @Test
    public void broughtToFrontFinishesWithoutCallback() throws Exception {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the activity finishes during setup, and a later SDK
        // onPause is not passed on to it.
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        assertTrue(game.isFinishing());
        TaldaLiaSDK.getInstance().onPause();
        assertFalse(logged("onPause GameActivity"));
    }
}
