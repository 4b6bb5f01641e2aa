/*
 * Shows a two-column grid of status images that it fetches with a POST request, along with a
 * banner ad and a reload menu item. onCreateView runs initLocation, initAds and loadItems in that
 * order. If permission allows, the last known network location is attached to the ad request.
 * loadItems parses the response into the shared items list and installs a new ImageGridAdapter
 * over it; on network errors it sends the request again, and after the third failure it fills
 * items with shuffled bundled raw resources instead. isLoading stops the reload item from starting
 * a load while one or its retries are still running, and retryCount counts failures across the
 * repeated calls.
 */
package com.draderex.developers.hindidpstatus;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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

public class RandomFragment extends Fragment {

    /**
     * Inflated layout from onCreateView; initAds looks up the ad views in it, so initAds must run
     * after inflation.
     */
    View rootView;

    RecyclerView recyclerView;
    ImageGridAdapter adapter;
    /**
     * Backing list shared by the network load, the fallback and reload; each adapter is built over
     * this list, and reload clears it in place after notifying the removals.
     */
    ArrayList<StatusItem> items = new ArrayList<>();
    /**
     * Failed attempts of the current load: 0 and 1 lead to a retry, 2 leads to the fallback, and
     * both a response and the fallback reset it to 0.
     */
    int retryCount = 0;
    /**
     * Set before each load and cleared when a response arrives or the fallback is shown; while it
     * is true the reload item does nothing.
     */
    boolean isLoading = false;
    AdView adView;
    RelativeLayout adContainer;
    AdRequest adRequest;
    ImageView adCloseButton;
    /**
     * Standard banner size, set on the AdView in initAds before the ad is loaded.
     */
    AdSize adSize = AdSize.BANNER ;
    private LocationListener locationListener;
    private LocationManager locationManager;
    /**
     * Null until getLastKnownLocation or the listener supplies a fix; initAds attaches it to the
     * ad request only when it is not null.
     */
    private Location lastLocation;




    public RandomFragment() {
        // The constructor enables the options menu, so onCreateOptionsMenu and onOptionsItemSelected supply the reload item.
        setHasOptionsMenu(true);
    }



