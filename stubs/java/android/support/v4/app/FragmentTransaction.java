// Stand-in for the Android Support Library (android.support.v4.app): a small fragment host of its own.
package android.support.v4.app;

import java.util.ArrayList;

/**
 * Operations run in order at commit. An operation added after commit runs at once, which gives the
 * result the app's code gets from the real library's commit running later on the main looper.
 */
public class FragmentTransaction {
    private final FragmentManager fm;
    private final ArrayList<Runnable> ops = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(() -> fm.add(fragment, containerViewId, tag));
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(() -> fm.replace(fragment, containerViewId, null));
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(() -> fragment.setHidden(true));
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(() -> fragment.setHidden(false));
    }

    public int commit() {
        if (!committed) {
            committed = true;
            for (Runnable r : ops) {
                r.run();
            }
            ops.clear();
        }
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    private FragmentTransaction op(Runnable r) {
        if (committed) {
            r.run();
        } else {
            ops.add(r);
        }
        return this;
    }
}
