/*
 * Runs the host game end to end under Robolectric against SdkServerStub and prints what the SDK
 * displays. It starts the stub server, builds GameActivity and pumps the main looper until the SDK
 * logs its init outcome. It then builds each activity that the previous one started:
 * MainLoginActivity, then LoginActivity after faster_login is clicked, then FastLoginActivity once
 * LoginActivity starts it. Each screen that is shown gets dumped by walking its view tree.
 */
package com.taldalia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.config.AppConfig;
import com.taldalia.game.user.FastLoginActivity;
import com.taldalia.game.user.LoginActivity;
import com.taldalia.game.user.MainLoginActivity;
import com.taldalia.stub.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays GameActivity under Robolectric (the host) against the SDK server stand-in, and
 * prints what the SDK shows and what comes back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {

    @Test
    public void play() throws Exception {
        SdkServerStub.start(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Polls at most 500 times with 10 ms sleeps, about five seconds in all. Background replies
        // are delivered only when the main looper is idled, so the looper is pumped until a log
        // line starting with SDK init appears.
        for (int i = 0; i < 500 && !logged("SDK init"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The AppConfig values printed here are the ones the init reply wrote, or their defaults
        // "0", "0" and an empty string if none arrived.
        System.out.println("[sdk] " + (logged("SDK init Success") ? "SDK init Success" : "SDK init fail")
                + ", QQ " + AppConfig.QQ_STATUS + ", WeChat " + AppConfig.WeChat_STATUS + ", kf_QQ " + AppConfig.kf_QQ);

        // Robolectric does not launch started activities by itself, so the intent GameActivity
        // started is read back and built by hand, which keeps its extras.
        Intent next = shadowOf(game).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainLoginActivity.class, next).setup().get();
        System.out.println("[sdk] shows " + main.getClass().getSimpleName() + ":");
        show(main.getWindow().getDecorView(), "  ");

        // The button is found by resource name through AppConfig.resourceId, the same way the SDK
        // finds its own views.
        main.findViewById(AppConfig.resourceId(main, "faster_login", "id")).performClick();
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        Intent fast = null;
        // In LoginActivity, only the quick-register reply starts FastLoginActivity, so the looper
        // is pumped until a started intent shows up or 500 rounds pass.
        for (int i = 0; i < 500 && fast == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            fast = shadowOf(login).getNextStartedActivity();
        }
        Activity shown = Robolectric.buildActivity(FastLoginActivity.class, fast).setup().get();
        System.out.println("[sdk] shows " + shown.getClass().getSimpleName() + ":");
        show(shown.getWindow().getDecorView(), "  ");
        SdkServerStub.stop();
    }

    /**
     * Returns true if any captured log message starts with text. Every call scans all captured
     * logs, so once a match has been logged, later calls stay true.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    // The visible SDK views: image buttons by id, texts by what they say.
    private static void show(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Image views without an id and texts with no characters print nothing, but their children
        // are still visited.
        if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // Children get the same indent, so the output is a flat list rather than a nested tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
