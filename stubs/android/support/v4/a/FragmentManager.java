// Stand-in for the support library class android.support.v4.app.FragmentManager: the fragments an
// AppCompatActivity hosts, to which it hands options menus, item taps, resume and destroy.
package android.support.v4.a;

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
    private final List<h> fragments = new ArrayList<>();
    private boolean resumed;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /** Attaches the fragment and makes its view for container with the activity's inflater. */
    public View add(h fragment, ViewGroup container) {
        fragment.activity = activity;
        fragment.added = true;
        fragments.add(fragment);
        fragment.view = fragment.a(activity.getLayoutInflater(), container, null);
        if (fragment.hasOptionsMenu && fragment.menuVisible) {
            activity.invalidateOptionsMenu();
        }
        if (resumed) {
            fragment.n();
        }
        return fragment.view;
    }

    /** Detaches the fragment and forgets its view. */
    public void remove(h fragment) {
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
        for (h fragment : fragments) {
            if (fragment.hasOptionsMenu && fragment.menuVisible) {
                fragment.a(menu, inflater);
                show = true;
            }
        }
        return show;
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        for (h fragment : new ArrayList<>(fragments)) {
            if (fragment.hasOptionsMenu && fragment.menuVisible && fragment.a(item)) {
                return true;
            }
        }
        return false;
    }

    public void dispatchResume() {
        resumed = true;
        for (h fragment : new ArrayList<>(fragments)) {
            fragment.n();
        }
    }

    public void dispatchPause() {
        resumed = false;
    }

    /** The activity is destroyed: each fragment's view goes, and the fragment no longer has an activity. */
    public void dispatchDestroy() {
        for (h fragment : new ArrayList<>(fragments)) {
            fragment.onDestroyView();
            fragment.activity = null;
        }
        fragments.clear();
    }
}
