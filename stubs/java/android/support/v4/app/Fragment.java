// Stand-in for the Android Support Library (android.support.v4.app): a small fragment host of its own.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose lifecycle follows its FragmentManager's state (INITIALIZING 0, CREATED 1,
 * ACTIVITY_CREATED 2, STARTED 3, RESUMED 4), which in turn follows the activity or the parent fragment.
 */
public class Fragment {
    FragmentManager fm;
    private FragmentManager child;
    private FragmentActivity activity;
    int state, id;
    String tag;
    boolean added, fromLayout;
    private boolean hidden;
    private View view;
    private Bundle arguments;

    public Fragment() {
    }

    /**
     * Unlike the library, which throws IllegalStateException when arguments are set on a fragment
     * that is already added and whose state has been saved, this stub accepts new arguments at any
     * time.
     */
    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return view;
    }

    /** A manager for fragments inside this one; their containers are looked up in this fragment's view. */
    public final FragmentManager getChildFragmentManager() {
        if (child == null) {
            child = new FragmentManager(null, this);
            child.state = state;
        }
        return child;
    }

    public final boolean isAdded() {
        return activity != null && added;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult through FragmentActivity.onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    // ---- lifecycle callbacks, overridden by the app ----

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- driven by FragmentManager ----

    private FragmentActivity requireActivity() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return activity;
    }

    void setHidden(boolean hide) {
        if (hidden == hide) {
            return;
        }
        hidden = hide;
        if (view != null) {
            view.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        onHiddenChanged(hide);
    }

    /** Creates the view; it is added to the container unless it came from a layout's fragment tag. */
    void createView(ViewGroup container) {
        view = onCreateView(activity.getLayoutInflater(), container, null);
        if (view == null) {
            return;
        }
        if (container != null && !fromLayout && view.getParent() == null) {
            container.addView(view);
        }
        if (hidden) {
            view.setVisibility(View.GONE);
        }
        onViewCreated(view, null);
    }

    /** Steps the lifecycle up or down to the target state; child fragments follow. */
    void moveTo(int target) {
        while (state < target) {
            if (state == FragmentManager.INITIALIZING) {
                activity = fm.activity();
                onAttach((Context) activity);
                // In this stub onCreate, onCreateView, onViewCreated and onActivityCreated always
                // get a null savedInstanceState, whereas the library passes the saved state when a
                // fragment is recreated.
                onCreate(null);
            } else if (state == FragmentManager.CREATED) {
                if (view == null) {
                    createView(fm.container(id, this));
                }
                onActivityCreated(null);
            } else if (state == FragmentManager.ACTIVITY_CREATED) {
                onStart();
            } else {
                onResume();
            }
            state++;
            if (child != null) {
                child.dispatch(state);
            }
        }
        while (state > target) {
            if (child != null) {
                child.dispatch(state - 1);
            }
            if (state == FragmentManager.RESUMED) {
                onPause();
            } else if (state == FragmentManager.STARTED) {
                onStop();
            } else if (state == FragmentManager.ACTIVITY_CREATED) {
                onDestroyView();
                if (view != null && !fromLayout && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view = null;
            } else {
                onDestroy();
                onDetach();
                activity = null;
            }
            state--;
        }
    }
}
