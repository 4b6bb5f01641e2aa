// Stand-in for the support library class android.support.v4.app.FragmentManager: the fragments an
// AppCompatActivity hosts, to which it hands options menus, item taps, resume and destroy.
package android.support.v4.app;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final Activity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /** Attaches the fragment and makes its view for container with the activity's inflater. */
    public View add(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        fragment.added = true;
        fragments.add(fragment);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (fragment.hasOptionsMenu && fragment.menuVisible) {
            activity.invalidateOptionsMenu();
        }
        if (resumed) {
            fragment.onResume();
        }
        return fragment.view;
    }

    /** Detaches the fragment and forgets its view. */
    public void remove(Fragment fragment) {
        fragment.onDestroyView();
        fragments.remove(fragment);
        fragment.added = false;
        fragment.view = null;
        if (fragment.hasOptionsMenu && fragment.menuVisible) {
            activity.invalidateOptionsMenu();
        }
    }

    public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment fragment : fragments) {
            if (fragment.hasOptionsMenu && fragment.menuVisible) {
                fragment.onCreateOptionsMenu(menu, inflater);
                show = true;
            }
        }
        return show;
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (fragment.hasOptionsMenu && fragment.menuVisible && fragment.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    public void dispatchResume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onResume();
        }
    }

    public void dispatchPause() {
        resumed = false;
    }

    /** The activity is destroyed: each fragment's view goes, and the fragment no longer has an activity. */
    public void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onDestroyView();
            fragment.activity = null;
        }
        fragments.clear();
    }
}
