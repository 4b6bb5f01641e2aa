/*
 * Drives ImageDisplayActivity under Robolectric, opening it with the same extras a grid tap
 * produces (IMAGENUM index, ARRAY of StatusItem, NETWORKAVAILABLE flag) and checking what its
 * visible pager page shows and does. Tests that need downloads start the local HTTP server through
 * AppTestSupport and must store it in the server field so the @After hook stops it. Helpers find
 * the visible page and poll with AppTestSupport.waitFor until the asynchronous image load settles.
 * The trending list read back from the server proves that views, favourites and downloads were
 * counted. The last test drives ImageSaver directly and records its callbacks in order.
 */
package com.draderex.developers.hindidpstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderex.developers.hindidpstatus.Hacky.HackyDrawerLayout;
import com.draderex.developers.hindidpstatus.c.StatusItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ImageDisplayActivityTest {

    /**
     * The raw resource id of love10 written as a decimal string; used as an item title, it lets
     * the viewer resolve the title to that bundled image, which tests compare by width against a
     * direct decode.
     */
    private static final String RAW = String.valueOf(R.raw.love10);
    /**
     * Set only by tests that need the server; it stays null otherwise, so stopServer skips it.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of zero stops at once without waiting for open exchanges, which frees the
            // port for the next test's startServer.
            server.stop(0);
        }
    }

    /** The intent ImageGridAdapter builds on a tap. */
    private static Intent viewer(int index, boolean network, String... titles) {
        // Each title becomes one StatusItem in category "love", and index picks the first page, so
        // viewer(1, true, "a", "b") opens on "b".
        ArrayList<StatusItem> items = new ArrayList<>();
        for (String title : titles) {
            items.add(new StatusItem(title, "love"));
        }
        return new Intent(RuntimeEnvironment.getApplication(), ImageDisplayActivity.class)
                .putExtra("IMAGENUM", index).putExtra("ARRAY", items).putExtra("NETWORKAVAILABLE", network);
    }

    private static ImageDisplayActivity open(Intent intent) {
        // setup() runs the whole create-start-resume sequence, so the pager has built its pages
        // before the helpers look for them.
        return Robolectric.buildActivity(ImageDisplayActivity.class, intent).setup().get();
    }

    /** The pager's shown page. */
    private static View page(Activity activity) {
        ViewGroup pager = activity.findViewById(R.id.image_pager);
        // Returns the first child marked VISIBLE; when none is, null comes back and image(), tap()
        // and iconOf() fail with a NullPointerException.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static ImageView image(Activity activity) {
        return page(activity).findViewById(R.id.view_pager_image_method2);
    }

    private static Bitmap waitForBitmap(Activity activity) {
        ImageView view = image(activity);
        // The image arrives asynchronously, so the drawable is polled until it is a
        // BitmapDrawable, which the cast below needs.
        AppTestSupport.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void waitForNoNetwork(Activity activity) {
        ImageView view = image(activity);
        // The null check comes first because the shadow lookup needs a drawable; the wait ends
        // only when that drawable was made from R.drawable.no_network.
        AppTestSupport.waitFor(() -> view.getDrawable() != null
                && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.no_network);
    }

    private static void tap(Activity activity, int id) {
        page(activity).findViewById(id).performClick();
    }

    private static int iconOf(Activity activity) {
        // The resource id the favourite icon was made from tells the outline ic_menu_favorite
        // apart from ic_menu_favorite_solid.
        return shadowOf(((ImageView) page(activity).findViewById(R.id.ic_fav)).getDrawable()).getCreatedFromResId();
    }

    /** First image id of the stand-in's trending list under the sort. */
    private static String firstUnder(String sort) {
        try {
            // The raw JSON body is scanned with a regex instead of parsed, and the first "id"
            // value is the top of that sort, so a body starting [{"id":"1014",... yields "1014";
            // an IOException becomes an AssertionError so callers inside waitFor lambdas need no
            // checked exception.
            Matcher m = Pattern.compile("\"id\"\\s*:\\s*\"(\\d+)\"").matcher(AppTestSupport.send("trending", "sort=" + sort));
            // No match, as for an empty list, gives null, so equality checks inside waitFor simply
            // keep polling.
            return m.find() ? m.group(1) : null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void thumbnailTapOpensPagerWithServerImageAndCategoryLink() throws IOException {
        server = AppTestSupport.startServer();
        GridViewActivity grid = Robolectric.buildActivity(GridViewActivity.class,
                new Intent().putExtra("CAT", "love")).setup().get();
        // The GridView is the first child of the R.id.recycler_view container.
        GridView cells = (GridView) ((ViewGroup) grid.findViewById(R.id.recycler_view)).getChildAt(0);
        AppTestSupport.waitFor(() -> cells.getChildCount() == 4);
        // Tapping the second cell must yield IMAGENUM 1 in the intent checked below.
        cells.getChildAt(1).findViewById(R.id.grid_image_small).performClick();

        // Robolectric records the intent instead of starting the viewer, so it is passed to open()
        // to give the viewer exactly what the grid built.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImageDisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("IMAGENUM", -1));
        assertTrue(intent.getBooleanExtra("NETWORKAVAILABLE", false));
        List<?> items = (List<?>) intent.getSerializableExtra("ARRAY");
        assertEquals(4, items.size());
        assertEquals("1008", ((StatusItem) items.get(1)).getTitle()); // newest first: 1011, 1008, ...

        ImageDisplayActivity activity = open(intent);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.image_pager)).getCurrentItem());
        Bitmap shown = waitForBitmap(activity);
        // Pixel-for-pixel comparison with the file the server sends for image 1008.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile("stubs/server/images/1008.JPG")));
        View page = page(activity);
        assertEquals(View.GONE, page.findViewById(R.id.image_load_progress_bar_method2).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_container).getVisibility());
        TextView label = page.findViewById(R.id.catname_txview);
        assertEquals(View.VISIBLE, label.getVisibility());
        // The label shows a display name for the "love" category rather than the key itself.
        assertEquals("प्यार", label.getText().toString());

        label.performClick();
        // Tapping the label must open the grid for that category, carried in the CAT extra.
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridViewActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("love", category.getStringExtra("CAT"));
    }

    @Test
    public void bundledImageOrNoNetworkWhenLoadFailsOrOffline() throws IOException {
        // Decoded directly from the raw resource so its width can be compared with what each
        // viewer shows.
        Bitmap bundled = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.raw.love10);
        // Server stopped: the download fails and the title's bundled image stands in; "7" is no
        // resource, so no_network shows.
        ImageDisplayActivity failed = open(viewer(0, true, RAW, "7"));
        assertEquals(bundled.getWidth(), waitForBitmap(failed).getWidth());
        assertEquals(View.VISIBLE, page(failed).findViewById(R.id.bottom_container).getVisibility());
        ((ViewPager) failed.findViewById(R.id.image_pager)).setCurrentItem(1);
        // Page 1 holds title "7", which has no bundled image and no server to load from.
        waitForNoNetwork(failed);

        // Offline flag: no download at all, even though the server has image 1008.
        server = AppTestSupport.startServer();
        ImageDisplayActivity offline = open(viewer(0, false, RAW, "1008"));
        assertEquals(bundled.getWidth(), waitForBitmap(offline).getWidth());
        assertEquals(View.GONE, page(offline).findViewById(R.id.image_load_progress_bar_method2).getVisibility());
        ((ViewPager) offline.findViewById(R.id.image_pager)).setCurrentItem(1);
        waitForNoNetwork(offline);
        assertEquals("1014", firstUnder("views")); // the newest: nothing was viewed
    }

    @Test
    public void favouriteToggleStoresSwitchesIconAndCountsOnServer() throws IOException {
        server = AppTestSupport.startServer();
        ImageDisplayActivity activity = open(viewer(0, true, "1010"));
        assertEquals(R.drawable.ic_menu_favorite, iconOf(activity));
        tap(activity, R.id.ic_fav);
        // The favourite lives in a string set under FAVORITES in the private preferences file
        // named by pref_label, so it outlives the activity.
        Set<String> stored = activity.getSharedPreferences(activity.getString(R.string.pref_label),
                Context.MODE_PRIVATE).getStringSet("FAVORITES", null);
        assertEquals(Set.of("1010"), stored);
        assertEquals(R.drawable.ic_menu_favorite_solid, iconOf(activity));
        assertEquals("Added to the Favorites!", ShadowToast.getTextOfLatestToast());
        // The count request reaches the server asynchronously, so the favorites sort is polled
        // until 1010 tops it.
        AppTestSupport.waitFor(() -> "1010".equals(firstUnder("favorites")));

        // A new viewer starts solid for the stored favourite; a tap there removes it.
        ImageDisplayActivity again = open(viewer(0, true, "1010"));
        // This is a fresh activity, so the solid icon can only come from the stored set.
        assertEquals(R.drawable.ic_menu_favorite_solid, iconOf(again));
        tap(again, R.id.ic_fav);
        // After removal the set must still exist but be empty; a null set would throw here.
        assertTrue(again.getSharedPreferences(again.getString(R.string.pref_label), Context.MODE_PRIVATE)
                .getStringSet("FAVORITES", null).isEmpty());
        assertEquals(R.drawable.ic_menu_favorite, iconOf(again));
        assertEquals("Removed from the Favorites!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesJpegToDownloadsAndCountsOnServer() throws IOException {
        server = AppTestSupport.startServer();
        ImageDisplayActivity activity = open(viewer(0, true, "1010"));
        // Waiting for the bitmap first means the saved file holds the loaded image.
        waitForBitmap(activity);
        tap(activity, R.id.ic_save);

        String toast = ShadowToast.getTextOfLatestToast();
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/HindiDPStatus");
        assertTrue(toast, toast.startsWith("Image saved as: " + folder.getAbsolutePath() + "/"));
        // The toast text after its prefix is the absolute path of the written file.
        File file = new File(toast.substring("Image saved as: ".length()));
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
        byte[] bytes = Files.readAllBytes(file.toPath());
        // With %02x a negative byte prints as its unsigned value, so bytes -1 and -40 give "ffd8".
        assertEquals("ffd8", String.format("%02x%02x", bytes[0], bytes[1])); // JPEG start
        // The download count also reaches the server asynchronously, hence the poll.
        AppTestSupport.waitFor(() -> "1010".equals(firstUnder("downloads")));
    }

    @Test
    public void saveWithoutImageAsksForWritePermission() {
        // Title "7" has no bundled image and the network flag is off, so the page settles on
        // no_network with no bitmap.
        ImageDisplayActivity activity = open(viewer(0, false, "7"));
        waitForNoNetwork(activity);
        tap(activity, R.id.ic_save);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With no image to write, the save tap asks for WRITE_EXTERNAL_STORAGE under request code
        // 1.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        String[] saved = new File(Environment.getExternalStorageDirectory(), "Download/HindiDPStatus").list();
        // File.list() returns null when the folder does not exist, so both null and empty count as
        // nothing saved.
        assertTrue(saved == null || saved.length == 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsJpegThroughFileProvider() throws IOException {
        // Offline with the bundled title, so the test needs no server.
        ImageDisplayActivity activity = open(viewer(0, false, RAW));
        Bitmap shown = waitForBitmap(activity);
        tap(activity, R.id.ic_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI names the cache file images/imageshare.jpg under the app's FileProvider
        // authority.
        assertEquals("content://com.draderex.developers.hindidpstatus.fileprovider/images/imageshare.jpg",
                uri.toString());
        assertEquals("image/jpeg", send.getType());
        assertEquals(activity.getString(R.string.app_link), send.getStringExtra(Intent.EXTRA_TEXT));
        File file = new File(activity.getCacheDir(), "images/imageshare.jpg");
        // Reading through the content resolver must give the same bytes as the cache file, proving
        // the URI resolves to it.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        // The shared JPEG keeps the width of the bitmap on screen.
        assertEquals(shown.getWidth(), BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    @Test
    public void setAsAttachesJpegThroughFileProvider() {
        ImageDisplayActivity activity = open(viewer(0, false, RAW));
        waitForBitmap(activity);
        tap(activity, R.id.ic_setas);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Set-as uses its own cache file, imageset.jpg, so it never overwrites the shared one.
        assertEquals("content://com.draderex.developers.hindidpstatus.fileprovider/images/imageset.jpg",
                attach.getData().toString());
        assertEquals("image/*", attach.getType());
        assertNotNull(BitmapFactory.decodeFile(new File(activity.getCacheDir(), "images/imageset.jpg").getPath()));
    }

    @Test
    public void pagesAreDrawerLayoutsMadeAndDroppedWhilePaging() {
        // Five pages titled "7" that never load, which keeps the test free of network work.
        ImageDisplayActivity activity = open(viewer(0, false, "7", "7", "7", "7", "7"));
        ViewPager pager = activity.findViewById(R.id.image_pager);
        // ViewPager's default offscreen limit is one, so at item 0 only pages 0 and 1 exist; at
        // item 4 pages 3 and 4 remain, and at item 2 pages 1, 2 and 3 make three children.
        assertEquals(2, pager.getChildCount());
        pager.setCurrentItem(4); // pages 0 and 1 are destroyed, 3 and 4 made
        assertEquals(2, pager.getChildCount());
        // Each page root the adapter makes is a HackyDrawerLayout.
        assertTrue(page(activity) instanceof HackyDrawerLayout);
        pager.setCurrentItem(2);
        assertEquals(3, pager.getChildCount());
    }

    @Test
    public void imageSaverReportsProgressThenImageOr404Error() throws IOException {
        server = AppTestSupport.startServer();
        // A good load reports progress 100 and then the bitmap; a missing file reports the HTTP
        // 404 message with its URL.
        assertEquals("100,loaded", load("http://127.0.0.1:8089/images/1010.JPG"));
        assertEquals("error HTTP 404 for http://127.0.0.1:8089/images/9.JPG",
                load("http://127.0.0.1:8089/images/9.JPG"));
    }

    /** The callbacks of one background load, in order: progress values, then the outcome. */
    private static String load(String url) {
        // Each callback appends one entry: progress values as digits, the outcome as a word.
        List<String> events = new ArrayList<>();
        new ImageSaver(new ImageSaver.LoadCallback() {
            @Override
            public void onProgress(int progress) {
                events.add(String.valueOf(progress));
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                events.add("loaded");
            }

            @Override
            public void onError(ImageSaver.LoadError error) {
                events.add("error " + error.exception.getMessage());
            }
        }).load(url, true);
        // Progress entries alone keep the wait going; the first entry that is not all digits is
        // the outcome, so ["100", "loaded"] joins to "100,loaded".
        AppTestSupport.waitFor(() -> events.stream().anyMatch(e -> !e.matches("\\d+")));
        return String.join(",", events);
    }
}
