package com.quabetix.lightpulse.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.activity.StartActivity;
import com.quabetix.lightpulse.activity.app.FeedBackHistoryActivity;
import com.quabetix.lightpulse.activity.app.SettingWitesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Forced re-login and the envelope rules of BaseSingleModel: 101110 logs out, a network failure is a failure. */
public class SessionTest extends ScreenCase {
    private static final String ELSEWHERE = "你的账号已在其他地方登录";

    @Test
    public void aSessionTakenOverElsewhereSendsTheUserBackToLogin() throws Exception {
        login(BUYER);
        server.loginAs(BUYER); // the same account logs in on another device
        FeedBackHistoryActivity screen = open(FeedBackHistoryActivity.class);
        // Any server call made with the superseded token gets 101110. The app then starts login
        // with the message, finishes the screen and clears the session.
        Intent relogin = waitStarted();
        assertEquals(LoginWitesActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals(ELSEWHERE, relogin.getStringExtra("loginoutmsg"));
        assertTrue(screen.isFinishing());
        assertFalse(LoginManagerUtil.getInstance().isLogin());
        // The login screen shows the loginoutmsg extra in an alert dialog.
        open(LoginWitesActivity.class, relogin);
        assertEquals(ELSEWHERE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aStaleSessionSeenByANonScreenCallerAlsoLogsOut() throws Exception {
        login(BUYER);
        SettingWitesActivity screen = open(SettingWitesActivity.class);
        // The takeover happens after the screen has loaded with the old token, so only the
        // notification's request sees the stale session.
        server.loginAs(BUYER);
        // opening a notification marks it read through a model whose delegate is no screen
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"extras\":{\"type\":5,\"msg_id\":2}}"));
        // Logout finishes open screens even when the failing request came from no screen.
        waitFor(() -> screen.isFinishing());
        assertFalse(LoginManagerUtil.getInstance().isLogin());
    }

    @Test
    public void theSplashMovesOnToLoginWhenTheBackendIsDown() throws Exception {
        // The server is stopped before the splash starts, so its first request fails.
        server.stop();
        Robolectric.buildActivity(StartActivity.class).setup();
        // the clock stands still: only the failed splash request can move the app on (not the 5 s timer)
        Intent next = null;
        // Bounded to 10 s of real time. Each pass idles the main looper so posted callbacks run,
        // and sleeps so the network thread can fail.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = started();
        }
        assertEquals(LoginWitesActivity.class.getName(), next.getComponent().getClassName());
    }
}
