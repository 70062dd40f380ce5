package com.taldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.taldalia.example.GameActivity;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.user.MainLoginActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.stub.SdkServerStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The game started as the example plays it, against the server stand-in, with helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected GameActivity game;
    /** The login results the game's listener got. */
    protected final List<String> results = new ArrayList<String>();

    @Before
    public void resetProcess() throws Exception {
        SdkServerStub.start(RuntimeEnvironment.getApplication());
        AppConfig.Account_id = "";
        AppConfig.userName = "";
        AppConfig.LoginPhone = "";
        AppConfig.isLogin = false;
        AppConfig.IsLogin = 0;
        AppConfig.IfService = 0;
        AppConfig.isRebind = false;
        AppConfig.isFromFistRegist = "";
    }

    /** The example game, started and initialised; the login results it gets land in results. */
    protected GameActivity startGame() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        TaldaLiaSDK.getInstance().setLoginResultListener(new TaldaLiaSDK.LoginResultListener() {
            @Override
            public void onLoginResult(String result) {
                results.add(result);
            }
        });
        settle();
        return game;
    }

    /** The game started up to the SDK's main login page. */
    protected MainLoginActivity openLoginPage() throws Exception {
        return next(startGame(), MainLoginActivity.class);
    }

    /** Runs the main looper until no server request is left in flight. */
    protected static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 1000; i++) {
            boolean done = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            shadowOf(Looper.getMainLooper()).idle();
            if (done && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** The activity that from started, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static int id(Activity activity, String name) {
        return AppConfig.resourceId(activity, name, "id");
    }

    protected static void click(Activity activity, String name) throws InterruptedException {
        activity.findViewById(id(activity, name)).performClick();
        settle();
    }

    protected static void type(Activity activity, String name, String text) {
        ((TextView) activity.findViewById(id(activity, name))).setText(text);
    }

    protected static String text(Activity activity, String name) {
        return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }
}
