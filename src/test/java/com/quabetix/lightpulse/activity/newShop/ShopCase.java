package com.quabetix.lightpulse.activity.newShop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.LinkUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Shared steps of the shop-visiting tests (jobs 21–32). */
public abstract class ShopCase extends ScreenCase {

    /** The stored shop of this owner (live: changes show in the next read). */
    protected JSONObject shop(int userId) {
        return server.store.get("shops", "user_id", userId);
    }

    /** Opens a shop's home page as LinkUtils.toShopPage does and waits for its name. */
    protected ShopHomeWaitActivity openShop(int userId, String name) throws Exception {
        ShopHomeWaitActivity a = open(ShopHomeWaitActivity.class,
                LinkUtils.setShopPage(RuntimeEnvironment.getApplication(), userId, "HotShop"));
        waitFor(() -> shown(a).contains(name));
        return a;
    }

    /** Taps a view of the screen, which must be shown to the user. */
    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (!v.isShown()) {
            throw new AssertionError(a.getResources().getResourceEntryName(id) + " is not shown");
        }
        v.performClick();
    }

    /** Waits until the object's field (set by an answer of the server) is filled. */
    protected static void waitLoaded(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        waitFor(() -> {
            try {
                return f.get(o) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The next started screen, which must be of this class. */
    protected static Intent next(Class<?> cls) throws Exception {
        Intent i = waitStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The root view of the window shown last (a popup or dialog). */
    @SuppressWarnings("unchecked")
    protected static View topView() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field f = global.getClass().getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = (List<View>) f.get(global);
        return views.get(views.size() - 1);
    }

    /** Taps the visible text under root: the click goes to it or to its nearest clickable parent. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the first row of the list whose texts contain this text. */
    protected static void pickRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Types digits on the number keyboard of the password popup shown last. */
    protected static void typeCode(String digits) throws Exception {
        AdapterView<?> keys = (AdapterView<?>) topView().findViewById(R.id.grid_keyboard);
        for (char c : digits.toCharArray()) {
            int key = "123456789.0".indexOf(c);
            keys.performItemClick(null, key, key);
        }
    }
}
