/*
 * Shows a two-column image grid fed by a POST request, with a banner ad and a bundled fallback
 * set. When the view is created, the fragment reads the last known network location, builds the ad
 * request with it if one exists, and then queues the request through RequestManager. A JSON array
 * reply is appended to the shared items list, which is handed to ImageGridAdapter. A failed
 * request is sent again; after the last failure the list is filled from raw resources, shuffled,
 * and a toast explains why. The loading flag and retryCount are shared between the reload menu
 * item and the Volley callbacks, and each load must start with items cleared, because the
 * callbacks only append.
 */
package com.draderex.developers.hindidpstatus;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.google.android.gms.ads.MobileAds;
import com.draderex.developers.hindidpstatus.adapters.ImageGridAdapter;
import com.draderex.developers.hindidpstatus.c.StatusItem;
import com.draderex.developers.hindidpstatus.d.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the grid data, the ad views and the location state in fields, because the Volley, ad and
 * location callbacks run later and reach them through this fragment instance.
 */
public class LatestFragment extends Fragment {

    /**
     * Built anew by each load that yields items, and null until the first such load; the reload
     * handler only touches it when items is non-empty.
     */
    ImageGridAdapter adapter;
    RecyclerView recyclerView;

    /**
     * The AdView is created in code rather than inflated, and is attached to adContainer only once
     * an ad has loaded.
     */
    AdView adView;
    AdRequest adRequest;
    ImageView adCloseButton;

    private LocationListener locationListener;
    private LocationManager locationManager;
    /**
     * Filled at once from the last known fix and later by the listener; it stays null without the
     * coarse location permission or without any earlier fix.
     */
    private Location lastLocation;

    /**
     * Must be set before setupAds runs, since every view lookup there goes through it.
     */
    View rootView;
    RelativeLayout adContainer;
    /**
     * The same list object is given to each new adapter and is appended to by both the network
     * path and the fallback, so callers clear it before starting a load.
     */
    ArrayList<StatusItem> items = new ArrayList<StatusItem>();
    /**
     * Counts failed attempts of the current load. An answer or the fallback resets it, so each load
     * gets its two retries.
     */
    int retryCount=0;
    /**
     * Set by the first load and by the reload menu item, and cleared when an answer arrives or
     * after the final failure. It guards against starting a reload while a load is running.
     */
    boolean loading=false;

    /**
     * Used for every AdView this fragment creates.
     */
    AdSize adSize = AdSize.BANNER;

    public LatestFragment() {
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, and the reload item does not appear.
        setHasOptionsMenu(true);
    }

    /**
     * Runs before setupAds in onCreateView, so the ad request can use lastLocation when a fix is
     * already known.
     */
    public void setupLocation(){
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The ad request is built only once per view, so a fix that arrives after setupAds
                // only reaches the next view's request.
                lastLocation = location;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        // getActivity() must be non-null here; this is only called from onCreateView, while the
        // fragment is attached.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Without the permission, no updates are requested and lastLocation stays null, so the ad
        // request is built without a location.
        if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            // Asks the network provider for updates at most every 500 ms and only after moving 500
            // m.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 500, locationListener);

            if(locationManager!=null) {
                // Gives a value at once, because the listener may not fire before setupAds reads
                // lastLocation.
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_fragment_latest, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // setupLocation must come before setupAds, and both must come after rootView is assigned.
        setupLocation();
        setupAds();
        // The fragment's own view is created before the request, so the callbacks can find
        // recyclerView when they fire. A recreated view starts from an empty list.
        items.clear();
        // Set before the request is queued, so a reload chosen while the first load is running is
        // ignored.
        loading = true;
        loadLatestImages();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the reload item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.latest_sec_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.options_reload:
                // A reload chosen during a load does nothing, so two responses never append to the
                // same list at once.
                if(!loading) {
                    if (items.size() != 0){
                        // The removal is reported using the size before clearing. For example,
                        // after the fallback the old size is 131, so rows 0 to 130 are reported
                        // removed, and the new adapter is built only when the next answer arrives.
                        adapter.notifyItemRangeRemoved(0, items.size());
                    }
                    loading = true;
                    items.clear();
                    loadLatestImages();
                }
                break;
        }

        // The superclass result is returned even for the handled reload item, so other handlers
        // still see the selection.
        return super.onOptionsItemSelected(item);
    }

