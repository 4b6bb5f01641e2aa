/*
 * Runs the app's main screen: a tabbed pager of content fragments, a navigation drawer, two daily
 * repeating broadcast alarms and an interstitial ad. onCreate calls things in an order the code
 * depends on. Location updates start first so requestAd can attach a fix. prefs is assigned before
 * setupInterstitialAd, which reads it through updateAdCounter. setupViewPager creates the
 * gridIntent and categoryBundle that every category handler reuses to start GridViewActivity with
 * a "CAT" extra. The "INTERSTITIALAD" counter in prefs is shared with StatusDisplayActivity, which
 * increments it; a confirmed exit from this screen resets it to 0.
 */
package com.draderex.developers.hindidpstatus;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.draderex.developers.hindidpstatus.BroadCastReceiver.Night_Notification_Receiver;
import com.draderex.developers.hindidpstatus.BroadCastReceiver.Notification_Receiver;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    /**
     * Preferences file named by R.string.pref_label, holding the "INTERSTITIALAD" int and the
     * "FAVORITES" string set. It is null until onCreate assigns it, so updateAdCounter, favcat and
     * the exit path only work after that.
     */
    SharedPreferences prefs;

    /**
     * Most recent network-provider fix. It stays null without coarse location permission or when
     * no fix exists, and requestAd then builds a request without location.
     */
    private Location lastLocation;
    /**
     * Decimal string form of the stored counter, parsed back with Integer.valueOf when compared.
     */
    String adCountText = "";
    boolean shouldShowAd = false;
    /**
     * Either 0 or 1; 1 means a first back press on tab 0 happened within the last three seconds.
     */
    int exitPressCount = 0;
    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Needs interstitialAd to be constructed, so it can only be called from setupInterstitialAd
     * onward. Both branches load an ad and differ only in whether lastLocation is attached.
     */
    private void requestAd() {
        if (lastLocation != null) {
            AdRequest ad = new AdRequest.Builder().setLocation(lastLocation).build();
            interstitialAd.loadAd(ad);
        } else {
            AdRequest ad = new AdRequest.Builder().build();
            interstitialAd.loadAd(ad);
        }
    }

    //For Last Location Fetching.
    public void startLocationUpdates() {
        // Only onLocationChanged does anything: it overwrites lastLocation with every fix, so
        // later ad requests pick up the newest one.
        locationListener = new LocationListener() {

            public void onLocationChanged(Location location) {
                lastLocation = location;
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Without coarse location permission, no listener is registered and lastLocation keeps its
        // null default.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // Asks for updates no more often than every 500 ms and 500 m of movement.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 500, locationListener);
            if (locationManager != null) {
                // Seeds lastLocation with the cached fix right away, so an ad requested before the
                // first callback can still carry a location; the cached value may itself be null.
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    //Setup notification alarms for daily reminders.
    public void setupNotificationAlarms() {
        // Set the alarm here.

        //**MORNING NOTIFICATIONS**
        Calendar calendar = Calendar.getInstance();
        // Targets 09:00:00 today; milliseconds are not cleared, so they keep the current instant's
        // value.
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent notificationIntent = new Intent(getApplicationContext(), Notification_Receiver.class);
        // Request code 100 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every launch,
        // so the alarm is replaced rather than stacked when onCreate runs again.
        PendingIntent notificationPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // If 09:00 is still ahead today, the first trigger is today; otherwise it moves one day
        // forward. Example: at 10:30 the calendar reads 09:00 today, which is not after now, so
        // the first trigger is 09:00 tomorrow.
        if (calendar.after(Calendar.getInstance())) {
            // The two SDK checks are mutually exclusive. Below API 19 setRepeating is used, and
            // from 19 on setInexactRepeating, both with a one-day interval.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, notificationPendingIntent);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, notificationPendingIntent);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, notificationPendingIntent);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, notificationPendingIntent);
            }
        }

        //**EVENING NOTIFICATIONS**
        Calendar nightcalendar = Calendar.getInstance();
        // Same scheduling as the morning alarm, but at 20:00:00 with Night_Notification_Receiver.
        nightcalendar.set(Calendar.HOUR_OF_DAY, 20);
        nightcalendar.set(Calendar.MINUTE, 0);
        nightcalendar.set(Calendar.SECOND, 0);

        Intent nightNotificationIntent = new Intent(getApplicationContext(), Night_Notification_Receiver.class);
        // Request code 200 differs from the morning's 100, so the two alarms don't replace each
        // other.
        PendingIntent nightNotificationPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 200, nightNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager nightAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (nightcalendar.after(Calendar.getInstance())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                nightAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nightcalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, nightNotificationPendingIntent);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                nightAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nightcalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, nightNotificationPendingIntent);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                nightAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nightcalendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, nightNotificationPendingIntent);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                nightAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nightcalendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, nightNotificationPendingIntent);
            }
        }
    }

    //Setup ViewPager.
    public void setupViewPager() {
        // Tab order is category, latest, trending, random, more. The first four titles come from
        // string resources and the last is a literal.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(R.string.cat_sec, CategoryFragment.class)
                .add(R.string.latest_sec, LatestFragment.class)
                .add(R.string.trending_sec, TrendingFragment.class)
                .add(R.string.random_sec, RandomFragment.class)
                .add("More", MoreFragment.class)
                .create()
        );

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive. With five tabs, viewing
        // tab 0 retains tabs 1 to 3, and viewing tab 2 retains all of them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        // One Intent and one Bundle serve every category handler below. Each call overwrites "CAT"
        // in the same bundle before starting GridViewActivity, so the handlers fail on null if
        // this method has not run.
        gridIntent = new Intent(getApplicationContext(), GridViewActivity.class);
        categoryBundle = new Bundle();
    }

    //Setup Interstitial Ad.
    public void setupInterstitialAd() {
        // Reads prefs, so prefs must already be assigned. The result only sets shouldShowAd; it
        // does not load or show anything itself.
        updateAdCounter();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_WDP_interstitial_activity_switch));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            // Each time this callback fires, it calls requestAd to load another ad into the same
            // InterstitialAd instance.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestAd();
            }
        });
        requestAd();
    }

    /**
     * Checks whether the next count (stored count + 1) is listed in R.array.adtoshow. Example:
     * stored 4 makes it look for the string "5". The match is exact string equality, so array
     * entries must be plain decimals with no spaces or leading zeros. On a match shouldShowAd
     * becomes true; nothing here sets it back to false.
     */
    public void updateAdCounter() {
        adCountText = String.valueOf(prefs.getInt("INTERSTITIALAD", 0));
        //Check if it's show then.
        for (int s = 0; s < getResources().getStringArray(R.array.adtoshow).length; s++) {
            if (getResources().getStringArray(R.array.adtoshow)[s].equals(String.valueOf(Integer.valueOf(adCountText) + 1))) {
                shouldShowAd = true;
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling goes in order. The first branch depends on drawerLayout at the start edge;
        // failing that, any tab past index 0 returns to tab 0 instead of leaving; only on tab 0
        // does the two-press exit apply.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (viewPager.getCurrentItem() >= 1) {
            viewPager.setCurrentItem(0, true);
        } else {
            // A second press inside the window resets the shared ad counter to 0 before the
            // activity is left, so the counting restarts on each new session of this screen.
            if (exitPressCount == 1) {
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putInt("INTERSTITIALAD", 0);
                prefEditor.apply();
                super.onBackPressed();
            } else {
                Toast.makeText(MainActivity.this, "Tap again to exit!", Toast.LENGTH_SHORT).show();
                exitPressCount = 1;
                // The background thread clears exitPressCount after 3000 ms. It resets in finally,
                // so an interruption still closes the window. Example: a press at 0 s shows the
                // toast, 2 s exits, but 4 s would show the toast again.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            exitPressCount = 0;
                        }
                    }
                };
                thread.start();
            }
        }
    }

    /**
     * Both are null until setupViewPager assigns them.
     */
    Intent gridIntent;
    Bundle categoryBundle;

    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    InterstitialAd interstitialAd;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so it only has the Activity context and package name to work
        // with.
        new com.c.a.a.a_2.b(MainActivity.this, "com.draderex.developers.hindidpstatus")
                .e().d(4).f("support@studio.example").b(4)
                .a(1).b();

        setContentView(R.layout.activity_main);
        //Start requesting for location.
        startLocationUpdates();

        //Setup the daily notifications.
        setupNotificationAlarms();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_label));
        }

        //SharedPrefs intantiate.
        prefs = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);

        //Navigation Drawer.
        drawerLayout = findViewById(R.id.activity_drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        //No connectivity.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and only then is
        // drawerLayout.e called for the start edge.
        if (activeNetwork == null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.nav_downloaded:
                        //Open the folder HindiDPStatus on the Download Directory.
                        Uri path = Uri.parse(Environment.getExternalStorageDirectory() + "/Download/HindiDPStatus/");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "resource/folder");
                        // Checking resolution before startActivity avoids an
                        // ActivityNotFoundException; otherwise a toast shows the path to browse to
                        // by hand.
                        if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                            startActivity(intent);
                        } else {
                            // if you reach this place, it means there is no any file
                            // explorer app installed on your device
                            Toast.makeText(MainActivity.this, "You don't have supported File Explorer\nOR\nNavigate to : InternalMemory/Download/HindiDPStatus/", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.nav_feedback:
                        //Send email intent for feedback.
                        Intent emailintent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "support@studio.example", null));
                        emailintent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_label));
                        emailintent.putExtra(Intent.EXTRA_TEXT, "Feedback:\n\n");
                        startActivity(Intent.createChooser(emailintent, "Send email..."));
                        break;
                    case R.id.nav_home:
                        drawerLayout.closeDrawer(GravityCompat.START);
                        break;
                    case R.id.nav_share:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.share_app) + "");
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                        break;
                }

                // Returns false for every item, so the tapped entry is not marked as selected in
                // the drawer.
                return false;
            }
        });

        //Setup ViewPager now.
        setupViewPager();

        //Setup Interstitial Ad.
        setupInterstitialAd();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after onCreate, so drawerToggle is already built and the drawer's restored state
        // is in place.
        drawerToggle.syncState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener from startLocationUpdates goes with this screen.
        locationManager.removeUpdates(locationListener);
    }


    /**
     * Each category handler uses this same pattern. It writes its key under "CAT" into the shared
     * bundle, copies the bundle into gridIntent, and starts GridViewActivity. The keys are plain
     * lowercase strings that GridViewActivity receives as-is.
     */
    public void sadcat(View view) {
        categoryBundle.putString("CAT", "sad");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void mothercat(View view) {
        categoryBundle.putString("CAT", "mother");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void lovecat(View view) {
        categoryBundle.putString("CAT", "love");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void lifecat(View view) {
        categoryBundle.putString("CAT", "life");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void gncat(View view) {
        categoryBundle.putString("CAT", "gn");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void gmcat(View view) {
        categoryBundle.putString("CAT", "gm");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void friendshipcat(View view) {
        categoryBundle.putString("CAT", "friendship");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void festcat(View view) {
        categoryBundle.putString("CAT", "festival");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void emotionalcat(View view) {
        categoryBundle.putString("CAT", "emotional");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void cutecat(View view) {
        categoryBundle.putString("CAT", "cute");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void couplescat(View view) {
        categoryBundle.putString("CAT", "couples");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void breakupcat(View view) {
        categoryBundle.putString("CAT", "breakup");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void boyscat(View view) {
        categoryBundle.putString("CAT", "boys");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void attcat(View view) {
        categoryBundle.putString("CAT", "attitude");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void motivationalcat(View view) {
        categoryBundle.putString("CAT", "motivational");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void funnycat(View view) {
        categoryBundle.putString("CAT", "funny");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void girlscat(View view) {
        categoryBundle.putString("CAT", "girls");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void fathercat(View view) {
        categoryBundle.putString("CAT", "father");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    public void familycat(View view) {
        categoryBundle.putString("CAT", "family");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    /**
     * getStringSet returns null when "FAVORITES" was never saved, so both the null case and an
     * empty set lead to the toast instead of opening the grid.
     */
    public void favcat(View view) {
        Set<String> favTags = new HashSet<>();
        favTags = prefs.getStringSet("FAVORITES", null);
        if (favTags != null && favTags.size() != 0) {
            categoryBundle.putString("CAT", "favorite");
            gridIntent.putExtras(categoryBundle);
            startActivity(gridIntent);
        } else {
            Toast.makeText(MainActivity.this, "You don't have any favorites!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same launch path as the categories, with the key "textstatus".
     */
    public void opentextstatus(View view) {
        categoryBundle.putString("CAT", "textstatus");
        gridIntent.putExtras(categoryBundle);
        startActivity(gridIntent);
    }

    //For Opening Other Apps.
    public void openenglishapp(View view) {
        // getLaunchIntentForPackage returns null when the package isn't installed or has no
        // launcher activity. In that case the else branch opens the app's store web page instead.
        Intent i = getPackageManager()
                .getLaunchIntentForPackage("com.draderex.developers.whatsappdpstatus");
        // Only the launch branch catches ActivityNotFoundException, and it just logs it. The
        // store-page startActivity has no guard.
        if (i != null) {
            try {
                startActivity(i);
            } catch (ActivityNotFoundException actNotFoundEx) {
                actNotFoundEx.printStackTrace();
            }
        } else {
            Intent divsIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.draderex.developers.whatsappdpstatus")
            );
            startActivity(divsIntent);
        }
    }

    /**
     * Same launch-or-store-page pattern as openenglishapp, for a different package name.
     */
    public void openpunjabiapp(View view) {
        Intent i = getPackageManager()
                .getLaunchIntentForPackage("com.draderex.developer.punjabidpstatus");
        if (i != null) {
            try {
                startActivity(i);
            } catch (ActivityNotFoundException actNotFoundEx) {
                actNotFoundEx.printStackTrace();
            }
        } else {
            Intent divsIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.draderex.developer.punjabidpstatus")
            );
            startActivity(divsIntent);
        }
    }

    public void openmarathiapp(View view) {
        Intent i = getPackageManager()
                .getLaunchIntentForPackage("com.draderex.developers.marathidpstatus");
        if (i != null) {
            try {
                startActivity(i);
            } catch (ActivityNotFoundException actNotFoundEx) {
                actNotFoundEx.printStackTrace();
            }
        } else {
            Intent divsIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.draderex.developers.marathidpstatus")
            );
            startActivity(divsIntent);
        }
    }

    public void opengujaratiapp(View view) {
        Intent i = getPackageManager()
                .getLaunchIntentForPackage("com.draderex.developer.gujaratidpstatus");
        if (i != null) {
            try {
                startActivity(i);
            } catch (ActivityNotFoundException actNotFoundEx) {
                actNotFoundEx.printStackTrace();
            }
        } else {
            Intent divsIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.draderex.developer.gujaratidpstatus")
            );
            startActivity(divsIntent);
        }
    }

    /**
     * The package here is this app's own, so the launch branch starts its launcher activity again.
     */
    public void openhindiapp(View view) {
        Intent i = getPackageManager()
                .getLaunchIntentForPackage("com.draderex.developers.hindidpstatus");
        if (i != null) {
            try {
                startActivity(i);
            } catch (ActivityNotFoundException actNotFoundEx) {
                actNotFoundEx.printStackTrace();
            }
        } else {
            Intent divsIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.draderex.developers.hindidpstatus")
            );
            startActivity(divsIntent);
        }
    }

    /**
     * Same launch-or-store-page pattern, for the tags app package.
     */
    public void openhashtagsapp(View view) {
        Intent i = getPackageManager()
                .getLaunchIntentForPackage("com.draderex.developers.tagsforsocialnetworks");
        if (i != null) {
            try {
                startActivity(i);
            } catch (ActivityNotFoundException actNotFoundEx) {
                actNotFoundEx.printStackTrace();
            }
        } else {
            Intent divsIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.draderex.developers.tagsforsocialnetworks")
            );
            startActivity(divsIntent);
        }
    }
}
