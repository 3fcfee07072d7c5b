// Stand-in for the Android Support Library (android.support.v4.app): a small fragment host of its own.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Holds the fragments of an activity (or of a parent fragment) and moves them to its state.
 * Transactions run at commit, so fragments added after the host has started catch up at once.
 */
public class FragmentManager {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

    private final FragmentActivity host;
    private final Fragment parent;
    private final ArrayList<Fragment> added = new ArrayList<>();
    int state = INITIALIZING;

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The old name of beginTransaction(). */
    public FragmentTransaction openTransaction() {
        return beginTransaction();
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).id == id) {
                return added.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(added.get(i).tag)) {
                return added.get(i);
            }
        }
        return null;
    }

    FragmentActivity activity() {
        return parent != null ? parent.getActivity() : host;
    }

    /** The container view with this id: in the parent fragment's view, or in the activity's. */
    ViewGroup container(int id, Fragment f) {
        if (id == 0) {
            return null;
        }
        View v = parent != null ? (parent.getView() != null ? parent.getView().findViewById(id) : null)
                : host.findViewById(id);
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id)
                    + " for fragment " + f.getClass().getSimpleName());
        }
        return (ViewGroup) v;
    }

    void add(Fragment f, int id, String tag) {
        if (added.contains(f)) {
            return;
        }
        f.fm = this;
        f.id = id;
        if (tag != null) {
            f.tag = tag;
        }
        f.added = true;
        added.add(f);
        f.moveTo(state);
    }

    void remove(Fragment f) {
        if (added.remove(f)) {
            f.added = false;
            f.moveTo(INITIALIZING);
        }
    }

    void replace(Fragment f, int id, String tag) {
        for (Fragment old : new ArrayList<>(added)) {
            if (old.id == id && old != f) {
                remove(old);
            }
        }
        add(f, id, tag);
    }

    /** A fragment from a layout's fragment tag: created now, its view returned to the inflater. */
    View inflated(Fragment f, int id, String tag, ViewGroup parentView) {
        f.fromLayout = f.added = true;
        f.fm = this;
        f.id = id;
        f.tag = tag;
        added.add(f);
        f.moveTo(CREATED);
        f.createView(parentView);
        if (f.getView() == null) {
            throw new IllegalStateException("Fragment " + f.getClass().getName() + " did not create a view.");
        }
        f.moveTo(Math.max(state, CREATED));
        return f.getView();
    }

    void dispatch(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(added)) {
            f.moveTo(newState);
        }
    }
}
