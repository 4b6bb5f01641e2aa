/*
 * Shows status strings passed in by the launching intent ("STATUSARRAY", "POSITION", "TYPE") in a
 * swipeable pager, with a banner and two interstitial ads. onCreate assigns prefs before
 * setupInterstitialAds, which reads it, and starts location updates before the ad setups so their
 * requests can carry a fix. Leaving through back or the up button first increments the shared
 * "INTERSTITIALAD" counter. If the new value is listed in R.array.adtoshow and
 * interstitialActivityAd.isLoaded() holds, interstitialActivityAd.show() is called instead of finishing
 * directly, and that ad's listener later calls finish().
 */
package com.draderex.developers.hindidpstatus;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.draderex.developers.hindidpstatus.adapters.StatusPagerAdapter;

import java.util.ArrayList;

public class StatusDisplayActivity extends AppCompatActivity {

    //For Location Based Ads.
    private Location lastLocation;

    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Loads both interstitials with one shared request, so both must already be constructed; only
     * setupInterstitialAds calls it before them.
     */
    private void requestAd() {
        if (lastLocation != null) {
            AdRequest ad = new AdRequest.Builder().setLocation(lastLocation).build();
            interstitialSwipeAd.loadAd(ad);
            interstitialActivityAd.loadAd(ad);
        } else {
            AdRequest ad = new AdRequest.Builder().build();
            interstitialSwipeAd.loadAd(ad);
            interstitialActivityAd.loadAd(ad);
        }
    }

    //For Last Location Fetching.
    public void startLocationUpdates() {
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
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 500, locationListener);
            if (locationManager != null) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    Toolbar toolbar;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    InterstitialAd interstitialSwipeAd;
    InterstitialAd interstitialActivityAd;
    ImageView closeAdButton;
    AdView adView;
    AdSize adSize = AdSize.BANNER;
    AdRequest adRequest;
    RelativeLayout adContainer;
    SharedPreferences prefs;

    Intent intent;
    Bundle extras;
    ArrayList<String> statusList = new ArrayList<>();
    Integer position;
    String statusType;

    /**
     * Uses lastLocation as it stands when called. Since startLocationUpdates runs first in
     * onCreate, this is at most the cached fix.
     */
    public void setupBannerAd() {
        //Setup Banner Ad.
        closeAdButton = findViewById(R.id.adclose);

        MobileAds.initialize(getApplicationContext(), getString(R.string.google_id));
        adContainer = findViewById(R.id.adViewdata);
        adView = new AdView(getApplicationContext());

        //Request For Ad Now!
        if (lastLocation != null) {
            adRequest = new AdRequest.Builder().setLocation(lastLocation).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.google_WDP_grid_view_activity));
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The banner joins adContainer only from the listener, and only when it has no
                // parent yet, because adding a view that already has a parent throws
                // IllegalStateException.
                if (adView.getParent() == null) {
                    adContainer.addView(adView);
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

        // onCreate sets another listener on closeAdButton after this method returns, and that
        // later one replaces this one.
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAdButton.setVisibility(View.GONE);
                if (adView.getParent() != null) {
                    adContainer.removeView(adView);
                }
            }
        });
    }

    /**
     * Reads prefs through checkAdToShow, so prefs must be assigned first.
     */
    public void setupInterstitialAds() {
        checkAdToShow();

        interstitialSwipeAd = new InterstitialAd(this);
        interstitialActivityAd = new InterstitialAd(this);
        interstitialSwipeAd.setAdUnitId(getString(R.string.google_WDP_interstitial_swipe_view));
        interstitialActivityAd.setAdUnitId(getString(R.string.google_WDP_interstitial_activity_switch));
        interstitialSwipeAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestAd();
            }
        });

        // Unlike the swipe ad, this ad's callback does not reload; it ends the activity, which is
        // how showing it on exit still leaves the screen.
        interstitialActivityAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        requestAd();
    }

    String adCountText = "";
    boolean shouldShowAd = false;

    /**
     * Same rule as MainActivity.updateAdCounter: it checks whether stored count + 1 is listed in
     * R.array.adtoshow. It only ever sets shouldShowAd to true.
     */
    public void checkAdToShow() {
        adCountText = String.valueOf(prefs.getInt("INTERSTITIALAD", 0));
        //Check if it's show then.
        for (int s = 0; s < getResources().getStringArray(R.array.adtoshow).length; s++) {
            if (getResources().getStringArray(R.array.adtoshow)[s].equals(String.valueOf(Integer.valueOf(adCountText) + 1))) {
                shouldShowAd = true;
                break;
            }
        }
    }

    /**
     * Writes count + 1, then reads it back; apply updates the in-memory value at once, so the read
     * sees the new count. Example: stored 49 becomes 50, adCountText is "50", the stored value
     * drops to 0, but matching still uses "50". The loop sets false on each miss and stops on a
     * hit, so the flag ends true only on a match.
     */
    public void incrementAdCounter() {
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putInt("INTERSTITIALAD", prefs.getInt("INTERSTITIALAD", 0) + 1);
        prefEditor.apply();
        adCountText = String.valueOf(prefs.getInt("INTERSTITIALAD", 0));
        if (Integer.valueOf(adCountText) >= 50) {
            prefEditor.putInt("INTERSTITIALAD", 0);
            prefEditor.apply();
        }
        for (int s = 0; s < getResources().getStringArray(R.array.adtoshow).length; s++) {
            if (getResources().getStringArray(R.array.adtoshow)[s].equals(adCountText)) {
                shouldShowAd = true;
                break;
            } else {
                shouldShowAd = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        incrementAdCounter();
        // Every back press bumps the counter before this check, whether or not the ad then shows.
        if (interstitialActivityAd.isLoaded() && shouldShowAd) {
            interstitialActivityAd.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_display);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //SharedPrefs intantiate.
        prefs = getSharedPreferences(getString(R.string.pref_label), MODE_PRIVATE);

        // extras must be present and "STATUSARRAY" must hold a serializable ArrayList of strings.
        // "POSITION" defaults to 0, and "TYPE" may be null.
        intent = getIntent();
        extras = intent.getExtras();
        statusList = (ArrayList<String>) extras.getSerializable("STATUSARRAY");
        position = extras.getInt("POSITION", 0);
        statusType = extras.getString("TYPE");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Any exception while applying statusType as the title falls back to a fixed title
            // string.
            try {
                getSupportActionBar().setTitle(statusType);
            } catch (Exception e) {
                getSupportActionBar().setTitle("\u0938\u094d\u091f\u0947\u091f\u0938\u094d");
            }
        }

        //Pager Addapter declaration and setAdapter
        viewPager = findViewById(R.id.textviewpager);
        pagerAdapter = new StatusPagerAdapter(this, statusList);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the page the caller tapped, indexed into statusList.
        viewPager.setCurrentItem(position);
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

        //Request for location.
        startLocationUpdates();

        //Setup All Ads now.
        //Setup Banner Ad.
        setupBannerAd();
        //Setup Interstitial Ads.
        setupInterstitialAds();

        // Replaces the listener from setupBannerAd. Closing now hides both the button and the
        // whole container instead of detaching the banner.
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAdButton.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener from startLocationUpdates goes with this screen.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button runs the same counter-and-ad path as onBackPressed, then still falls
            // through to the superclass call below.
            case android.R.id.home:
                incrementAdCounter();
                if (interstitialActivityAd.isLoaded() && shouldShowAd) {
                    interstitialActivityAd.show();
                } else {
                    this.finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