    public void setupAds(){
        adCloseButton = rootView.findViewById(R.id.adclose);
        // The ads SDK is initialised each time a view is created, before the AdView is built.
        MobileAds.initialize(getActivity(), getString(R.string.google_id));
        adContainer = rootView.findViewById(R.id.adViewdata);
        adView = new AdView(getActivity());

        // Location targeting is added only when setupLocation found a fix.
        if(lastLocation!=null){
            adRequest = new AdRequest.Builder().setLocation(lastLocation).build();
        }
        else{
            adRequest = new AdRequest.Builder().build();
        }

        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.google_WDP_frag_latest));

        // loadAd is called before the listener is attached below.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // The check stops addView from being given a view that already has a parent, which
                // Android rejects with an exception, for example when a later ad loads into the
                // same AdView.
                if(adView.getParent()==null){
                    adContainer.addView(adView);
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed ad leaves the container empty; the grid is not affected.
                super.onAdFailedToLoad(errorCode);
            }
        });

        adCloseButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Hides the button and detaches the ad. Neither comes back until a new view is
                // created.
                adCloseButton.setVisibility(View.GONE);
                if(adView.getParent()!=null) {
                    adContainer.removeView(adView);
                }
            }
        });
    }

    /**
     * Each call queues a fresh request; the error path calls this method again to retry, with
     * retryCount deciding when to stop.
     */
    public void loadLatestImages(){
        // method 1 is POST
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.latest_url),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A reply that is not a JSON array is caught by the outer handler, and the
                        // list keeps whatever it held, which is empty after a clear.
                        JSONArray obj = new JSONArray(response);

                        // Each element is parsed on its own, so one bad entry is skipped and the
                        // rest are kept. For example, with [{"id":"7","catname":"love"},5] only
                        // the first entry is added.
                        for (int i = 0; i < obj.length(); i++) {
                            try {
                                JSONObject jsonObject = obj.getJSONObject(i);

                                // Both keys are required; an object that lacks either one throws
                                // and is skipped.
                                items.add(new StatusItem(jsonObject.getString("id"),jsonObject.getString("catname")));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // When the response yields no items, nothing is shown, but the reload item
                    // works again.
                    loading = false;
                    retryCount = 0;
                    // When parsing left nothing in the list, the previous adapter stays on the
                    // recycler view.
                    if(items.size()!=0) {

                        try{
                            // Two columns. The layout manager and adapter are replaced on each
                            // successful load rather than updated in place.
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            // The network path passes true as the third argument, while the
                            // fallback below passes false.
                            adapter = new ImageGridAdapter(getActivity(), items,true);
                            // Any exception from building the grid is swallowed, and the previous
                            // grid stays as it was.
                            recyclerView.setAdapter(adapter);
                        }
                        catch (Exception e){

                        }
                    }

                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // retry twice before falling back to the bundled images
                    if(retryCount==0 || retryCount == 1){
                        // Trace: the first failure raises retryCount from 0 to 1 and resends, and
                        // the second raises it from 1 to 2 and resends. The third failure finds 2,
                        // so it takes the fallback branch. That makes three requests at most per
                        // load.
                        retryCount++;

                        try{
                            // Exceptions from queueing the retry, such as getString needing an
                            // attached fragment, are swallowed, and the load then stays unfinished
                            // with loading still true.
                            loadLatestImages();
                        }
                        catch (Exception e){

                        }
                    }
                    else{
                        // A fragment that is no longer attached has nowhere to show the fallback.
                        if(getActivity()==null) {
                            return;
                        }
                        // State is reset before the fallback fills the list, so the reload item
                        // works again and the next load gets its own retries.
                        loading = false;
                        retryCount = 0;
                        // The list was cleared when the load started, so it ends up holding only
                        // the bundled entries.
                        loadLocalImages();
                        if(items.size()!=0) {
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                            // The bundled list is always non-empty, so this branch always builds
                            // the grid here.
                            adapter = new ImageGridAdapter(getActivity(), items,false);
                            recyclerView.setAdapter(adapter);
                        }
                        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        // The toast only tells apart having no active network from having one; it
                        // does not test whether the server is reachable.
                        NetworkInfo net = cm.getActiveNetworkInfo();
                        if(net==null) {
                            Toast.makeText(getActivity(), "No Internet Connection! Showing offline Images only!", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(getActivity(), "Server is down! Showing offline Images only!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }) {
            @Override
            protected Map<String, String> getParams() {
                // No form fields are sent with the POST; the request carries the URL alone.
                Map<String, String>  params = new HashMap<>();
                return params;
            }
        };

        // The request runs asynchronously on RequestManager's queue, and both listeners are called
        // back later, after this method has returned.
        RequestManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Appends 131 fixed raw resource entries to items and shuffles the whole list, so the order
     * differs on each fallback.
     */
    protected void loadLocalImages(){
        // Each StatusItem gets the resource's integer ID as a decimal string, rather than a server
        // id.
        items.add(new StatusItem(String.valueOf(R.raw.attitude01)));
        items.add(new StatusItem(String.valueOf(R.raw.attitude02)));
        items.add(new StatusItem(String.valueOf(R.raw.attitude03)));
        items.add(new StatusItem(String.valueOf(R.raw.attitude04)));
        items.add(new StatusItem(String.valueOf(R.raw.attitude05)));
        items.add(new StatusItem(String.valueOf(R.raw.attitude06)));
        items.add(new StatusItem(String.valueOf(R.raw.boy01)));
        items.add(new StatusItem(String.valueOf(R.raw.boy02)));
        items.add(new StatusItem(String.valueOf(R.raw.boy03)));
        items.add(new StatusItem(String.valueOf(R.raw.boy04)));
        items.add(new StatusItem(String.valueOf(R.raw.boy05)));
        items.add(new StatusItem(String.valueOf(R.raw.boy06)));
        items.add(new StatusItem(String.valueOf(R.raw.boy07)));
        items.add(new StatusItem(String.valueOf(R.raw.boy08)));
        items.add(new StatusItem(String.valueOf(R.raw.boy09)));
        items.add(new StatusItem(String.valueOf(R.raw.boy10)));
        items.add(new StatusItem(String.valueOf(R.raw.breakup03)));
        items.add(new StatusItem(String.valueOf(R.raw.breakup05)));
        items.add(new StatusItem(String.valueOf(R.raw.breakup08)));
        items.add(new StatusItem(String.valueOf(R.raw.breakup10)));
        items.add(new StatusItem(String.valueOf(R.raw.breakup12)));
        items.add(new StatusItem(String.valueOf(R.raw.breakup13)));
        items.add(new StatusItem(String.valueOf(R.raw.couple01)));
        items.add(new StatusItem(String.valueOf(R.raw.couple02)));
        items.add(new StatusItem(String.valueOf(R.raw.couple03)));
        items.add(new StatusItem(String.valueOf(R.raw.couple04)));
        items.add(new StatusItem(String.valueOf(R.raw.couple05)));
        items.add(new StatusItem(String.valueOf(R.raw.couple06)));
        items.add(new StatusItem(String.valueOf(R.raw.couple07)));
        items.add(new StatusItem(String.valueOf(R.raw.couple08)));
        items.add(new StatusItem(String.valueOf(R.raw.couple09)));
        items.add(new StatusItem(String.valueOf(R.raw.couple10)));
        items.add(new StatusItem(String.valueOf(R.raw.couple11)));
        items.add(new StatusItem(String.valueOf(R.raw.couple12)));
        items.add(new StatusItem(String.valueOf(R.raw.cute01)));
        items.add(new StatusItem(String.valueOf(R.raw.cute02)));
        items.add(new StatusItem(String.valueOf(R.raw.cute03)));
        items.add(new StatusItem(String.valueOf(R.raw.cute04)));
        items.add(new StatusItem(String.valueOf(R.raw.cute05)));
        items.add(new StatusItem(String.valueOf(R.raw.cute06)));
        items.add(new StatusItem(String.valueOf(R.raw.emotional04)));
        items.add(new StatusItem(String.valueOf(R.raw.emotional05)));
        items.add(new StatusItem(String.valueOf(R.raw.emotional06)));
        items.add(new StatusItem(String.valueOf(R.raw.emotional07)));
        items.add(new StatusItem(String.valueOf(R.raw.emotional08)));
        items.add(new StatusItem(String.valueOf(R.raw.emotional11)));
        items.add(new StatusItem(String.valueOf(R.raw.emotional12)));
        items.add(new StatusItem(String.valueOf(R.raw.family01)));
        items.add(new StatusItem(String.valueOf(R.raw.family02)));
        items.add(new StatusItem(String.valueOf(R.raw.family03)));
        items.add(new StatusItem(String.valueOf(R.raw.family04)));
        items.add(new StatusItem(String.valueOf(R.raw.family05)));
        items.add(new StatusItem(String.valueOf(R.raw.family06)));
        items.add(new StatusItem(String.valueOf(R.raw.family07)));
        items.add(new StatusItem(String.valueOf(R.raw.father01)));
        items.add(new StatusItem(String.valueOf(R.raw.father02)));
        items.add(new StatusItem(String.valueOf(R.raw.father03)));
        items.add(new StatusItem(String.valueOf(R.raw.father04)));
        items.add(new StatusItem(String.valueOf(R.raw.father05)));
        items.add(new StatusItem(String.valueOf(R.raw.father06)));
        items.add(new StatusItem(String.valueOf(R.raw.friendship04)));
        items.add(new StatusItem(String.valueOf(R.raw.friendship06)));
        items.add(new StatusItem(String.valueOf(R.raw.friendship10)));
        items.add(new StatusItem(String.valueOf(R.raw.friendship11)));
        items.add(new StatusItem(String.valueOf(R.raw.friendship12)));
        items.add(new StatusItem(String.valueOf(R.raw.friendship14)));
        items.add(new StatusItem(String.valueOf(R.raw.friendship15)));
        items.add(new StatusItem(String.valueOf(R.raw.friendship18)));
        items.add(new StatusItem(String.valueOf(R.raw.funny01)));
        items.add(new StatusItem(String.valueOf(R.raw.funny03)));
        items.add(new StatusItem(String.valueOf(R.raw.funny04)));
        items.add(new StatusItem(String.valueOf(R.raw.funny05)));
        items.add(new StatusItem(String.valueOf(R.raw.funny06)));
        items.add(new StatusItem(String.valueOf(R.raw.funny18)));
        items.add(new StatusItem(String.valueOf(R.raw.girl01)));
        items.add(new StatusItem(String.valueOf(R.raw.girl02)));
        items.add(new StatusItem(String.valueOf(R.raw.girl03)));
        items.add(new StatusItem(String.valueOf(R.raw.girl04)));
        items.add(new StatusItem(String.valueOf(R.raw.girl05)));
        items.add(new StatusItem(String.valueOf(R.raw.girl06)));
        items.add(new StatusItem(String.valueOf(R.raw.girl07)));
        items.add(new StatusItem(String.valueOf(R.raw.girl08)));
        items.add(new StatusItem(String.valueOf(R.raw.gm01)));
        items.add(new StatusItem(String.valueOf(R.raw.gm02)));
        items.add(new StatusItem(String.valueOf(R.raw.gm03)));
        items.add(new StatusItem(String.valueOf(R.raw.gm04)));
        items.add(new StatusItem(String.valueOf(R.raw.gm05)));
        items.add(new StatusItem(String.valueOf(R.raw.gm06)));
        items.add(new StatusItem(String.valueOf(R.raw.gn01)));
        items.add(new StatusItem(String.valueOf(R.raw.gn02)));
        items.add(new StatusItem(String.valueOf(R.raw.gn03)));
        items.add(new StatusItem(String.valueOf(R.raw.gn04)));
        items.add(new StatusItem(String.valueOf(R.raw.gn05)));
        items.add(new StatusItem(String.valueOf(R.raw.gn06)));
        items.add(new StatusItem(String.valueOf(R.raw.gn09)));
        items.add(new StatusItem(String.valueOf(R.raw.life02)));
        items.add(new StatusItem(String.valueOf(R.raw.life03)));
        items.add(new StatusItem(String.valueOf(R.raw.life04)));
        items.add(new StatusItem(String.valueOf(R.raw.life12)));
        items.add(new StatusItem(String.valueOf(R.raw.life14)));
        items.add(new StatusItem(String.valueOf(R.raw.love10)));
        items.add(new StatusItem(String.valueOf(R.raw.love11)));
        items.add(new StatusItem(String.valueOf(R.raw.love13)));
        items.add(new StatusItem(String.valueOf(R.raw.love14)));
        items.add(new StatusItem(String.valueOf(R.raw.love15)));
        items.add(new StatusItem(String.valueOf(R.raw.love21)));
        items.add(new StatusItem(String.valueOf(R.raw.love22)));
        items.add(new StatusItem(String.valueOf(R.raw.love24)));
        items.add(new StatusItem(String.valueOf(R.raw.love25)));
        items.add(new StatusItem(String.valueOf(R.raw.mother01)));
        items.add(new StatusItem(String.valueOf(R.raw.mother04)));
        items.add(new StatusItem(String.valueOf(R.raw.mother05)));
        items.add(new StatusItem(String.valueOf(R.raw.mother08)));
        items.add(new StatusItem(String.valueOf(R.raw.mother10)));
        items.add(new StatusItem(String.valueOf(R.raw.motivational02)));
        items.add(new StatusItem(String.valueOf(R.raw.motivational03)));
        items.add(new StatusItem(String.valueOf(R.raw.motivational04)));
        items.add(new StatusItem(String.valueOf(R.raw.motivational06)));
        items.add(new StatusItem(String.valueOf(R.raw.motivational07)));
        items.add(new StatusItem(String.valueOf(R.raw.motivational08)));
        items.add(new StatusItem(String.valueOf(R.raw.motivational09)));
        items.add(new StatusItem(String.valueOf(R.raw.sad01)));
        items.add(new StatusItem(String.valueOf(R.raw.sad02)));
        items.add(new StatusItem(String.valueOf(R.raw.sad03)));
        items.add(new StatusItem(String.valueOf(R.raw.sad04)));
        items.add(new StatusItem(String.valueOf(R.raw.sad06)));
        items.add(new StatusItem(String.valueOf(R.raw.sad08)));
        items.add(new StatusItem(String.valueOf(R.raw.sad11)));
        items.add(new StatusItem(String.valueOf(R.raw.sad12)));
        items.add(new StatusItem(String.valueOf(R.raw.sad13)));
        items.add(new StatusItem(String.valueOf(R.raw.sad14)));

        // Shuffles everything in items, including any entries already there before this method was
        // called.
        Collections.shuffle(items);
    }

    @Override
    public void onResume(){
        // Nothing is restarted on resume; location and ads are set up only when the view is
        // created.
        super.onResume();
    }

    @Override
    public void onDestroyView(){
        // The superclass runs first, and then the location updates requested for this view are
        // removed.
        super.onDestroyView();
        // A new view asks for location updates again in setupLocation.
        locationManager.removeUpdates(locationListener);
    }
}
