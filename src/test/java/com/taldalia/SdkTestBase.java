/*
 * Base for the Robolectric tests. Before each test it routes AsyncTask work to real threads with a
 * counter of requests in flight, starts the stub server, grants the phone-state permission and
 * resets AppConfig's login state. Helpers start the example game, follow the activity each step
 * opens and call settle after every action, so that server replies have reached the main looper
 * before a test asserts. results collects the game's login results in the order they arrive.
 */
package com.taldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taldalia.example.GameActivity;
import com.taldalia.game.config.AppConfig;
import com.taldalia.game.user.FastLoginActivity;
import com.taldalia.game.user.LoginActivity;
import com.taldalia.game.user.MainLoginActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.stub.SdkServerStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** The game started as the example plays it, against the server stand-in, with helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Set by startGame; tests pass it to next when the SDK opens a screen from the game.
     */
    protected GameActivity game;
    /** The login results the game's listener got. */
    protected final List<String> results = new ArrayList<String>();

    /**
     * Static so that the executor installed before each test and settle share one count. It rises
     * when a task is handed over and falls only after the task finishes, even if the task throws.
     */
    private static final AtomicInteger requests = new AtomicInteger();
    /**
     * A cached pool starts a new thread whenever none is idle, so tasks never queue behind one
     * another.
     */
    private static final ExecutorService threads = Executors.newCachedThreadPool();

    @Before
    public void resetProcess() throws Exception {
        // AsyncTask work runs on real threads, counted so that settle() knows when none is left.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                requests.incrementAndGet();
                threads.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            requests.decrementAndGet();
                        }
                    }
                });
            }
        });
        SdkServerStub.start(RuntimeEnvironment.getApplication());
        // AndPermission serves one request at a time: only the permission test leaves one open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // AppConfig fields are static and survive between tests, so each test starts logged out,
        // with no account, no phone and no rebind flag.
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
        // The listener is registered after setup but before settle. Login results from requests
        // started during startup are still caught, because their replies wait on the paused main
        // looper until settle runs it.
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

    /** A fast registration from the login page: the new account is logged in and FastLoginActivity shows. */
    protected FastLoginActivity fastLogin() throws Exception {
        MainLoginActivity main = openLoginPage();
        click(main, "faster_login");
        // The fast-login button first opens LoginActivity, which in turn opens FastLoginActivity;
        // each next waits for requests to finish before looking for the started activity.
        return next(next(main, LoginActivity.class), FastLoginActivity.class);
    }

    /** Runs the main looper until no server request is left in flight. */
    protected static void settle() throws InterruptedException {
        // Gives up after 1000 rounds of about 10 ms, roughly ten seconds, and then returns without
        // failing, leaving a hang to the test's own assertions.
        for (int i = 0; i < 1000; i++) {
            // The count is read before idling, and returning needs no request in flight both
            // before and after the looper runs, because handling a reply on the main thread can
            // start another request. For example, if a login reply idled here starts a follow-up
            // request, the second check fails and the loop waits for that request too.
            boolean done = requests.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (done && requests.get() == 0) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** The activity that from started, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        settle();
        // getNextStartedActivity removes the intent it returns, so each next consumes one started
        // activity and a later call sees the following one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the started intent so its extras reach onCreate, then settled
        // so that requests it starts on creation are finished.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T buildActivity(Class<T> type) throws InterruptedException {
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    protected static int id(Activity activity, String name) {
        return AppConfig.resourceId(activity, name, "id");
    }

    protected static void click(Activity activity, String name) throws InterruptedException {
        // performClick runs the listener at once; settle then waits for any request the click
        // started and for its reply.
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

    /**
     * Matches whole log messages exactly, under any tag, among the captured log messages.
     */
    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }
}
