/*
 * Launches MainActivity under Robolectric and checks its Latest, Trending and Random tabs, whose
 * grids fill from the local HTTP server or fall back to bundled images. Tests either start the
 * catalogue server from AppTestSupport or serve scripted answers, where a lambda gets the path and
 * the count of requests to that path so far and returns a body, or null to fail the request.
 * Helpers select a tab, reach its grid, fire toolbar menu entries, and read a grid's order by
 * tapping its first thumbnail and reading the ARRAY extra. Hit maps and request-finished listeners
 * let tests wait on retries and late answers, and the @After hook stops whatever server is still
 * set.
 */
package com.draderex.developers.hindidpstatus;

import static android.os.Looper.getMainLooper;
import static com.draderex.developers.hindidpstatus.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.draderex.developers.hindidpstatus.adapters.ImageGridAdapter;
import com.draderex.developers.hindidpstatus.c.StatusItem;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Latest (1), Trending (2) and Random (3) tabs of MainActivity, made at launch. */
@RunWith(RobolectricTestRunner.class)
public class ImageTabsTest {
    /**
     * Tab constants are pager positions, used both to select a tab and to index the pager's
     * children.
     */
    private static final int LATEST = 1;
    private static final int TRENDING = 2;
    private static final int RANDOM = 3;
    /**
     * The item count each grid reaches after falling back to its bundled images.
     */
    private static final int BUNDLED = 131;

