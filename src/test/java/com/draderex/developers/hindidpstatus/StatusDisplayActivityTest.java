/*
 * Robolectric tests of StatusDisplayActivity, a pager showing one status text per page. Each test
 * starts it as GridViewActivity does, with the status list under STATUSARRAY and optional POSITION
 * and TYPE extras, then checks the toolbar title, the page shown, location listener cleanup, the
 * banner ad, and how back and the toolbar's up button pass through the interstitial counter in
 * shared preferences.
 */
package com.draderex.developers.hindidpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StatusDisplayActivityTest {

    /**
     * The list order fixes which status each POSITION shows: 0 is the first, 2 the third.
     */
    private static final ArrayList<String> STATUSES =
            new ArrayList<>(Arrays.asList("पहला स्टेटस", "दूसरा स्टेटस", "तीसरा स्टेटस"));

    /** Started as GridViewActivity starts it; a null type or position is left out. */
    private static StatusDisplayActivity open(Integer position, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusDisplayActivity.class)
                .putExtra("STATUSARRAY", STATUSES);
        if (position != null) {
            intent.putExtra("POSITION", position);
        }
        if (type != null) {
            intent.putExtra("TYPE", type);
        }
        return Robolectric.buildActivity(StatusDisplayActivity.class, intent).setup().get();
    }

    @Test
    public void locationUpdatesEndWithTheScreen() {
        AppTestSupport.grantLocation();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusDisplayActivity.class)
                .putExtra("STATUSARRAY", STATUSES);
        ActivityController<StatusDisplayActivity> c = Robolectric.buildActivity(StatusDisplayActivity.class, intent).setup();
        // One listener for this screen after setup, and destroy must leave none.
        assertEquals(1, AppTestSupport.locationListeners(c.get()));
        c.pause().stop().destroy();
        assertEquals(0, AppTestSupport.locationListeners(c.get()));
    }

    /** Text of the pager's shown page. */
    private static String shown(StatusDisplayActivity activity) {
        ViewGroup pager = activity.findViewById(R.id.textviewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The first VISIBLE page child is taken as the one shown, which relies on other pages
            // not being VISIBLE; with none visible the result is null.
            if (page.getVisibility() == View.VISIBLE) {
                return ((TextView) page.findViewById(R.id.status_text)).getText().toString();
            }
        }
        return null;
    }

    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.pref_label), Context.MODE_PRIVATE);
    }

    @Test
    public void pagesOpenAtTappedStatusTitledWithType() {
        // Position 1 opens on the second status.
        StatusDisplayActivity activity = open(1, "Love");
        assertEquals("Love", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("दूसरा स्टेटस", shown(activity));
        ((ViewPager) activity.findViewById(R.id.textviewpager)).setCurrentItem(2);
        assertEquals("तीसरा स्टेटस", shown(activity));
    }

    @Test
    public void missingTypeAndPositionGiveNoTitleAndFirstStatus() {
        StatusDisplayActivity activity = open(null, null);
        // setTitle(null) throws nothing, so the fixed fallback title is never used.
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("पहला स्टेटस", shown(activity));
    }

    @Test
    public void backAndUpFollowInterstitialCounter() {
        // Back and up run the same counter sequence, back first.
        for (boolean up : new boolean[]{false, true}) {
            // 2 becomes 3, which is listed: the interstitial shows and its close leaves.
            prefs().edit().putInt("INTERSTITIALAD", 2).commit();
            StatusDisplayActivity activity = open(0, "Love");
            leave(activity, up);
            assertFalse(activity.isFinishing());
            AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            // The interstitial shows as an AlertDialog; its positive button closes it, and idling
            // the looper runs the close handling that finishes the screen.
            ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            // The counter is stored incremented even when the ad shows, 2 becoming 3, and the next
            // round starts from that value.
            assertEquals(3, prefs().getInt("INTERSTITIALAD", -1));

            // 3 becomes 4, not listed: the screen leaves at once.
            activity = open(0, "Love");
            leave(activity, up);
            assertTrue(activity.isFinishing());
            assertEquals(4, prefs().getInt("INTERSTITIALAD", -1));
        }
        // 49 becomes 50, which starts the count again at 0.
        prefs().edit().putInt("INTERSTITIALAD", 49).commit();
        StatusDisplayActivity activity = open(0, "Love");
        leave(activity, false);
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs().getInt("INTERSTITIALAD", -1));
    }

    private static void leave(StatusDisplayActivity activity, boolean up) {
        if (up) {
            // android.R.id.home is the up button's item id, so this takes the same path as tapping
            // up in the toolbar.
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        } else {
            activity.onBackPressed();
        }
    }

    @Test
    public void bannerJoinsContainerAndCloseHidesIt() {
        StatusDisplayActivity activity = open(0, "Love");
        ViewGroup container = activity.findViewById(R.id.adViewdata);
        // Exactly one child: the banner AdView placed into adViewdata at startup.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        View close = activity.findViewById(R.id.adclose);
        // The close button hides both itself and the banner container.
        close.performClick();
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
    }
}
