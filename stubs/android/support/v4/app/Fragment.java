// Stand-in for the support library class android.support.v4.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    Activity activity;
    View view;
    boolean added;
    boolean hasOptionsMenu;
    boolean menuVisible = true;

    public Fragment() {
    }

    /** Sets whether this fragment has an options menu. */
    public void setHasOptionsMenu(boolean hasMenu) {
        if (hasOptionsMenu != hasMenu) {
            hasOptionsMenu = hasMenu;
            if (added && menuVisible) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    /** Sets whether this fragment's menu shows (only the current page's does). */
    public void setMenuVisibility(boolean visible) {
        if (menuVisible != visible) {
            menuVisible = visible;
            if (added && hasOptionsMenu) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    /** The activity this fragment is attached to. */
    public Activity getActivity() {
        return activity;
    }

    /** A string resource. */
    public final String getString(int resId) {
        return activity.getString(resId);
    }

    public View getView() {
        return view;
    }

    /** Makes this fragment's view. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Adds this fragment's items to the options menu. */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /** An options item was tapped; true if handled. */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /** The activity resumed. */
    public void onResume() {
    }

    /** This fragment's view is going away. */
    public void onDestroyView() {
    }
}
