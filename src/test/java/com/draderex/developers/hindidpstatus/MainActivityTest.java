/*
 * Robolectric tests of MainActivity: its toolbar, five-tab pager, drawer, back flow, the
 * interstitial counter in shared preferences, the daily reminder alarms, and the buttons of the
 * Category and More tabs. Each test builds a fresh activity with launch() or an
 * ActivityController, drives it by clicking views found by id or by position in the layout, and
 * reads the outcome from Robolectric shadows: started intents, toasts, scheduled alarms and
 * preferences. The helpers find the toolbar's navigation button, drawer rows by title and the
 * Category tab's button column, and prefs() opens the preferences file named by
 * R.string.pref_label.
 */
package com.draderex.developers.hindidpstatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import com.draderex.developers.hindidpstatus.BroadCastReceiver.Night_Notification_Receiver;
import com.draderex.developers.hindidpstatus.BroadCastReceiver.Notification_Receiver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of a store page link; a More-tab button for an app that is not installed opens this
     * plus the package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private static MainActivity launch() {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // fully on screen.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void locationUpdatesEndWithTheScreenAndItsTabs() {
        AppTestSupport.grantLocation();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // the screen itself, Latest, Trending and Random
        assertEquals(4, AppTestSupport.locationListeners(c.get()));
        // Running the full pause, stop, destroy sequence checks that every registration is undone
        // by the time the activity is gone.
        c.pause().stop().destroy();
        assertEquals(0, AppTestSupport.locationListeners(c.get()));
    }

    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // The file name comes from the app's strings, so values written here are read by the next
        // activity launched in the same test.
        return app.getSharedPreferences(app.getString(R.string.pref_label), Context.MODE_PRIVATE);
    }

    private static boolean drawerOpen(MainActivity activity) {
        // The drawer is judged open only by nav_view being VISIBLE.
        return activity.findViewById(R.id.nav_view).getVisibility() == View.VISIBLE;
    }

    private static void tapToggle(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button is taken as the toolbar's first ImageButton child; a toolbar
        // without one fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        fail("no navigation button");
    }

    private static void tapDrawerRow(MainActivity activity, String title) {
        ViewGroup rows = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every child of nav_view is cast to TextView and matched by exact text, so a
            // non-TextView child would throw ClassCastException here.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(title)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        fail("no drawer row " + title);
    }

    /** The buttons of the Category tab (page 0: a ScrollView around them). */
    private static ViewGroup categoryButtons(MainActivity activity) {
        // Takes the pager's first child view as the Category page and that page's first child as
        // the column of buttons.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(0);
        return (ViewGroup) page.getChildAt(0);
    }

    @Test
    public void launchShowsTitleAndFiveTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Status Pictures", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(5, tabs.getCount());
        // Titles are checked in order, so reordering the adapter's tabs fails here.
        String[] titles = {"Category", "Latest", "Trending", "Random", "More"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getPageTitle(i).toString());
        }
    }

    @Test
    public void launchCountsRatePromptSetsDailyAlarmsAndRequestsInterstitial() {
        MainActivity activity = launch();
        // Idling the main looper runs anything the activity posted to the main thread during
        // launch before state is read.
        shadowOf(getMainLooper()).idle();

        // The rate prompt keeps its own file, rate_prompt, whose launches count goes from 0 to 1
        // on this first launch.
        assertEquals(1, activity.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).getInt("launches", 0));
        assertTrue(activity.interstitialAd.isLoaded()); // the stand-in counts a requested ad as loaded
        long now = Calendar.getInstance().getTimeInMillis();
        Map<String, Integer> hours = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Calendar first = Calendar.getInstance();
            first.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(0, first.get(Calendar.MINUTE));
            assertEquals(0, first.get(Calendar.SECOND));
            // Each alarm must first fire on a whole hour within the next day: at 14:30 the 9:00
            // alarm is due tomorrow and the 20:00 one today. The one-second slack covers an hour
            // boundary passing between scheduling and taking now.
            assertTrue(alarm.getTriggerAtMs() > now - 1000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // Keys are the receiver classes the alarms' PendingIntents target and values their
            // hours, so the map must end as exactly a 9 o'clock and a 20 o'clock receiver; a third
            // alarm adds a key and fails the check below.
            hours.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(), first.get(Calendar.HOUR_OF_DAY));
        }
        assertEquals(Map.of(Notification_Receiver.class.getName(), 9, Night_Notification_Receiver.class.getName(), 20), hours);
    }

    @Test
    public void toolbarButtonOpensDrawerAndNoNetworkOpensItAtLaunch() {
        MainActivity activity = launch();
        assertFalse(drawerOpen(activity));
        tapToggle(activity);
        assertTrue(drawerOpen(activity));

        // MainActivity asks the application context's ConnectivityManager
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A second activity launched after the network is removed must come up with its drawer
        // already open.
        assertTrue(drawerOpen(launch()));
    }

    @Test
    public void downloadedOpensTheFolderOrNamesItInAToast() {
        MainActivity activity = launch();
        tapDrawerRow(activity, "Downloaded");
        // With no app able to view the folder nothing starts, and a toast names the path instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Download/HindiDPStatus/"));

        Intent folder = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse(Environment.getExternalStorageDirectory() + "/Download/HindiDPStatus/"), "resource/folder");
        ResolveInfo explorer = new ResolveInfo();
        explorer.activityInfo = new ActivityInfo();
        explorer.activityInfo.packageName = "example.files";
        explorer.activityInfo.name = "example.files.Browse";
        // Registering a resolver for an intent equal to the folder view makes it launchable, so
        // the second tap starts it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(folder, explorer);
        tapDrawerRow(activity, "Downloaded");
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(folder.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void drawerFeedbackShareAndHome() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        tapDrawerRow(activity, "Feedback");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@studio.example", mail.getData().getSchemeSpecificPart());

        tapDrawerRow(activity, "Share app");
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_app), share.getStringExtra(Intent.EXTRA_TEXT));

        // The drawer is opened first so that Home can be seen closing it.
        tapToggle(activity);
        tapDrawerRow(activity, "Home");
        assertFalse(drawerOpen(activity));
    }

    @Test
    public void backClosesDrawerThenGoesToFirstTabThenExitsOnSecondPress() {
        // Counter starts at 5 so the exit can be seen resetting it to 0 while the earlier presses
        // leave it unchanged.
        prefs().edit().putInt("INTERSTITIALAD", 5).commit();
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        tapToggle(activity);

        // Press order: the first closes the open drawer and keeps tab 2, the second moves to tab
        // 0, the third on tab 0 only toasts, and the fourth finishes and resets the counter.
        activity.onBackPressed();
        assertFalse(drawerOpen(activity));
        assertEquals(2, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals("Tap again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(5, prefs().getInt("INTERSTITIALAD", -1));
        activity.onBackPressed();
        assertEquals(0, prefs().getInt("INTERSTITIALAD", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adCounterLooksForTheNextCountInAdtoshow() {
        // The stored counter is read at launch, so each case writes it and then needs a fresh
        // activity.
        prefs().edit().putInt("INTERSTITIALAD", 2).commit();
        assertTrue(launch().shouldShowAd); // 3 is listed
        prefs().edit().putInt("INTERSTITIALAD", 3).commit();
        assertFalse(launch().shouldShowAd); // 4 is not
    }

    @Test
    public void categoryButtonsOpenTheGridWithTheirKeys() {
        MainActivity activity = launch();
        ViewGroup buttons = categoryButtons(activity);
        // layout order; button 0 is favcat
        String[] keys = {null, "textstatus", "love", "sad", "attitude", "friendship", "funny", "emotional",
                "couples", "breakup", "motivational", "cute", "boys", "girls", "life", "gm", "gn", "festival",
                "father", "mother", "family"};
        // The child count must match the key list, so adding or removing a category button fails
        // before any click.
        assertEquals(keys.length, buttons.getChildCount());
        // Starts at 1 because button 0, favourites, is tested separately.
        for (int i = 1; i < keys.length; i++) {
            buttons.getChildAt(i).performClick();
            Intent grid = shadowOf(activity).getNextStartedActivity();
            assertEquals(GridViewActivity.class.getName(), grid.getComponent().getClassName());
            assertEquals(keys[i], grid.getStringExtra("CAT"));
        }
    }

    @Test
    public void favouritesButtonToastsWithoutFavouritesElseOpensThem() {
        MainActivity activity = launch();
        View favourites = categoryButtons(activity).getChildAt(0);
        favourites.performClick();
        // With no FAVORITES set stored, nothing starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("You don't have any favorites!", ShadowToast.getTextOfLatestToast());

        // Any non-empty FAVORITES set is enough; the stored id itself is not checked.
        prefs().edit().putStringSet("FAVORITES", Set.of("1001")).commit();
        favourites.performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridViewActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("favorite", grid.getStringExtra("CAT"));
    }

    @Test
    public void moreTabLaunchesInstalledAppsElseStorePagesAndOpensDisclaimer() {
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(4);
        View disclaimer = activity.findViewById(R.id.open_disclaimer);
        // The app buttons are siblings of the disclaimer button and are taken by position in their
        // shared parent.
        ViewGroup buttons = (ViewGroup) disclaimer.getParent();
        // Only this app itself is installed, so its button launches it; the others open the store
        String[] expected = {STORE + "com.draderex.developers.whatsappdpstatus",
                STORE + "com.draderex.developer.punjabidpstatus", STORE + "com.draderex.developers.marathidpstatus",
                STORE + "com.draderex.developer.gujaratidpstatus", MainActivity.class.getName(),
                STORE + "com.draderex.developers.tagsforsocialnetworks"};
        for (int i = 0; i < expected.length; i++) {
            buttons.getChildAt(i).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // A set component means an installed app was launched with ACTION_MAIN; otherwise the
            // button opened its store link with ACTION_VIEW.
            if (started.getComponent() != null) {
                assertEquals(Intent.ACTION_MAIN, started.getAction());
                assertEquals(expected[i], started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(expected[i], started.getDataString());
            }
        }

        disclaimer.performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridViewActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("disclaimer", grid.getStringExtra("CAT"));
    }
}