    /**
     * Stays null in tests without a server; tests that stop it early reset it to null so the hook
     * skips it.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static MainActivity launchOn(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Idling the main looper runs the work posted by the tab switch before the test reads any
        // view.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static View page(MainActivity activity, int tab) {
        // The child index is taken as the tab number, which relies on the pager holding every
        // tab's page as its child at that index.
        return ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(tab);
    }

    private static GridView grid(MainActivity activity, int tab) {
        return (GridView) ((ViewGroup) page(activity, tab).findViewById(R.id.recycler_view)).getChildAt(0);
    }

    private static int shown(GridView grid) {
        // A grid with no adapter counts as showing nothing, as for a tab whose answer was not a
        // list.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    /** Taps an entry of the toolbar menu; the activity hands it to the current tab's fragment. */
    private static void tapMenu(MainActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu item is passed straight to onMenuItemSelected instead of clicking the toolbar.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(id));
    }

    /** The ids the grid shows, in order: a tap on the first thumbnail hands them all to the viewer. */
    @SuppressWarnings("unchecked")
    private static List<String> ids(MainActivity activity, GridView grid) {
        // Row 0 is built through the adapter, so this works for a tab that is not on screen; its
        // holder's image click starts the viewer with the full list.
        View row = grid.getAdapter().getView(0, null, grid);
        ((ImageGridAdapter.ImageViewHolder) row.getTag()).imageView.performClick();
        List<StatusItem> items = (List<StatusItem>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("ARRAY");
        return items.stream().map(StatusItem::getTitle).collect(Collectors.toList());
    }

    /** The stand-in server's catalogue ids, newest upload first (ties: higher id first). */
    private static List<String> newestFirst() throws IOException {
        // Rows are tab-separated, with blank and # lines skipped; field 2 is compared as text,
        // ties by numeric field 0, then reversed so both descend, e.g. 1011 comes before 1008 when
        // field 2 is equal.
        return Files.readAllLines(Paths.get("stubs/server/catalogue.tsv")).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#"))
                .map(line -> line.split("\t"))
                .sorted(Comparator.comparing((String[] f) -> f[2]).thenComparing(f -> Integer.parseInt(f[0])).reversed())
                .map(f -> f[0])
                .collect(Collectors.toList());
    }

    @Test
    public void latestShowsServerImagesNewestFirstAndReloads() throws IOException {
        server = AppTestSupport.startServer();
        List<String> newest = newestFirst();
        MainActivity activity = launchOn(LATEST);
        GridView grid = grid(activity, LATEST);
        // Waits until the grid shows as many items as the catalogue has rows.
        waitFor(() -> shown(grid) == newest.size());
        assertEquals(newest, ids(activity, grid));

        tapMenu(activity, R.id.options_reload);
        // A reload empties the grid at once, before the new answer arrives.
        assertEquals(0, shown(grid));
        waitFor(() -> shown(grid) == newest.size());
        assertEquals(newest, ids(activity, grid));
    }

    @Test
    public void trendingSortsSetTheirHeadingAndReachTheServer() throws IOException {
        server = AppTestSupport.startServer();
        // 1001: 2 favourites; 1002: 2 downloads; 1003: 2 views; 1004: one of each, so most hits
        for (String id : new String[] {"1001", "1001", "1004"}) {
            // Each favcount request adds one favourite to that id on the server.
            AppTestSupport.send("favcount", "imagename=" + id);
        }
        for (String id : new String[] {"1002", "1002", "1004"}) {
            AppTestSupport.send("downloadcount", "imagename=" + id);
        }
        for (String id : new String[] {"1003", "1003", "1004"}) {
            // Fetching the image file itself is what the server counts as a view.
            AppTestSupport.send("images/" + id + ".JPG", null);
        }
        // Expected top id under each heading; 1004 has three hits in all, so it leads every
        // time-window sort.
        Map<String, String> firstUnder = Map.of("Most Downloaded", "1002", "Most Favorited", "1001",
                "Most Viewed", "1003", "Todays Hit", "1004", "Weekly Hit", "1004", "Monthly Hit", "1004",
                "Six Months Hit", "1004", "Yearly Hit", "1004");
        int all = newestFirst().size();
        MainActivity activity = launchOn(TRENDING);
        GridView grid = grid(activity, TRENDING);
        TextView heading = page(activity, TRENDING).findViewById(R.id.trend_bottom_cat_name);

        // The opening sort is not fixed, so any of these six headings is accepted and its own
        // expected top id is looked up.
        waitFor(() -> heading.getVisibility() == View.VISIBLE);
        String first = heading.getText().toString();
        assertTrue(first, List.of("Most Downloaded", "Todays Hit", "Weekly Hit", "Monthly Hit", "Most Viewed",
                "Most Favorited").contains(first));
        assertEquals(firstUnder.get(first), ids(activity, grid).get(0));

        // the eight sorts, then reload, which keeps the last sort
        int[] entries = {R.id.most_download, R.id.most_favorite, R.id.most_viewed, R.id.todays_hit,
                R.id.weekly_hit, R.id.monthly_hit, R.id.sixmonths_hit, R.id.yearly_hit, R.id.options_reload};
        String[] headings = {"Most Downloaded", "Most Favorited", "Most Viewed", "Todays Hit", "Weekly Hit",
                "Monthly Hit", "Six Months Hit", "Yearly Hit", "Yearly Hit"};
        // For each entry the grid empties at once, then the heading reappears with the new sort's
        // text and a full grid; the last entry is reload, which repeats Yearly Hit.
        for (int i = 0; i < entries.length; i++) {
            tapMenu(activity, entries[i]);
            assertEquals(0, shown(grid));
            waitFor(() -> heading.getVisibility() == View.VISIBLE);
            assertEquals(headings[i], heading.getText().toString());
            assertEquals(all, shown(grid));
            assertEquals(firstUnder.get(headings[i]), ids(activity, grid).get(0));
        }
    }

    @Test
    public void randomShowsServerImagesAndReloadsANewOrder() throws IOException {
        server = AppTestSupport.startServer();
        List<String> catalogue = newestFirst();
        MainActivity activity = launchOn(RANDOM);
        GridView grid = grid(activity, RANDOM);
        waitFor(() -> shown(grid) == catalogue.size());
        List<String> before = ids(activity, grid);
        // Random order, so only the set of ids is compared with the catalogue.
        assertEquals(new HashSet<>(catalogue), new HashSet<>(before));

        tapMenu(activity, R.id.options_reload);
        assertEquals(0, shown(grid));
        waitFor(() -> shown(grid) == catalogue.size());
        // A reload must give a different order of the ids.
        assertNotEquals(before, ids(activity, grid));
    }

    @Test
    public void threeFailedRequestsFallBackToBundledImagesWithToast() throws IOException {
        Map<String, Integer> hits = new ConcurrentHashMap<>();
        // Every answer is null, so each request fails; hits counts requests per path.
        server = AppTestSupport.serve(hits, (path, n) -> null);
        MainActivity activity = launchOn(LATEST);
        waitFor(() -> shown(grid(activity, LATEST)) == BUNDLED && shown(grid(activity, TRENDING)) == BUNDLED
                && shown(grid(activity, RANDOM)) == BUNDLED);
        // Each tab asks three times before giving up and showing its bundled images.
        assertEquals(Map.of("/latest", 3, "/trending", 3, "/random", 3), hits);
        assertTrue(ShadowToast.showedToast("Server is down! Showing offline Images only!"));

        // with the server stopped and no network, a reload falls back again after its retries
        server.stop(0);
        server = null;
        // A null active network makes the app see no connection, so the reload reports no internet
        // rather than a server fault.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapMenu(activity, R.id.options_reload);
        waitFor(() -> ShadowToast.showedToast("No Internet Connection! Showing offline Images only!"));
        // The Latest grid holds the full bundled set again after the retries.
        assertEquals(BUNDLED, shown(grid(activity, LATEST)));
    }

    @Test
    public void badElementsAreSkippedAndANonArrayBodyShowsNothing() throws IOException {
        // Four elements: two complete objects, one without catname and a bare number; only 1001
        // and 1003 survive.
        String mixed = "[{\"id\":\"1001\",\"catname\":\"sad\"},{\"id\":\"1002\"},7,{\"id\":\"1003\",\"catname\":\"gm\"}]";
        // Latest gets a non-array at once; the other tabs get the mixed list on their retry, i.e. later
        server = AppTestSupport.serve(new ConcurrentHashMap<>(), (path, n) -> path.equals("/latest") ? "{\"id\":\"1001\"}"
                : n == 1 ? null : mixed);
        MainActivity activity = launchOn(LATEST);
        waitFor(() -> shown(grid(activity, TRENDING)) == 2 && shown(grid(activity, RANDOM)) == 2);
        assertEquals(List.of("1001", "1003"), ids(activity, grid(activity, RANDOM)));
        assertEquals(List.of("1001", "1003"), ids(activity, grid(activity, TRENDING)));
        assertNull(grid(activity, LATEST).getAdapter());
        // Neither the non-array body nor a single failure triggers the server-down fallback.
        assertFalse(ShadowToast.showedToast("Server is down! Showing offline Images only!"));
    }

    @Test
    public void anEmptyAnswerToAReloadLeavesReloadWorking() throws Exception {
        Map<String, Integer> finished = new ConcurrentHashMap<>();
        // The listener counts finished requests per path on the shared queue and is removed in the
        // finally block so later tests are not counted.
        RequestQueue.RequestFinishedListener<Object> counter = AppTestSupport.countFinished(finished);
        // Request 2 to each path is the reload, answered with an empty list; requests 1 and 3 get
        // one item.
        server = AppTestSupport.serve(new ConcurrentHashMap<>(), (path, n) -> n == 2 ? "[]"
                : "[{\"id\":\"1001\",\"catname\":\"sad\"}]");
        try {
            MainActivity activity = launchOn(LATEST);
            for (int tab : new int[] {LATEST, RANDOM}) {
                String path = tab == LATEST ? "/latest" : "/random";
                ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
                waitFor(() -> shown(grid(activity, tab)) == 1);
                tapMenu(activity, R.id.options_reload);
                // The grid is already empty during a reload, so the wait is on the request
                // finishing; only then does an empty grid prove the empty answer was shown.
                waitFor(() -> finished.get(path) == 2);
                assertEquals(0, shown(grid(activity, tab)));
                // Request 3 returns one item again, showing the empty answer did not stop reloads
                // from working.
                tapMenu(activity, R.id.options_reload);
                waitFor(() -> shown(grid(activity, tab)) == 1);
            }
        } finally {
            AppTestSupport.queue().removeRequestFinishedListener(counter);
        }
    }

    @Test
    public void aFailureThatComesBackAfterTheScreenIsGoneIsDropped() throws Exception {
        Map<String, Integer> hits = new ConcurrentHashMap<>();
        Map<String, Integer> finished = new ConcurrentHashMap<>();
        RequestQueue.RequestFinishedListener<Object> counter = AppTestSupport.countFinished(finished);
        CountDownLatch left = new CountDownLatch(1);
        // the last of the three requests of each tab is answered only after the user has left
        server = AppTestSupport.serve(hits, (path, n) -> {
            // Holds the third request of every path until the activity is gone.
            if (n == 3) {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the server thread can still see it.
                    Thread.currentThread().interrupt();
                }
            }
            return null;
        });
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // All three tabs have sent their third request, so each has one failure still pending.
            waitFor(() -> hits.equals(Map.of("/latest", 3, "/trending", 3, "/random", 3)));
            // The activity is destroyed before the held requests are released.
            c.pause().stop().destroy();
            left.countDown();
            // Equal maps mean every request has finished, so any toast from a late failure would
            // have shown by now.
            waitFor(() -> finished.equals(hits));
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Released again in case the test failed early, so no server thread stays blocked.
            left.countDown();
            AppTestSupport.queue().removeRequestFinishedListener(counter);
        }
    }

    @Test
    public void bannerJoinsItsContainerOnceLoadedAndCloseRemovesIt() {
        MainActivity activity = launchOn(LATEST);
        ViewGroup container = page(activity, LATEST).findViewById(R.id.adViewdata);
        // The loaded banner is the container's only child.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        View close = page(activity, LATEST).findViewById(R.id.adclose);
        close.performClick();
        // Close removes the banner from its container and hides the close button itself.
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, close.getVisibility());
    }
}
