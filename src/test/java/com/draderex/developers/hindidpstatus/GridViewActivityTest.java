/*
 * Robolectric tests of GridViewActivity, each opening it for one category through the CAT extra.
 * They read what its grid, toolbar, dialogs, toasts and started intents show. Network tests run
 * AppTestSupport's server, or a tiny scripted one on the same port, and run the main looper until
 * the answers have been handled. Other tests check the favourites grid against stored preferences,
 * the removal of location listeners, the disclaimer and drawer actions, and the INTERSTITIALAD
 * counter that back and up presses advance.
 */
package com.draderex.developers.hindidpstatus;

import static com.draderex.developers.hindidpstatus.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest {
    /**
     * The toast expected when the network is up but the server cannot be reached; the
     * no-connection case has its own text.
     */
    private static final String SERVER_DOWN = "Server is down! Showing offline Images only!";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the app reads, looked up by its resource name; it holds the favourites
     * and the interstitial count.
     */
    private final SharedPreferences prefs =
            app.getSharedPreferences(app.getString(R.string.pref_label), Context.MODE_PRIVATE);

    private static ActivityController<GridViewActivity> grid(String cat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridViewActivity.class)
                .putExtra("CAT", cat);
        // setup takes the activity through create, start and resume, so it is resumed and visible
        // before any test looks at it.
        return Robolectric.buildActivity(GridViewActivity.class, intent).setup();
    }

    /** Titles of the items the grid shows (its adapter's count, read from the list it shows). */
    private static List<String> shown(GridViewActivity a) {
        // The grid is recyclerView's first child. The count comes from its adapter and the titles
        // from the activity's statusItems, read in the same order.
        GridView view = (GridView) a.recyclerView.getChildAt(0);
        List<String> titles = new ArrayList<>();
        // A grid with no adapter yet reads as empty.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            titles.add(a.statusItems.get(i).getTitle());
        }
        return titles;
    }

    private static String title(GridViewActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void categoryGridFollowsServerOrderForEverySortEntry() throws Exception {
        HttpServer server = AppTestSupport.startServer();
        try {
            // The love category titles the toolbar in Hindi and first lists its images latest
            // first.
            GridViewActivity a = grid("love").get();
            assertEquals("प्यार", title(a));
            List<String> latest = Arrays.asList("1011", "1008", "1009", "1010");
            waitFor(() -> shown(a).equals(latest));

            // Runs pending main-looper work before the toolbar menu is read.
            shadowOf(Looper.getMainLooper()).idle();
            Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
            List<String> oldest = Arrays.asList("1010", "1009", "1008", "1011");
            // Each sort entry goes through onOptionsItemSelected, as a tap would, and the test
            // waits until the grid shows the expected order.
            a.onOptionsItemSelected(menu.findItem(R.id.old_latest));
            waitFor(() -> shown(a).equals(oldest));
            // Reload keeps the chosen order.
            a.onOptionsItemSelected(menu.findItem(R.id.options_reload));
            // Reload empties the grid at once, before the new answer arrives.
            assertEquals(0, shown(a).size());
            waitFor(() -> shown(a).equals(oldest));
            a.onOptionsItemSelected(menu.findItem(R.id.latest_old));
            waitFor(() -> shown(a).equals(latest));

            // A fresh favourite puts the oldest image first in every period ranking.
            AppTestSupport.send("favcount", "imagename=1010");
            // The other three images keep their latest-first order behind 1010.
            List<String> hit = Arrays.asList("1010", "1011", "1008", "1009");
            for (int id : new int[] {R.id.todays_hit, R.id.weekly_hit, R.id.monthly_hit,
                    R.id.sixmonths_hit, R.id.yearly_hit}) {
                a.onOptionsItemSelected(menu.findItem(id));
                // Each ranking switch also clears the grid before the reload.
                assertEquals(0, shown(a).size());
                waitFor(() -> shown(a).equals(hit));
            }
        } finally {
            // Stopped even when an assertion fails, so the port is free for the next test.
            server.stop(0);
        }
    }

    @Test
    public void withoutServerTheBundledImagesShowWithTheRightToast() {
        // No server listens on the app's port here, so the request fails and the bundled images
        // appear.
        GridViewActivity a = grid("love").get();
        waitFor(() -> SERVER_DOWN.equals(ShadowToast.getTextOfLatestToast()));
        Set<String> love = new HashSet<>();
        // Resource ids are written as decimal strings, the form StatusItem titles take for bundled
        // images.
        for (int id : new int[] {R.raw.love10, R.raw.love11, R.raw.love13, R.raw.love14, R.raw.love15,
                R.raw.love21, R.raw.love22, R.raw.love24, R.raw.love25}) {
            love.add(String.valueOf(id));
        }
        assertEquals(9, shown(a).size());
        assertEquals(love, new HashSet<>(shown(a)));

        // With no active network the toast changes to the no-connection text, and the sad category
        // shows its ten bundled images.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        GridViewActivity sad = grid("sad").get();
        waitFor(() -> "No Internet Connection! Showing offline Images only!"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, shown(sad).size());
    }

    @Test
    public void failedLoadMakesThreeRequestsBeforeFallingBack() throws Exception {
        Map<String, Integer> hits = new ConcurrentHashMap<>();
        // Every request gets a 500, and the hit count shows three tries in all before the nine
        // bundled images appear.
        HttpServer server = AppTestSupport.serve(hits, (path, n) -> null);
        try {
            GridViewActivity a = grid("love").get();
            waitFor(() -> SERVER_DOWN.equals(ShadowToast.getTextOfLatestToast()));
            // Map equality also shows that no path other than /status was requested.
            assertEquals(Map.of("/status", 3), hits);
            assertEquals(9, shown(a).size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void badElementsAreSkippedAndANonArrayBodyShowsNothing() throws Exception {
        // The first request gets one bad element among two good ones, the second an object.
        Map<String, Integer> hits = new ConcurrentHashMap<>();
        // The middle element has an id but no catname, and it is the one dropped from the grid.
        HttpServer server = AppTestSupport.serve(hits, (path, n) -> n == 1
                ? "[{\"id\":\"1008\",\"catname\":\"love\"},{\"id\":\"7\"},{\"id\":\"1009\",\"catname\":\"love\"}]"
                : "{\"id\":\"1010\",\"catname\":\"love\"}");
        Map<String, Integer> finished = new ConcurrentHashMap<>();
        RequestQueue.RequestFinishedListener<Object> counter = AppTestSupport.countFinished(finished);
        try {
            GridViewActivity a = grid("love").get();
            // The test waits on the finished count rather than the grid, because the second
            // screen's correct result is an empty grid, which already holds before the answer
            // arrives.
            waitFor(() -> finished.getOrDefault("/status", 0) == 1);
            assertEquals(Arrays.asList("1008", "1009"), shown(a));

            GridViewActivity b = grid("love").get();
            waitFor(() -> finished.getOrDefault("/status", 0) == 2);
            assertEquals(0, shown(b).size());
            assertEquals(Map.of("/status", 2), hits);
            // No fallback toast: a malformed answer that still came with a 200 is not handled as a
            // server failure.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // The queue belongs to a static singleton that outlives this test, so the listener is
            // removed here.
            AppTestSupport.queue().removeRequestFinishedListener(counter);
            server.stop(0);
        }
    }

    @Test
    public void favouritesGridFollowsTheStoredSetOnResume() {
        // commit rather than apply, so the set is written before the activity reads it.
        prefs.edit().putStringSet("FAVORITES", new HashSet<>(Arrays.asList("1008", "1009"))).commit();
        ActivityController<GridViewActivity> c = grid("favorite");
        GridViewActivity a = c.get();
        assertEquals("Favorites", title(a));
        assertEquals(new HashSet<>(Arrays.asList("1008", "1009")), new HashSet<>(shown(a)));
        // The favourites screen has no sort menu.
        assertEquals(0, ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().size());

        prefs.edit().putStringSet("FAVORITES", new HashSet<>(Arrays.asList("1010", "1008", "1020"))).commit();
        // Two pause and resume rounds: each resume reloads the stored set, including 1020, which
        // the first set lacked.
        c.pause().resume().pause().resume();
        assertEquals(new HashSet<>(Arrays.asList("1010", "1008", "1020")), new HashSet<>(shown(a)));
        shadowOf(Looper.getMainLooper()).idle();
        // After several resumes, the ad container holds exactly one view.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.adViewdata)).getChildCount());
    }

    @Test
    public void locationUpdatesEndWithTheScreen() {
        AppTestSupport.grantLocation();
        ActivityController<GridViewActivity> c = grid("mother");
        // With coarse location granted, creating the screen registers one network listener, and
        // destroying the screen must remove it.
        assertEquals(1, AppTestSupport.locationListeners(c.get()));
        c.pause().stop().destroy();
        assertEquals(0, AppTestSupport.locationListeners(c.get()));
    }

    @Test
    public void disclaimerButtonsShowInfoPolicyAndLicences() {
        GridViewActivity a = grid("disclaimer").get();
        assertEquals("Disclaimer", title(a));
        ViewGroup disclaimer = a.findViewById(R.id.disclaimer);
        assertEquals(View.VISIBLE, disclaimer.getVisibility());

        // tap finds buttons by their shown text, so changing a label breaks the lookup.
        tap(disclaimer, "Info");
        ShadowAlertDialog info = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Info", info.getTitle().toString());
        assertEquals(a.getString(R.string.info_alert), info.getMessage().toString());

        tap(disclaimer, "Privacy policy");
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy opens as a view intent on its web address.
        assertEquals(Uri.parse("http://www.policy.example/PrivacyPolicy/PrivacyPolicy.html"), policy.getData());

        tap(disclaimer, "Licences");
        android.app.AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(licences.isShowing());
        // The licences dialog shows a WebView; its last loaded HTML must hold one list item per
        // library.
        String text = shadowOf((WebView) shadowOf(licences).getView()).getLastLoadDataWithBaseURL().data;
        for (String name : new String[] {"PhotoView", "android-volley", "SmartTabLayout",
                "Android Open Source Project", "AppRater-Dialog", "glide", "Android Support Libraries"}) {
            assertTrue(name, text.contains("<li>" + name));
        }
    }

    /** Taps the view under root that shows text (a drawer row or a button). */
    private static void tap(View root, String text) {
        View found = find(root, text);
        // performClick returns false for a view without a click listener, so an unwired label also
        // fails.
        assertTrue("no view showing " + text, found != null && found.performClick());
    }

    private static View find(View v, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the target.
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

    /** Sends the activity a horizontal swipe at mid-height from x fromX to x toX (pixels). */
    private static void swipe(GridViewActivity a, float fromX, float toX) {
        // Half the decor view height, so the swipe crosses the middle of the screen.
        float y = a.getWindow().getDecorView().getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share down time t. The five moves, 10 ms apart, split the distance evenly;
        // from 2 to 250 the first move lands at 51.6.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            float x = fromX + (toX - fromX) * i / 5;
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void drawerRowsShareFeedbackDownloadedAndHome() {
        GridViewActivity a = grid("favorite").get();

        tap(a.navigationView, "Share app");
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(a.getText(R.string.share_app).toString(), share.getStringExtra(Intent.EXTRA_TEXT));

        tap(a.navigationView, "Feedback");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());

        tap(a.navigationView, "Downloaded");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("InternalMemory/Download/HindiDPStatus/"));

        // The drawer has no toggle here: a user opens it by a swipe from the left edge.
        swipe(a, 2, 250);
        // Starting 2 px from the left edge lets the drawer take the swipe as an edge drag.
        assertTrue(a.drawerLayout.isDrawerOpen(Gravity.START));
        tap(a.navigationView, "Home");
        assertFalse(a.drawerLayout.isDrawerOpen(Gravity.START));
        // Home closes the drawer and starts MainActivity 200 ms later: nothing has started at 199
        // ms, and the intent appears one millisecond on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(home.getBooleanExtra("EXIT", false));
    }

    /**
     * Seeds INTERSTITIALAD with count, then opens a favourites screen.
     */
    private GridViewActivity favouritesWithCount(int count) {
        prefs.edit().putInt("INTERSTITIALAD", count).commit();
        return grid("favorite").get();
    }

    private int count() {
        // -1 would mean the counter is missing, which no test expects.
        return prefs.getInt("INTERSTITIALAD", -1);
    }

    @Test
    public void backCountsTowardTheInterstitial() {
        // From 0, back counts 1 and leaves with no ad. From 2, it counts 3 and shows the ad,
        // finishing only once the ad is dismissed. From 49, it wraps to 0 and leaves.
        GridViewActivity plain = favouritesWithCount(0);
        plain.onBackPressed();
        assertEquals(1, count());
        assertTrue(plain.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        GridViewActivity ad = favouritesWithCount(2);
        ad.onBackPressed();
        assertEquals(3, count());
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        assertFalse(ad.isFinishing());
        interstitial.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());

        GridViewActivity wrap = favouritesWithCount(49);
        wrap.onBackPressed();
        assertEquals(0, count());
        assertTrue(wrap.isFinishing());
    }

    @Test
    public void upArrowTakesTheBackPath() {
        GridViewActivity a = favouritesWithCount(9);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child; clicking it takes the same path as
        // back, so 9 becomes 10 and the ad shows.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(10, count());
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theCountAtLeavingDecidesNotTheCountAtEntry() {
        // Both screens enter at 2 (next press: 3); the second to leave counts 4 and shows no ad.
        GridViewActivity below = favouritesWithCount(2);
        GridViewActivity above = grid("favorite").get();
        above.onBackPressed();
        ShadowDialog.getLatestDialog().dismiss();
        // reset forgets the first ad, so a null latest dialog afterwards proves the second press
        // showed none.
        ShadowDialog.reset();
        below.onBackPressed();
        assertEquals(4, count());
        assertTrue(below.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        GridViewActivity a = favouritesWithCount(2);
        // An open drawer takes the back press: the drawer closes, the screen stays and the count
        // remains 2.
        a.drawerLayout.openDrawer(Gravity.START);
        a.onBackPressed();
        assertFalse(a.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(a.isFinishing());
        assertEquals(2, count());
    }

    @Test
    public void disclaimerBackAndUpFinishWithoutCounting() {
        prefs.edit().putInt("INTERSTITIALAD", 2).commit();
        GridViewActivity back = grid("disclaimer").get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        GridViewActivity up = grid("disclaimer").get();
        // android.R.id.home is the up item's id; the disclaimer screen leaves on it and on back
        // without counting or showing an ad.
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(up.isFinishing());
        assertEquals(2, count());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
