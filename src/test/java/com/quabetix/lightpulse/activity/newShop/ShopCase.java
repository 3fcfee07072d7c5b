package com.quabetix.lightpulse.activity.newShop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.ScreenCase;
import com.quabetix.lightpulse.Utils.LinkUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Shared steps of the shop-visiting tests. */
public abstract class ShopCase extends ScreenCase {

    /** The stored shop of this owner (live: changes show in the next read). */
    protected JSONObject shop(int userId) {
        // The stored object itself, so a put changes what the app reads next.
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
        // performClick also works on hidden views. This check makes a test fail when the user
        // could not reach the view.
        if (!v.isShown()) {
            throw new AssertionError(a.getResources().getResourceEntryName(id) + " is not shown");
        }
        v.performClick();
    }

    /** Waits until the object's field (set by an answer of the server) is filled. */
    protected static void waitLoaded(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared by the object's own class, not inherited
        // ones. An unknown name throws.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        waitFor(() -> {
            try {
                // Null means no answer has set the field yet.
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

    /** Types digits on the number keyboard of the password popup shown last. */
    protected static void typeCode(String digits) throws Exception {
        AdapterView<?> keys = (AdapterView<?>) topView().findViewById(R.id.grid_keyboard);
        for (char c : digits.toCharArray()) {
            // A key's position in the grid. '0' is position 10 and '.' is 9. A character not in
            // the string gives -1.
            int key = "123456789.0".indexOf(c);
            // The view is null; the grid's listener gets the position and id.
            keys.performItemClick(null, key, key);
        }
    }
}
