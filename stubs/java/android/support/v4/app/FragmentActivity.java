// Stand-in for the Android Support Library (android.support.v4.app): a small fragment host of its own.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** An Activity that drives its support fragments' lifecycle and inflates layout fragment tags into them. */
public class FragmentActivity extends Activity {
    private static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};

    private final FragmentManager fragments = new FragmentManager(this, null);
    private final ArrayList<Fragment> requesters = new ArrayList<>();

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatch(FragmentManager.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatch(FragmentManager.ACTIVITY_CREATED);
        fragments.dispatch(FragmentManager.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatch(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        fragments.dispatch(FragmentManager.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.dispatch(FragmentManager.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatch(FragmentManager.INITIALIZING);
        super.onDestroy();
    }

    /** The fragment's request code goes in the low 16 bits, the fragment's slot in the high bits. */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        int slot = requesters.indexOf(fragment);
        if (slot < 0) {
            requesters.add(fragment);
            slot = requesters.size() - 1;
        }
        // This stub silently masks off bits above the low 16 of the request code, whereas the
        // support library throws IllegalArgumentException for such a code.
        startActivityForResult(intent, ((slot + 1) << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int slot = (requestCode >> 16) - 1;
        if (slot >= 0 && slot < requesters.size()) {
            requesters.get(slot).onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The layout inflater's hook: a fragment tag (android:name or class) becomes a support Fragment's view. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, FRAGMENT_ATTRS);
        String cls = attrs.getAttributeValue(null, "class");
        if (cls == null) {
            cls = a.getString(0);
        }
        int id = a.getResourceId(1, 0);
        String tag = a.getString(2);
        a.recycle();
        Fragment f;
        try {
            f = (Fragment) getClassLoader().loadClass(cls).newInstance();
        } catch (Exception e) {
            throw new InflateException("Cannot instantiate fragment " + cls, e);
        }
        // This stub accepts a fragment tag that has no android:id, no android:tag and no parent
        // with an id. The support library throws IllegalArgumentException for such a tag.
        View v = fragments.inflated(f, id, tag, parent instanceof ViewGroup ? (ViewGroup) parent : null);
        if (id != 0) {
            v.setId(id);
        }
        return v;
    }
}