    /**
     * Registers a listener that only stores each new fix in lastLocation, then seeds lastLocation
     * from the cached network fix. Without coarse location permission nothing is registered and
     * lastLocation stays null, so the ad request carries no location.
     */
    public void initLocation(){
        // Define a listener that responds to location updates
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                lastLocation = location;
            }

            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)  ==  PackageManager.PERMISSION_GRANTED) {
            // Asks the network provider for updates at most every 500 ms and only after a move of
            // 500 m; onDestroyView unregisters this same listener.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 500, locationListener);
            if (locationManager != null) {
                // getLastKnownLocation returns null when there is no cached fix, in which case the
                // ad request is built without a location.
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment returns the view and the system
        // attaches it to the container.
        rootView =  inflater.inflate(R.layout.fragment_random, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Order matters here. initLocation runs before initAds so that getLastKnownLocation can
        // fill lastLocation before the ad request is built. Updates from the listener arrive later
        // and do not change a request that has already been made. A recreated view starts from an
        // empty list, and reload waits for this first load.
        initLocation();
        initAds();
        items.clear();
        isLoading = true;
        loadItems();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the menu that holds options_reload, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.rand_sec_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.options_reload:
                // A tap during a load or its retries is ignored, so it cannot start a second
                // request that would append to the same list.
                if(!isLoading){


                    if (items.size() != 0) {
                        // The size is read before clear so the removed range covers every old row;
                        // with 20 items this removes positions 0 through 19.
                        adapter.notifyItemRangeRemoved(0, items.size());
                    }
                    isLoading = true;
                    items.clear();
                    loadItems();
                }


                break;

            default:
                break;
        }



        // Returns the superclass result even when the reload item was handled here.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a banner AdView in code and loads it, but attaches it to adContainer only once an ad
     * arrives; the close button hides itself and detaches the ad. It needs rootView and
     * lastLocation already set, which onCreateView and initLocation provide.
     */
    public void initAds(){


        adCloseButton = rootView.findViewById(R.id.adclose);
        MobileAds.initialize(getActivity(), getString(R.string.google_id));

        adContainer = rootView.findViewById(R.id.adViewdata);

        adView = new AdView(getActivity());
        if (lastLocation != null){
            adRequest = new AdRequest.Builder().setLocation(lastLocation).build();
        }else {
            adRequest  =  new AdRequest.Builder().build();
        }

        // The size and ad unit id are set before loadAd, since the AdView needs both to make the
        // request.
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.google_WDP_frag_random));
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                //add the ad view to the container once, when the ad has loaded
                if( adView.getParent() == null){
                   adContainer.addView(adView);
                }

                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

        //click event for close button



        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button stays hidden for the life of this view; only a new view from
                // onCreateView shows it again.
                adCloseButton.setVisibility(View.GONE);

                //check whether the ad view is already in the layout, and if so remove it
                if(adView.getParent() != null) {
                    adContainer.removeView(adView);
                }
            }
        });




    }
    /**
     * Sends one POST to rand_url and appends each parsed item to items; the error listener calls
     * loadItems again for retries, so the first request and its retries share the same list and
     * counters. Callers clear items and set isLoading before calling, as onCreateView and reload
     * do.
     */
    public void loadItems(){

        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.rand_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for(int i =0; i<jsonArray.length(); i++){
                        try {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each element needs string fields id and catname; an element missing
                            // either one throws, is logged and skipped, and the other elements are
                            // still added.
                            items.add(new StatusItem(object.getString("id"), object.getString("catname")));
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                } catch (JSONException e) {
                    // A response that is not a JSON array lands here; any items added before the
                    // failure remain in the list.
                    e.printStackTrace();
                }
                // A response that parses to an empty array, or fails to parse at all, leaves items
                // empty. In that case no adapter is installed, but reload works again.
                isLoading = false;
                retryCount = 0;
                if (items.size() != 0) {
                    try {
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        // Items from the network pass true as the third argument, while the
                        // bundled fallback passes false.
                        adapter = new ImageGridAdapter(getActivity(), items, true);
                        recyclerView.setAdapter(adapter);
                    }catch (Exception e){

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // retry twice, then fall back to the bundled images
                if(retryCount == 0 || retryCount == 1){
                    // Trace: the first failure sees 0 and sets 1, the second sees 1 and sets 2,
                    // and the third sees 2 and falls back, so one load makes at most three
                    // requests. isLoading stays true throughout.
                    retryCount += 1;
                    try {
                        // Each retry builds a fresh request through loadItems; the failed attempt
                        // added nothing to items because onResponse did not run.
                        loadItems();
                    }catch (Exception e){

                    }
                }else {
                    // A fragment that is no longer attached has nowhere to show the fallback.
                    if (getActivity() == null) {
                        return;
                    }
                    // Reset here so the next reload again gets two retries before falling back.
                    retryCount = 0;
                    // The failed requests added nothing, so the grid shows only the bundled
                    // entries in shuffled order.
                    addBundledItems();
                    if (items.size() != 0) {
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        adapter = new ImageGridAdapter(getActivity(), items, false);
                        recyclerView.setAdapter(adapter);
                    }
                    // Cleared only after the fallback grid is installed, which makes the reload
                    // item work again.
                    isLoading = false;
                }
            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                // An empty map, so the POST carries no form parameters.
                return params;
            }
        };
        // Queued on the queue from RequestManager; the response and error listeners run later,
        // after loadItems has returned.
        RequestManager.getInstance(getActivity()).addToRequestQueue(request);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view asks for location updates again in initLocation.
        locationManager.removeUpdates(locationListener);
    }



    /**
     * Appends a StatusItem for each bundled raw resource, using the single-argument constructor
     * with the resource id written as a decimal string, and then puts the list in random order.
     */
    protected void addBundledItems() {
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

        // Shuffles all of items, not just the entries added here, so anything already in the list
        // is mixed in too.
        Collections.shuffle(items);
    }
}
