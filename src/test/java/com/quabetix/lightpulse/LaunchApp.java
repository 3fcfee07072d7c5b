/*
 * Robolectric test that starts the app from its launcher intent and follows it screen by screen.
 * launch() starts a BackendServer, passes its base URL to the app through the "lightpulse.server"
 * system property, then loops over at most six screens. For each one runUntilNext advances the
 * main looper, fills in the guide or login screen when it meets them and returns the next started
 * activity; show then prints the screen's visible texts and saves a screenshot only for the last
 * one. The server is stopped in finally, so it stops even when a step throws.
 */
package com.quabetix.lightpulse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.lightpulse.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as a home screen does: with the backend stand-in running, resolves the launcher through the
 * package manager, starts it and lets the app run its own flow (splash, first-run guide, login with a seeded
 * account, main screen), printing the texts visible on each screen it reaches. -Dscreenshot=FILE saves a PNG of
 * the last screen. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage gives null when no activity is registered as the launcher; the
        // test then prints a note and ends without failing.
        if (launch == null) {
            System.out.println("=== the launcher (activity/StartActivity) is not built yet");
            return;
        }
        BackendServer server = BackendServer.start(0);
        // The property is set before the first activity starts, so the app's requests go to this
        // server from the start.
        System.setProperty("lightpulse.server", server.baseUrl());
        try {
            Activity activity = start(launch);
            // For example, splash, guide, login and main take four rounds; on main runUntilNext
            // returns null, so main is printed as the last screen and the loop ends.
            for (int screens = 0; screens < 6 && activity != null; screens++) {
                Activity next = runUntilNext(activity);
                show(activity, next == null);
                activity = next;
            }
        } finally {
            server.stop();
        }
    }

    static Activity start(Intent intent) throws Exception {
        // asSubclass throws if the started class is not an Activity; setup runs create, start and
        // resume.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Advances the clock (background answers arrive meanwhile) and acts as the user on the guide and login screens. */
    static Activity runUntilNext(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        // Forty steps of 500 ms advance 20 s of looper time, with a 50 ms real sleep each so
        // answers from background threads can arrive.
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            // At the fifth step the guide is skipped and the login form is filled with a seeded
            // account and submitted; screens are matched by simple class name.
            if (i == 4 && name.equals("GalleryImageWitesActivity")) {
                show(activity, false);
                activity.findViewById(R.id.txt_skip).performClick();
            } else if (i == 4 && name.equals("LoginWitesActivity")) {
                show(activity, false);
                ((TextView) activity.findViewById(R.id.edit_mob)).setText("13800000001");
                ((TextView) activity.findViewById(R.id.edit_pwd)).setText("123456");
                ((android.widget.CheckBox) activity.findViewById(R.id.ckb_ok)).setChecked(true);
                activity.findViewById(R.id.txt_login).performClick();
            }
            // getNextStartedActivity consumes the intent; one with no component leaves the app, so
            // it is only printed and the loop goes on.
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("=== (outside the app) " + next);
            } else if (next != null) {
                return start(next);
            }
        }
        return null;
    }

    static void show(Activity activity, boolean last) throws Exception {
        System.out.println("=== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        String file = System.getProperty("screenshot");
        // A screenshot needs the property, the last screen and a decor view that has been laid out
        // to a non-zero width.
        if (last && file != null && root.getWidth() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (OutputStream os = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("=== screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + " -> " + file);
        }
    }

    private static void print(View v) {
        // Invisible or gone views are skipped with their whole subtree, and empty texts are not
        // printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
