package com.quabetix.lightpulse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quabetix.lightpulse.Utils.AppDataUtils;
import com.quabetix.lightpulse.Utils.LoginManagerUtil;
import com.quabetix.lightpulse.protocol.USER;
import com.quabetix.lightpulse.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: a fresh backend stand-in for each test (ProtocolConst's setting points at it) and the
 * app's static singletons reset, since Robolectric keeps one class loader for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenCase {
    /**
     * Mobile numbers of the seeded accounts the backend server logs in.
     */
    public static final String BUYER = "13800000001", SELLER = "13800000002", DEALER = "13800000003";

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 takes a free port, so each test gets its own server.
        server = BackendServer.start(0);
        System.setProperty("lightpulse.server", server.baseUrl());
        // Robolectric keeps static state between tests, so it is cleared before each test opens
        // anything.
        resetStatics();
        AppDataUtils.addFirstRunState(false);
    }

    @After
    public void stopBackend() throws Exception {
        // requests still on their way answer within this test, not in the next one (whose user they could log out)
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor)
                get("com.mykar.framework.network.androidquery.AQuery", "POOL");
        // Both checks are needed: a zero active count alone would miss tasks still waiting in the
        // queue.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Callbacks the finished requests posted to the main thread run now, within this test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Order matters: the editor is taken from the freshly set preferences, not the previous
     * test's. The singletons are nulled so they rebuild on first use.
     */
    private static void resetStatics() throws Exception {
        set("com.quabetix.lightpulse.Utils.AppDataUtils", "shared", RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppDataUtils.USEERINFO, 0));
        set("com.quabetix.lightpulse.Utils.AppDataUtils", "editor", ((android.content.SharedPreferences)
                get("com.quabetix.lightpulse.Utils.AppDataUtils", "shared")).edit());
        set("com.quabetix.lightpulse.Utils.LoginManagerUtil", "instance", null);
        set("com.quabetix.lightpulse.Utils.db.SqliteHelper", "mInstance", null);
        set("com.quabetix.lightpulse.Utils.JPushUtils", "instance", null);
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null); // no subscribers left from earlier tests
        ((Map<?, ?>) get("com.quabetix.lightpulse.Utils.db.UserInfoCacheSvc", "cache")).clear();
        ((Map<?, ?>) get("com.mykar.framework.commonlogic.model.LogicService", "SINGLETONS")).clear();
    }

    private static Field field(String cls, String name) throws Exception {
        // The field must be declared on that very class, not inherited. get and set pass null, so
        // only static fields work.
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String cls, String name) throws Exception {
        return field(cls, name).get(null);
    }

    private static void set(String cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    /** Logs in as a seeded account the way LoginWitesActivity ends: the server's session, then LoginManagerUtil. */
    protected USER login(String mobile) {
        // The server's session comes first, then the app's own login state, the same order
        // LoginWitesActivity ends with.
        USER user = new Gson().fromJson(server.loginAs(mobile).toString(), USER.class);
        LoginManagerUtil.getInstance().login(user);
        return user;
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass overrides any component already on the intent.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper (and the clock) until the condition holds: HTTP answers arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of wall time. Each round advances the main looper's clock by 100 ms
        // and sleeps 10 ms for other threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits until the app starts an activity and returns its intent. */
    protected static Intent waitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started()) != null);
        return next[0];
    }

    /** The next activity the app started, or null; the system's permission dialogs are passed over. */
    protected static Intent started() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** The texts of the visible TextViews on the activity's screen, one per line. */
    protected static String shown(Activity a) {
        StringBuilder out = new StringBuilder();
        collect(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts of every row a list's adapter makes (rows below the screen's edge included). */
    protected static String rows(android.widget.AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        android.widget.Adapter adapter = list.getAdapter();
        // A list without an adapter yields an empty string.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes a fresh view per row, so rows below the screen are
            // included.
            collect(adapter.getView(i, null, list), out);
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The texts of the window shown last (a popup or a dialog above the activity). */
    protected static String topWindow() {
        StringBuilder out = new StringBuilder();
        collect(topView(), out);
        return out.toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the visible text as a finger would: the nearest clickable view around it, or the list row holding it. */
    protected static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** tap within a window's views (a popup's content view, say) */
    protected static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle(); // the screen as drawn
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs to the nearest view with a click listener or a direct child of a list. The text
        // must sit inside one of these.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            // The list's own item click runs, as the position of that row.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly; the first match in depth-first order is returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The position of the first row of the list whose texts contain text (rows made by the list's adapter). */
    private static int position(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(adapter.getView(i, null, list), row);
            // Here a row only has to contain the text, unlike find.
            if (row.indexOf(text) >= 0) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The view of the first row of the list whose texts contain text. */
    protected static View row(android.widget.AdapterView<?> list, String text) {
        // A freshly made row view, not the one on screen.
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** Taps the first row of the list whose texts contain text. */
    protected static void pick(android.widget.AdapterView<?> list, String text) {
        int i = position(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    /** Taps a list's "load more" footer (the last view of an XListView). */
    protected static void loadMore(android.widget.ListView list) {
        android.widget.Adapter a = list.getAdapter();
        // Assumes the adapter's last view is the footer; an empty adapter gives position -1.
        a.getView(a.getCount() - 1, null, list).performClick();
    }

    /** The root view of the window shown last (a popup or a dialog above the activity). */
    @SuppressWarnings("unchecked")
    protected static View topView() {
        // Pending work runs first, so a popup just requested has been added.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field f = global.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            java.util.List<View> views = (java.util.List<View>) f.get(global);
            // The window added last is taken as the top one; with no windows this throws.
            return views.get(views.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the main screen on its "me" tab and returns the tab's view. */
    protected View meTab() {
        Activity main = open(com.quabetix.lightpulse.activity.EgMainActivity.class);
        click(main, R.id.tab_profile);
        android.view.ViewGroup pages = (android.view.ViewGroup) main.findViewById(R.id.fl_content);
        // The profile page is added after home in a fresh activity, so it is the last child.
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    /** The "me" tab's grid of items. */
    protected android.widget.GridView meGrid() {
        return (android.widget.GridView) meTab().findViewById(R.id.grid_content);
    }

    /** Picks a province, then a city in the area picker the caller has just started for a result. */
    protected static void pickArea(Activity caller, String province, String city) {
        // The province picker must already have been started by the caller.
        Intent toProvince = started();
        com.quabetix.lightpulse.activity.area.ProvinceWitesActivity provinces = Robolectric.buildActivity(
                com.quabetix.lightpulse.activity.area.ProvinceWitesActivity.class, toProvince).setup().get();
        pick((android.widget.ListView) provinces.findViewById(R.id.list_city), province);
        Intent toCity = started();
        Activity cities = Robolectric.buildActivity(com.quabetix.lightpulse.activity.area.CityWitesActivity.class, toCity).setup().get();
        pick((android.widget.ListView) cities.findViewById(R.id.list_city), city);
        // The city's result goes to the province screen first, then the province screen's result
        // to the caller, as the screens close in that order.
        reply(provinces, toCity, cities);
        reply(caller, toProvince, provinces);
    }

    /** A small PNG in the app's cache dir, as the image picker or the camera hands a picture over: its path. */
    protected static String picture() throws java.io.IOException {
        // An 8 x 8 image is enough to be read back as a picture.
        java.io.File f = java.io.File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Hands a result to the activity that started request for a result, as the system does when the callee ends. */
    protected static void reply(Activity caller, Intent request, Intent data) {
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** Hands the result the finished callee set back to its caller. */
    protected static void reply(Activity caller, Intent request, Activity callee) {
        // The result code and intent are whatever the callee set before finishing.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }
}
