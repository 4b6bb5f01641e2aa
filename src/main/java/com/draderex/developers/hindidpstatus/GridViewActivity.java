/*
 * Shows one category of status content, chosen by the "CAT" extra of the launching intent. Image
 * categories get a two-column grid filled from a server request, with images bundled in the app as
 * a fallback. "favorite" reads a string set from shared preferences, "textstatus" lists rows from
 * StatusDatabaseHelper, and "disclaimer" only reveals a static view. onCreate reads the extra,
 * builds the toolbar, location listener and drawer, then runs one loader and sets up the banner
 * and interstitial ads. statusItems is the one list that loaders append to and grid adapters
 * display, and the options menu clears it before reloading with a new sortOrder. A counter stored
 * under "INTERSTITIALAD" decides whether leaving by back or home first calls show() on the
 * interstitial, whose listener then finishes the activity.
 */
package com.draderex.developers.hindidpstatus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.draderex.developers.hindidpstatus.adapters.ImageGridAdapter;
import com.draderex.developers.hindidpstatus.adapters.ListRowAdapter;
import com.draderex.developers.hindidpstatus.b.StatusDatabaseHelper;
import com.draderex.developers.hindidpstatus.c.StatusItem;
import com.draderex.developers.hindidpstatus.d.RequestManager;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridViewActivity extends AppCompatActivity {
    /**
     * Grid target for server, offline and favorite items; it only gets a layout manager and
     * adapter when a loader has at least one item to show.
     */
    RecyclerView recyclerView;
    private LocationListener locationListener;
    Intent intent;
    Bundle extras;
    String category;
    /**
     * Replaced with a new instance on every successful load; the options handlers call notifyItemRangeRemoved(0, size)
     * on the current instance before clearing statusItems.
     */
    ImageGridAdapter gridAdapter;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    RelativeLayout disclaimerView;
    SharedPreferences prefs;
    /**
     * Shared list that the server callback, the offline fallback and the favorites loaders append
     * to. loadServerStatuses never clears it, so every caller after the first (the options
     * handlers, onResume) clears it first or new results would be added after the old ones.
     */
    ArrayList<StatusItem> statusItems = new ArrayList<>();
    /**
     * The error callback retries only while this is 0 or 1 and increments it each time. A failing
     * load therefore makes three requests in total before the bundled images are used; an answer
     * or the fallback resets it for the next load.
     */
    int retryCount = 0;
    /**
     * Guards the reload option: it is set to true when the first load or a reload starts and false
     * once a response or the offline fallback has been handled, so a reload tap in between does
     * nothing.
     */
    boolean loading = false;
    NavigationView navigationView;
    ListView listView;
    ListAdapter listAdapter;
    StatusDatabaseHelper statusDatabase;
    Cursor cursor;
    /**
     * "STATUSTYPE" extra of a text-status screen; null or empty selects the list of types,
     * anything else the statuses of that type.
     */
    String statusType;
    /**
     * Sent to the server as the "sort" parameter; it starts as "latest" and only the options menu
     * changes it, so a reload keeps the last chosen order.
     */
    private String sortOrder = "latest";
    /**
     * Strings shown by the ListRowAdapter; both click listeners index it by row position, so it
     * must stay the same array the adapter was built from.
     */
    String[] statusArray = {};
    AdView adView;
    RelativeLayout adContainer;
    AdRequest adRequest;
    ImageView closeAdButton;
    InterstitialAd interstitialAd;
    /**
     * Most recent network location, or null until the listener reports one or a last known value
     * exists; ad requests add a location only when this is non-null.
     */
    private Location lastLocation;
    private LocationManager locationManager;
    /**
     * Size passed to setAdSize for the banner. The instance initializer blocks below run before
     * any constructor body, so these three fields already hold their values when onCreate runs.
     */
    AdSize adSize;
    {
        adSize = AdSize.BANNER;
    }
    /**
     * Decimal string of the stored counter; it is kept as text so it can be compared directly with
     * the entries of the adtoshow string array.
     */
    String interstitialCount;
    {
        interstitialCount = "";
    }
    /**
     * Must be true, together with interstitialAd.isLoaded() returning true, for back or home to call show()
     * on the interstitial instead of leaving at once.
     */
    boolean shouldShowAd;
    {
        shouldShowAd = false;
    }

    /**
     * Dereferences interstitialAd, so it is only called from setupInterstitialAd after that object
     * is created and its listener attached; the location is added only when one is known.
     */
    private void requestAd() {
        if (lastLocation != null) {
            AdRequest adRequest = new AdRequest.Builder().setLocation(lastLocation).build();
            interstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Works in two modes picked by the STATUSTYPE extra and needs listView and statusDatabase
     * assigned first, which the textstatus branch of onCreate does. The database is created and
     * then opened before any query. An IOException from creation is only printed and the open
     * still runs, while an SQLException from opening propagates to onCreate.
     */
    public void loadTextStatuses() {
        try {
            statusDatabase.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            statusDatabase.openDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }

        // Shared row index for whichever branch runs. Each array is sized with cursor.getCount()
        // before the loop, so filling one slot per moveToNext stays inside it: a cursor of 12 rows
        // fills indices 0 to 11.
        int i = 0;
        Bundle extras = this.extras;
        statusType = extras.getString("STATUSTYPE");
        // A missing or empty type means this screen is the top level, a list of type names;
        // otherwise it lists the statuses of that type.
        if (statusType == null || statusType.equals("")) {
            cursor = statusDatabase.getStatusTypes();
            statusArray = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("typename"));
                statusArray[i] = type;
                i++;
            }

            // The same adapter class serves both modes; the third argument is "TYPE" here and
            // "STATUS" in the other branch.
            listAdapter = new ListRowAdapter(this, statusArray, "TYPE");
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    // Tapping a type starts a new GridViewActivity with CAT "textstatus" and the
                    // chosen type, so the status list runs in the else branch of that new instance
                    // while this type list stays below it on the back stack.
                    Intent intent = new Intent(GridViewActivity.this, GridViewActivity.class);
                    Bundle b = new Bundle();
                    b.putString("CAT", "textstatus");
                    b.putString("STATUSTYPE", statusArray[position]);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
        } else {
            cursor = statusDatabase.getStatusesByType(statusType);
            statusArray = new String[cursor.getCount()];
            // getSupportActionBar() is checked for null before setTitle(statusType) is called on it.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(statusType);
            }
            while (cursor.moveToNext()) {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                statusArray[i] = status;
                i++;
            }
            listAdapter = new ListRowAdapter(this, statusArray, "STATUS");
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    // The display activity receives every status of this type plus the tapped
                    // position and the type name. The array is copied into an ArrayList because
                    // putSerializable needs a Serializable value and a plain ArrayList is one.
                    Intent i = new Intent(GridViewActivity.this, StatusDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("STATUSARRAY", new ArrayList<>(Arrays.asList(statusArray)));
                    bundle.putInt("POSITION", position);
                    bundle.putString("TYPE", statusType);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            });
        }
        // Both lists are copied into statusArray, so the rows are read once and released.
        cursor.close();
        statusDatabase.close();
    }

    /**
     * Called from onCreate before any ad setup, so a last known location read here can already be
     * attached to the first banner and interstitial requests.
     */
    public void startLocationUpdates() {
        // Only stores each reported location; the provider callbacks are left empty.
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                // Called when a new location is found by the network location provider.
                lastLocation = location;
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Without the coarse location permission nothing is requested, lastLocation stays null and
        // every ad request is built without a location.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Asks the network provider for updates at least 500 ms and 500 m apart, delivered to
            // the listener above.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 500, locationListener);
            if (locationManager != null) {
                // Seeds lastLocation from the provider's last known value. That value can be null,
                // which leaves the field null until the listener fires.
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    /**
     * Takes a View parameter, so it can be bound as a click handler. Each entry is built from a
     * library name, a web address, a notice text and a new ApacheSoftwareLicense20, and is handed to
     * notices.addNotice in the order shown.
     */
    public void licenses(View v) {
        Notices notices = new Notices();
        notices.addNotice(new Notice("PhotoView",
                "https://github.com/photodev/PhotoView",
                "Copyright 2017 Robin Hale", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("android-volley",
                "https://github.com/volleydev/android-volley",
                "Copyright (C) 2014,2015,2016 Casey Lund\n\nCopyright (C) 2011 The Android Open Source Project",
                new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("SmartTabLayout",
                "https://github.com/tabdev/SmartTabLayout",
                "Copyright (C) 2015 tabdev\n\nCopyright (C) 2013 The Android Open Source Project",
                new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Android Open Source Project",
                "https://developer.android.com/topic/libraries/support-library/index.html",
                "Copyright (C) 2013 The Android Open Source Project", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("AppRater-Dialog",
                "https://github.com/raterdev/AppRater-Dialog",
                "Copyright 2017 Morgan Reed", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("glide",
                "https://github.com/bumptech/glide",
                "License for everything not in third_party and not otherwise marked:\n" +
                        "\n" + "Copyright 2014 Google, Inc. All rights reserved.\n" + "\n" +
                        "Redistribution and use in source and binary forms, with or without modification, are\n" +
                        "permitted provided that the following conditions are met:\n" + "\n" +
                        "   1. Redistributions of source code must retain the above copyright notice, this list of\n" +
                        "         conditions and the following disclaimer.\n" + "\n" +
                        "   2. Redistributions in binary form must reproduce the above copyright notice, this list\n" +
                        "         of conditions and the following disclaimer in the documentation and/or other materials\n" +
                        "         provided with the distribution.\n" + "\n" +
                        "THIS SOFTWARE IS PROVIDED BY GOOGLE, INC. ``AS IS'' AND ANY EXPRESS OR IMPLIED\n" +
                        "WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND\n" +
                        "FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL GOOGLE, INC. OR\n" +
                        "CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR\n" +
                        "CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR\n" +
                        "SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON\n" +
                        "ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING\n" +
                        "NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF\n" +
                        "ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.\n" + "\n" +
                        "The views and conclusions contained in the software and documentation are those of the\n" +
                        "authors and should not be interpreted as representing official policies, either expressed\n" +
                        "or implied, of Google, Inc." + "\n" + "---------------------------------------------------------------------------------------------\n" +
                        "License for third_party/disklrucache:\n" + "\n" + "Copyright 2012 Jamie Stone\n" + "Copyright 2011 The Android Open Source Project\n" + "\n" +
                        "Licensed under the Apache License, Version 2.0 (the \"License\");\n" +
                        "you may not use this file except in compliance with the License.\n" + "You may obtain a copy of the License at\n" + "\n" + "   http://www.apache.org/licenses/LICENSE-2.0" + "\n" + "\n" +
                        "Unless required by applicable law or agreed to in writing, software\n" + "distributed under the License is distributed on an \"AS IS\" BASIS,\n" +
                        "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.\n" +
                        "See the License for the specific language governing permissions and\n" +
                        "limitations under the License." + "\n" +
                        "---------------------------------------------------------------------------------------------\n" +
                        "License for third_party/gif_decoder:\n" + "\n" +
                        "Copyright (c) 2013 Xcellent Creations, Inc.\n" + "\n" +
                        "Permission is hereby granted, free of charge, to any person obtaining\n" +
                        "a copy of this software and associated documentation files (the\n" +
                        "\"Software\"), to deal in the Software without restriction, including\n" +
                        "without limitation the rights to use, copy, modify, merge, publish,\n" +
                        "distribute, sublicense, and/or sell copies of the Software, and to\n" +
                        "permit persons to whom the Software is furnished to do so, subject to\n" +
                        "the following conditions:\n" + "\n" +
                        "The above copyright notice and this permission notice shall be\n" +
                        "included in all copies or substantial portions of the Software.\n" +
                        "\n" + "THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND,\n" +
                        "EXPRESS OR IMPLIED, INCLUDING BUT NOT LIMITED TO THE WARRANTIES OF\n" +
                        "MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND\n" +
                        "NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHORS OR COPYRIGHT HOLDERS BE\n" +
                        "LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER IN AN ACTION\n" +
                        "OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION\n" +
                        "WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE." + "\n" +
                        "---------------------------------------------------------------------------------------------\n" +
                        "License for third_party/gif_encoder/AnimatedGifEncoder.java and\n" +
                        "third_party/gif_encoder/LZWEncoder.java:\n" + "\n" +
                        "No copyright asserted on the source code of this class. May be used for any\n" +
                        "purpose, however, refer to the Unisys LZW patent for restrictions on use of\n" +
                        "the associated LZWEncoder class. Please forward any corrections to\n" +
                        "gifcoder@mail.example." + "\n\n" +
                        "-----------------------------------------------------------------------------\n" +
                        "License for third_party/gif_encoder/NeuQuant.java" + "\n\n" +
                        "Copyright (c) 1994 Quinn Alder\n" + "\n" +
                        "NEUQUANT Neural-Net quantization algorithm by Quinn Alder, 1994. See\n" +
                        "\"Kohonen neural networks for optimal colour quantization\" in \"Network:\n" +
                        "Computation in Neural Systems\" Vol. 5 (1994) pp 351-367. for a discussion of\n" +
                        "the algorithm." + "\n\n" +
                        "Any party obtaining a copy of these files from the author, directly or\n" +
                        "indirectly, is granted, free of charge, a full and unrestricted irrevocable,\n" +
                        "world-wide, paid up, royalty-free, nonexclusive right and license to deal in\n" +
                        "this software and documentation files (the \"Software\"), including without\n" +
                        "limitation the rights to use, copy, modify, merge, publish, distribute,\n" +
                        "sublicense, and/or sell copies of the Software, and to permit persons who\n" +
                        "receive copies from any such party to do so, with the only requirement being\n" + "that this copyright notice remain intact.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Android Support Libraries",
                "https://developer.android.com/topic/libraries/support-library/index.html",
                "Copyright (C) 2013 The Android Open Source Project", new ApacheSoftwareLicense20()));
        // The collected entries go to a LicensesDialog.Builder created with this activity, followed by the
        // chained calls setIncludeOwnLicense(true), build() and show().
        new LicensesDialog.Builder(this).setNotices(notices).setIncludeOwnLicense(true).build().show();
    }

    /**
     * Builds a new AdView on every call and asks for a banner at once. The view is only added to
     * adContainer when the listener's onAdLoaded() runs, so nothing appears until that callback arrives.
     * Calling it again, as onResume does for favorites, replaces the adView field, and the close
     * listener reads that field at click time.
     */
    public void setupBannerAd() {
        closeAdButton = findViewById(R.id.adclose);
        // Uses the google_id string resource so the SDK is initialised before this method loads
        // anything.
        MobileAds.initialize(getApplicationContext(), getString(R.string.google_id));
        adContainer = findViewById(R.id.adViewdata);
        // A banner from an earlier call leaves the container before its replacement is built.
        if (adView != null)
            adContainer.removeView(adView);
        // Created with the application context rather than the activity, and placed in the layout
        // later by the listener.
        adView = new AdView(getApplicationContext());
        if (lastLocation != null) {
            adRequest = new AdRequest.Builder().setLocation(lastLocation).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // The Mobile Ads SDK needs the size and unit id set before loadAd is called on an AdView.
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.google_WDP_grid_view_activity));
        adView.loadAd(adRequest);
        // Only onAdLoaded and onAdFailedToLoad are overridden; a failed load changes nothing on screen,
        // so the container stays empty.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A view can have only one parent and addView throws IllegalStateException if it
                // already has one, so a repeated onAdLoaded() callback is skipped here.
                if (adView.getParent() == null)
                    adContainer.addView(adView);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

        // Closing hides the button and detaches the banner; the getParent check covers a click
        // that comes before the banner was ever attached.
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAdButton.setVisibility(View.GONE);
                if (adView.getParent() != null)
                    adContainer.removeView(adView);
            }
        });
    }

    /**
     * Queues one request carrying the current category and sortOrder. The first callback turns the
     * response body into StatusItems and shows them in the grid. The second callback retries twice
     * and then falls back to the bundled images. Results are appended to statusItems, so callers
     * that reload clear the list first.
     */
    public void loadServerStatuses() {
        // The two callbacks run later, when the queued request completes; this method returns
        // right after queueing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.serv_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If the body is not a JSON array, nothing is added; with an empty list the
                    // grid and the loading flag are then left as they were.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj;
                        // A bad element is skipped and the rest are still added. For
                        // [{"id":"1","catname":"x"},{"id":"2"}] only the first becomes an item,
                        // because getString("catname") throws on the second.
                        try {
                            obj = array.getJSONObject(i);
                            statusItems.add(new StatusItem(obj.getString("id"),
                                    obj.getString("catname")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty parsed response leaves the previous adapter in place, but reload works
                // again.
                loading = false;
                retryCount = 0;
                if (statusItems.size() != 0) {
                    try {
                        recyclerView.setLayoutManager(new GridLayoutManager(GridViewActivity.this, 2));
                        // Server items are passed with true as the third argument, while the
                        // offline fallback passes false.
                        gridAdapter = new ImageGridAdapter(GridViewActivity.this, statusItems, true);
                        recyclerView.setAdapter(gridAdapter);
                    } catch (Exception ignored) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Retries twice before falling back to the bundled images
                if (retryCount == 0 || retryCount == 1) {
                    // The counter is raised before the new request is queued. The first failure
                    // sees 0 and retries, the second sees 1 and retries, and the third sees 2 and
                    // falls through to the fallback below.
                    retryCount++;
                    try {
                        loadServerStatuses();
                    } catch (Exception ignored) {
                    }
                } else {
                    retryCount = 0;
                    // Appends this category's bundled resource ids. For a category with no bundled
                    // block, the list stays empty and no adapter is set.
                    addOfflineStatuses();
                    if (statusItems.size() != 0) {
                        recyclerView.setLayoutManager(new GridLayoutManager(GridViewActivity.this, 2));
                        gridAdapter = new ImageGridAdapter(GridViewActivity.this, statusItems, false);
                        recyclerView.setAdapter(gridAdapter);
                    }
                    // Cleared even when no bundled images exist, so the reload option works again
                    // after a total failure.
                    loading = false;
                    ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager
                            .getActiveNetworkInfo();
                    // With no active network the message blames the connection; with a network
                    // present the same fallback is reported as a server problem.
                    if (!(activeNetworkInfo != null)) {
                        Toast.makeText(
                                getApplicationContext(),
                                "No Internet Connection! Showing offline Images only!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Server is down! Showing offline Images only!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cat", category);
                params.put("sort", sortOrder);
                return params;
            }
        };
        // The request goes through the RequestManager instance obtained with this activity, using
        // addToRequestQueue.
        RequestManager.getInstance(this)
                .addToRequestQueue(stringRequest);
    }

    // Fills the list with the images bundled in the app for offline use
    protected void addOfflineStatuses() {
        // The category blocks are independent ifs; since category holds one value, at most one of
        // them runs. A category with no block, such as "sports", "dialogs" or "festival", adds
        // nothing.
        if (category.equals("love")) {
            // Each item stores the integer raw resource id as a decimal string, using the
            // one-argument StatusItem constructor rather than the id and name pair used for server
            // items.
            statusItems.add(new StatusItem(String.valueOf(R.raw.love10)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.love11)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.love13)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.love14)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.love15)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.love21)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.love22)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.love24)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.love25)));
        }

        if (category.equals("attitude")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.attitude01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.attitude02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.attitude03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.attitude04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.attitude05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.attitude06)));
        }

        if (category.equals("friendship")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.friendship04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.friendship06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.friendship10)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.friendship11)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.friendship12)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.friendship14)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.friendship15)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.friendship18)));
        }

        if (category.equals("sad")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad08)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad11)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad12)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad13)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.sad14)));
        }

        if (category.equals("funny")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.funny01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.funny03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.funny04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.funny05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.funny06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.funny18)));
        }

        if (category.equals("emotional")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.emotional04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.emotional05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.emotional06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.emotional07)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.emotional08)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.emotional11)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.emotional12)));
        }
        if (category.equals("couples")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple07)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple08)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple09)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple10)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple11)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.couple12)));
        }
        if (category.equals("breakup")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.breakup03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.breakup05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.breakup08)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.breakup10)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.breakup12)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.breakup13)));
        }

        if (category.equals("motivational")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.motivational02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.motivational03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.motivational04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.motivational06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.motivational07)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.motivational08)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.motivational09)));
        }
        if (category.equals("boys")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy07)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy08)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy09)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.boy10)));
        }
        if (category.equals("girls")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.girl01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.girl02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.girl03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.girl04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.girl05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.girl06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.girl07)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.girl08)));
        }
        if (category.equals("life")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.life02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.life03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.life04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.life12)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.life14)));
        }
        if (category.equals("father")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.father01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.father02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.father03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.father04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.father05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.father06)));
        }
        if (category.equals("mother")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.mother01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.mother04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.mother05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.mother08)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.mother10)));
        }
        if (category.equals("family")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.family01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.family02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.family03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.family04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.family05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.family06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.family07)));
        }
        if (category.equals("cute")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.cute01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.cute02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.cute03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.cute04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.cute05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.cute06)));
        }
        if (category.equals("gm")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.gm01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gm02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gm03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gm04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gm05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gm06)));
        }
        if (category.equals("gn")) {
            statusItems.add(new StatusItem(String.valueOf(R.raw.gn01)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gn02)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gn03)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gn04)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gn05)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gn06)));
            statusItems.add(new StatusItem(String.valueOf(R.raw.gn09)));
        }
        // Shuffling the whole list gives the bundled images a different order on each fallback.
        Collections.shuffle(statusItems);
    }

    @Override
    public void onBackPressed() {
        // The disclaimer screen never calls setupInterstitialAd, so interstitialAd is null there;
        // testing this case first keeps the later branch from dereferencing it.
        if (category.equals("disclaimer")) {
            super.onBackPressed();
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // The counter is raised before the check, so shouldShowAd already reflects the new
            // count for this press.
            incrementAdCounter();
            // When show() is called, the activity is not left here; the interstitial listener's onAdClosed()
            // calls finish later.
            if (interstitialAd.isLoaded() && shouldShowAd)
                interstitialAd.show();
            else
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_view);

        intent = getIntent();
        extras = intent.getExtras();
        category = extras.getString("CAT");

        navigationView = findViewById(R.id.nav_view);

        // Runs after category is read, because the toolbar label is chosen from it.
        setupToolbar();
        // Started before the ads are set up, so a last known location can be attached to their
        // requests.
        startLocationUpdates();

        disclaimerView = findViewById(R.id.disclaimer);

        // Loaded before the branches below, because the favorites loader and checkAdToShow both
        // read it.
        prefs = this.getSharedPreferences(
                getString(R.string.pref_label), Context.MODE_PRIVATE);

        recyclerView = findViewById(R.id.recycler_view);

        drawerLayout = findViewById(R.id.activity_drawer);

        // Handles share, feedback, the downloads folder and home; any other item does nothing.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.nav_share:
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                // Shares the share_app text as plain text through whichever app
                                // the user picks.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "" + getText(R.string.share_app));
                                shareIntent.setType("text/plain");
                                startActivity(shareIntent);

                                break;
                            case R.id.nav_feedback:
                                // A mailto ACTION_SENDTO inside a chooser only offers mail apps,
                                // and the subject is set from app_label.
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", "feedback@mail.example", null));
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_label));
                                emailIntent.putExtra(Intent.EXTRA_TEXT, "Feedback:\n\n");
                                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                                break;
                            case R.id.nav_downloaded:
                                // The folder path is built from the external storage root plus a
                                // fixed Download subfolder and viewed with the "resource/folder"
                                // MIME type.
                                Uri uri = Uri.parse(Environment.getExternalStorageDirectory() +
                                        "/Download/HindiDPStatus/");
                                Intent downloadedIntent = new Intent(Intent.ACTION_VIEW);
                                downloadedIntent.setDataAndType(uri, "resource/folder");
                                // resolveActivityInfo returns null when no installed app handles
                                // this intent, so a toast is shown instead of calling
                                // startActivity, which would throw.
                                if (downloadedIntent.resolveActivityInfo(getPackageManager(), 0) != null) {
                                    // file manager is present
                                    startActivity(downloadedIntent);
                                } else {
                                    // File manager is not present
                                    Toast.makeText(GridViewActivity.this,
                                            "You don't have supported File Explorer\nNavigate to : InternalMemory" +
                                                    "/Download/HindiDPStatus/",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.nav_home:
                                // closeDrawer(START) runs right away, while MainActivity is started 200 ms
                                // later through a Handler on the current thread.
                                drawerLayout.closeDrawer(Gravity.START);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity
                                        // in the task is brought forward and the activities above
                                        // it, this one included, are finished; EXIT true is passed
                                        // along to it.
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("EXIT", true);
                                        startActivity(i);
                                    }
                                }, 200);
                        }
                        // Returning false tells NavigationView not to show the tapped item as
                        // selected.
                        return false;
                    }
                });

        // Only the disclaimer branch skips ads and loaders, which is why the back and home
        // handlers test for it before touching interstitialAd.
        if (category.equals("disclaimer")) {
            disclaimerView.setVisibility(View.VISIBLE);
        } else if (category.equals("favorite")) {

            Set<String> set = new HashSet<>();
            disclaimerView.setVisibility(View.GONE);
            // getStringSet returns the default null when "FAVORITES" was never stored; the grid
            // then gets no adapter, but the ads are still set up below.
            Set<String> favAL = prefs.getStringSet("FAVORITES", null);

            if (favAL != null) {

                ArrayList<String> ar = new ArrayList<>();
                // Copied into a list for indexed access; the order follows the set's iteration
                // order, which a HashSet does not fix.
                ar.addAll(favAL);
                for (int i = 0; i < ar.size(); i++) {
                    statusItems.add(new StatusItem(ar.get(i), ""));
                }

                try {
                    recyclerView.setLayoutManager(
                            new GridLayoutManager(GridViewActivity.this, 2));
                    gridAdapter =
                            new ImageGridAdapter(GridViewActivity.this,
                                    statusItems, true);
                    recyclerView.setAdapter(gridAdapter);

                } catch (Exception ignored) {
                }
            }

            // Because onResume always follows onCreate, its favorites branch clears and rebuilds
            // this same list and sets up the ads again right after this runs.
            setupBannerAd();
            setupInterstitialAd();
        } else if (category.equals("textstatus")) {
            disclaimerView.setVisibility(View.GONE);
            // listView must be assigned before loadTextStatuses, which sets its adapter and click
            // listener.
            listView = findViewById(R.id.listview_itemlist);
            statusDatabase = new StatusDatabaseHelper(this);
            loadTextStatuses();
            setupBannerAd();
            setupInterstitialAd();
        } else {
            disclaimerView.setVisibility(View.GONE);

            // Both ads are set up before the request is queued, so interstitialAd exists before
            // any back press can reach it. Reload waits for this first load.
            setupBannerAd();
            setupInterstitialAd();
            loading = true;
            loadServerStatuses();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every image category gets the reload and sort menu; disclaimer, favorite and
        // textstatus do not.
        if (!(category.equals("disclaimer") || category.equals("favorite") || category.equals("textstatus"))) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.grid_activity_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort entry follows the same steps: call notifyItemRangeRemoved(0, size) on the adapter while the list
        // still holds its items, clear the list, store the new sortOrder, then queue a new
        // request. Unlike reload, the sort entries neither check nor set loading.
        switch (item.getItemId()) {
            case R.id.options_reload:
                // A reload tap while a reload is in progress is ignored until a callback clears
                // loading.
                if (!loading) {
                    // The size check skips the adapter call when the list is already empty.
                    if (statusItems.size() != 0)
                        gridAdapter.notifyItemRangeRemoved(0, statusItems.size());
                    loading = true;
                    statusItems.clear();
                    loadServerStatuses();
                }
                break;

            case R.id.todays_hit:
                if (statusItems.size() != 0)
                    gridAdapter.notifyItemRangeRemoved(0, statusItems.size());
                statusItems.clear();
                sortOrder = "todays";
                loadServerStatuses();
                break;

            case R.id.latest_old:
                if (statusItems.size() != 0)
                    gridAdapter.notifyItemRangeRemoved(0, statusItems.size());
                statusItems.clear();
                sortOrder = "latest";
                loadServerStatuses();
                break;

            case R.id.old_latest:
                if (statusItems.size() != 0)
                    gridAdapter.notifyItemRangeRemoved(0, statusItems.size());
                statusItems.clear();
                sortOrder = "old";
                loadServerStatuses();
                break;

            case R.id.monthly_hit:
                if (statusItems.size() != 0)
                    gridAdapter.notifyItemRangeRemoved(0, statusItems.size());
                statusItems.clear();
                sortOrder = "monthly";
                loadServerStatuses();
                break;

            case R.id.sixmonths_hit:
                if (statusItems.size() != 0)
                    gridAdapter.notifyItemRangeRemoved(0, statusItems.size());
                statusItems.clear();
                sortOrder = "6months";
                loadServerStatuses();
                break;

            case R.id.yearly_hit:
                if (statusItems.size() != 0)
                    gridAdapter.notifyItemRangeRemoved(0, statusItems.size());
                statusItems.clear();
                sortOrder = "yearly";
                loadServerStatuses();
                break;

            case R.id.weekly_hit:
                if (statusItems.size() != 0)
                    gridAdapter.notifyItemRangeRemoved(0, statusItems.size());
                statusItems.clear();
                sortOrder = "weekly";
                loadServerStatuses();
                break;
            // The toolbar home button follows the back logic without the drawer check: the
            // disclaimer finishes directly, and any other category counts toward the interstitial
            // first.
            case android.R.id.home:
                if (category.equals("disclaimer")) {
                    finish();
                } else {
                    incrementAdCounter();
                    if (interstitialAd.isLoaded() && shouldShowAd)
                        interstitialAd.show();
                    else
                        finish();
                }
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener from startLocationUpdates goes with this screen.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the preference on each resume means the favorites grid always shows the set
        // as stored at that moment.
        if (category.equals("favorite")) {
            // Cleared first because onCreate's favorites branch already filled the list, and
            // because the same activity can resume many times.
            statusItems.clear();
            Set<String> set = new HashSet<>();
            disclaimerView.setVisibility(View.GONE);
            Set<String> favAL = prefs.getStringSet("FAVORITES", null);

            if (favAL != null) {

                ArrayList<String> ar = new ArrayList<>();
                ar.addAll(favAL);
                for (int i = 0; i < ar.size(); i++) {
                    statusItems.add(new StatusItem(ar.get(i), ""));
                }
                // Runs only when the set exists, and each time creates a new AdView and
                // InterstitialAd and requests both.
                setupBannerAd();
                setupInterstitialAd();
                recyclerView.setLayoutManager(
                        new GridLayoutManager(GridViewActivity.this, 2));
                gridAdapter =
                        new ImageGridAdapter(GridViewActivity.this,
                                statusItems, true);
                recyclerView.setAdapter(gridAdapter);
            }
        }
    }

    public void openinfoalert(View v) {

        // The builder receives the title text, the info_alert string, true, and an OK listener
        // that dismisses the dialog, and show() is called last.
        AlertDialog.Builder mBuilder =
                new AlertDialog.Builder(this);
        mBuilder.setTitle("Info");
        mBuilder.setMessage(getString(R.string.info_alert));
        mBuilder.setCancelable(true);
        mBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        mBuilder.show();
    }

    public void openpolicies(View v) {
        // A plain ACTION_VIEW on a web address, left to whatever app handles it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://www.policy.example/PrivacyPolicy/PrivacyPolicy.html"));
        startActivity(browserIntent);
    }

    public void setupToolbar() {
        // The toolbar is installed with setSupportActionBar before getSupportActionBar() is consulted below.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Each category maps to one fixed label passed to getSupportActionBar().setTitle(...); a category with no
            // matching block gets no label call.
            if (category.equals("love")) {
                getSupportActionBar().setTitle("प्यार");
            }
            if (category.equals("attitude")) {
                getSupportActionBar().setTitle("दृष्टिकोन");
            }
            if (category.equals("friendship")) {
                getSupportActionBar().setTitle("यारी");
            }
            if (category.equals("sad")) {
                getSupportActionBar().setTitle("दुखी");
            }
            if (category.equals("funny")) {
                getSupportActionBar().setTitle("मजेदार");
            }
            if (category.equals("emotional")) {
                getSupportActionBar().setTitle("भावुक");
            }
            if (category.equals("couples")) {
                getSupportActionBar().setTitle("प्रेमी युगल");
            }
            if (category.equals("breakup")) {
                getSupportActionBar().setTitle("प्रेम-भंग");
            }
            if (category.equals("motivational")) {
                getSupportActionBar().setTitle("प्रेरणा");
            }
            if (category.equals("sports")) {
                getSupportActionBar().setTitle("Sports");
            }
            if (category.equals("boys")) {
                getSupportActionBar().setTitle("\u0932\u095c\u0915\u0947");
            }
            if (category.equals("girls")) {
                getSupportActionBar().setTitle("\u0932\u0921\u094d\u0915\u093f\u092f\u093e");
            }
            if (category.equals("life")) {
                getSupportActionBar().setTitle("जिंदगी");
            }
            if (category.equals("father")) {
                getSupportActionBar().setTitle("पापा");
            }
            if (category.equals("mother")) {
                getSupportActionBar().setTitle("माँ");
            }
            if (category.equals("family")) {
                getSupportActionBar().setTitle("परिवार");
            }
            if (category.equals("cute")) {
                getSupportActionBar().setTitle("प्यारा");
            }
            if (category.equals("dialogs")) {
                getSupportActionBar().setTitle("Dialogs");
            }
            if (category.equals("gm")) {
                getSupportActionBar().setTitle("शुभ प्रभात");
            }
            if (category.equals("gn")) {
                getSupportActionBar().setTitle("शुभ रात्रि");
            }
            if (category.equals("festival")) {
                getSupportActionBar().setTitle("त्यौहार");
            }
            if (category.equals("disclaimer")) {
                getSupportActionBar().setTitle("Disclaimer");
            }
            if (category.equals("favorite")) {
                getSupportActionBar().setTitle("Favorites");
            }
        }
        // These two calls sit outside the null check above, so they run even when getSupportActionBar() was not
        // checked.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    public void setupInterstitialAd() {
        // Decides shouldShowAd before the new interstitial exists, using the stored count as the
        // next back press will see it.
        checkAdToShow();

        // A new instance is built on every call, so a second call replaces the one onBackPressed
        // and home will use.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_WDP_interstitial_activity_switch));
        // onAdClosed() is the only listener method overridden; it finishes the activity, which completes
        // the leave that show() put off in the back and home handlers.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

        // Loads the first interstitial request now, so a later isLoaded() check on it can return true.
        requestAd();
    }

    /**
     * Checks whether an ad should be shown or not whenever user goes back from the activity
     */
    public void checkAdToShow() {
        // The stored value is read before anything is incremented, so entries are compared with
        // that value plus one. If 4 is stored and adtoshow holds "5", the next back press is
        // marked to show an ad.
        interstitialCount = String.valueOf(prefs.getInt("INTERSTITIALAD", 0));
        // This loop only ever sets the flag to true; a false result comes from the field's initial
        // value.
        for (int i = 0; i < getResources().getStringArray(R.array.adtoshow).length; i++) {
            // interstitialCount is always built with String.valueOf of an int, so Integer.valueOf
            // cannot fail on it here.
            if (getResources().getStringArray(R.array.adtoshow)[i].equals(String.valueOf(Integer.valueOf(interstitialCount) + 1))) {
                shouldShowAd = true;
                break;
            }
        }
    }

    /**
     * Increments the stored back-navigation counter, resets it once it reaches 50
     * and decides whether the interstitial ad is shown for the new value
     */
    public void incrementAdCounter() {
        // apply updates the in-memory preferences at once and writes to disk later, so the getInt
        // below already reads the new value.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("INTERSTITIALAD", prefs.getInt("INTERSTITIALAD", 0) + 1);
        prefsEditor.apply();

        // The incremented value is captured before any reset. From a stored 49, this holds "50"
        // while 0 is stored below.
        interstitialCount = String.valueOf(prefs.getInt("INTERSTITIALAD", 0));

        // Resetting at 50 keeps the stored count within 0 to 49 between presses, so adtoshow
        // entries of 50 or more can only match on the press that triggers the reset.
        if (Integer.valueOf(interstitialCount) >= 50) {
            prefsEditor.putInt("INTERSTITIALAD", 0);
            prefsEditor.apply();
        }

        // Unlike checkAdToShow, this loop also sets false on each non-match, so the flag ends true
        // only if some entry equals the new count. With adtoshow {"3","10"} and count "10", the
        // first pass sets false and the second sets true and breaks. An empty array leaves the
        // flag unchanged.
        for (int i = 0; i < getResources().getStringArray(R.array.adtoshow).length; i++) {
            if (getResources().getStringArray(R.array.adtoshow)[i].equals(interstitialCount)) {
                shouldShowAd = true;
                break;
            } else {
                shouldShowAd = false;
            }
        }
    }


}
