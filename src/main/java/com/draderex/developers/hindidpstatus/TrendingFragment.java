/*
 * Shows a two-column grid of trending status images fetched from a server by sort key, and falls
 * back to a shuffled set of bundled raw resources once three requests in a row have failed.
 * onCreateView picks a random sort key, starts location updates, builds a banner ad and starts the
 * first load. The options menu then changes the key or reloads. loadTrending posts the key,
 * appends the parsed entries to items and builds a new adapter over them, while its error listener
 * retries before switching to local items. The items, sortType, isLoading and retryCount fields
 * are shared by these paths, and the location read in initLocation goes into the ad request.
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
import android.widget.TextView;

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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the grid, its heading, a closable banner ad and a network location listener.
 * Most fields are set in onCreateView, initAds or initLocation, so the other methods assume the
 * view has been created.
 */
@SuppressWarnings("WeakerAccess")
public class TrendingFragment extends Fragment
{

    View rootView;
    TextView catNameView;
    RecyclerView recyclerView;
    ImageGridAdapter adapter;
    AdView adView;
    RelativeLayout adContainer;
    /**
     * Set in initLocation. onDestroyView uses it to remove the listener again.
     */
    private LocationManager locationManager;
    AdRequest adRequest;
    ImageView adCloseButton;
    /**
     * Seeded from the last known network location, then replaced on each update. initAds only
     * reads it once, when it builds its request.
     */
    private Location lastLocation;
    /**
     * Size given to the AdView before its unit id and request are set.
     */
    AdSize adSize = AdSize.BANNER;


    /**
     * List the grid shows. Loads append to it, so each caller clears it first unless it means to
     * add to it.
     */
    ArrayList<StatusItem> items = new ArrayList<>();
    /**
     * Only the reload menu item checks this flag. Loads started from onCreateView or reload set
     * it, and a server answer or the fallback clears it.
     */
    boolean isLoading = false;
    /**
     * Counts failed requests of the current load. An answer or the fallback resets it, so each
     * load gets its two retries.
     */
    int retryCount = 0;

    /**
     * Sent as the "sort" POST parameter and matched in updateHeading. onCreateView replaces this
     * default with a random key.
     */
    private String sortType = "downloads";
    private LocationListener locationListener;

    /**
     * Without setHasOptionsMenu(true), onCreateOptionsMenu and onOptionsItemSelected would not be
     * called for this fragment.
     */
    public TrendingFragment()
    {
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_fragment_trending, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        catNameView = rootView.findViewById(R.id.trend_bottom_cat_name);

        // Keys for the random first load. "6months" and "yearly" are reachable only from the menu.
        String[] sorts = {
                "downloads","todays","weekly","monthly","views","favorites"
        };

        Random sortRandom = new Random();
        // nextInt(6) returns 0 to 5, so every key can be picked. For example, index 3 gives
        // "monthly" as the first sort.
        int randomIndex = sortRandom.nextInt(sorts.length);
        sortType = sorts[randomIndex];

        // initLocation runs first so that any last known location is already in lastLocation when
        // initAds builds the ad request.
        initLocation();
        initAds();
        // The first load runs with the randomly chosen sort key, since sortType is assigned just
        // above. A recreated view starts from an empty list, and reload waits for this load.
        items.clear();
        isLoading = true;
        loadTrending();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.trending_sec_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each sort item follows the same steps. It tells the adapter that all current rows are
        // gone, clears the list and stores the new key. It then empties the recycled view pool so
        // holders bound to old items are not reused, turns off nested scrolling and starts a new
        // load.
        switch (item.getItemId())
        {
            // With 20 items shown, notifyItemRangeRemoved(0, 20) runs before the clear, and the
            // load then appends the new answer to an empty list.
            case R.id.monthly_hit:
                if(items.size() != 0){
                    adapter.notifyItemRangeRemoved(0,items.size());
                }
                items.clear();
                sortType = "monthly";
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setNestedScrollingEnabled(false);
                loadTrending();
                break;
            case R.id.most_download:
                if(items.size() != 0){
                    adapter.notifyItemRangeRemoved(0,items.size());
                }
                items.clear();
                sortType = "downloads";
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setNestedScrollingEnabled(false);
                loadTrending();
                break;
            case R.id.most_favorite:
                if(items.size() != 0){
                    adapter.notifyItemRangeRemoved(0,items.size());
                }
                items.clear();
                sortType = "favorites";
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setNestedScrollingEnabled(false);
                loadTrending();
                break;
            case R.id.most_viewed:
                if(items.size() != 0){
                    adapter.notifyItemRangeRemoved(0,items.size());
                }
                items.clear();
                sortType = "views";
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setNestedScrollingEnabled(false);
                loadTrending();
                break;
            // Reload keeps the current sortType. It is ignored while isLoading is true, so a
            // reload cannot stack onto an unfinished first load or reload.
            case R.id.options_reload:
                if(!isLoading)
                {
                    if(items.size() != 0){
                        adapter.notifyItemRangeRemoved(0,items.size());
                    }
                    isLoading = true;
                    items.clear();
                    loadTrending();
                }
                break;
            // "6months" is handled by updateHeading too, so its heading reads "Six Months Hit".
            case R.id.sixmonths_hit:
                if(items.size() != 0){
                    adapter.notifyItemRangeRemoved(0,items.size());
                }
                items.clear();
                sortType = "6months";
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setNestedScrollingEnabled(false);
                loadTrending();
                break;
            case R.id.todays_hit:
                if(items.size() != 0){
                    adapter.notifyItemRangeRemoved(0,items.size());
                }
                items.clear();
                sortType = "todays";
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setNestedScrollingEnabled(false);
                loadTrending();
                break;
            case R.id.weekly_hit:
                if(items.size() != 0){
                    adapter.notifyItemRangeRemoved(0,items.size());
                }
                items.clear();
                sortType = "weekly";
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setNestedScrollingEnabled(false);
                loadTrending();
                break;
            case R.id.yearly_hit:
                if(items.size() != 0){
                    adapter.notifyItemRangeRemoved(0,items.size());
                }
                items.clear();
                sortType = "yearly";
                recyclerView.getRecycledViewPool().clear();
                recyclerView.setNestedScrollingEnabled(false);
                loadTrending();
                break;
            default:
                break;
        }
        // The fragment returns the superclass result rather than true, including for handled
        // items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs rootView, so it can only run after the layout is inflated in onCreateView. The AdView
     * is built in code and is only placed in the container once an ad has loaded.
     */
    public void initAds()
    {
        adCloseButton = rootView.findViewById(R.id.adclose);
        // Initializes the Mobile Ads SDK with the app id from the string resources before any ad
        // is requested.
        MobileAds.initialize(getActivity(), getString(R.string.google_id));
        adContainer = rootView.findViewById(R.id.adViewdata);
        adView = new AdView(getActivity());
        // A known location is attached to the request. Otherwise a plain request is built.
        if (lastLocation != null)
        {
            adRequest = new AdRequest.Builder()
                    .setLocation(lastLocation).build();
        }
        else
        {
            adRequest = new AdRequest.Builder().build();
        }
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.google_WDP_frag_trending));
        // The listener is attached after loadAd, so it must be in place before the load finishes
        // for onAdLoaded to place the view.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                // onAdLoaded can fire again for later ads. Adding a view that already has a parent
                // would throw, so the view is only added once.
                if(adView.getParent() == null)
                {
                    adContainer.addView(adView);
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i)
            {
                super.onAdFailedToLoad(i);
            }
        });

        // Closing hides the button and detaches the ad view for the life of this view. Nothing
        // here adds it back except a later onAdLoaded.
        adCloseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adCloseButton.setVisibility(View.GONE);
                if(adView.getParent() != null)
                {
                    adContainer.removeView(adView);
                }
            }
        });
    }

    /**
     * Sends one POST request to the trending URL with sortType as the only parameter. On an
     * answer, the parsed items are appended and a new adapter is set. On an error, the error
     * listener calls this method again or switches to the bundled items.
     */
    public void loadTrending()
    {
        // The heading stays hidden until a successful answer with at least one item calls
        // updateHeading.
        catNameView.setVisibility(View.GONE);
        // method 1 is a POST request
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.trending_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The answer must be a JSON array. If it is not, nothing is added, and the
                    // code below still resets the flags.
                    JSONArray array = new JSONArray(response);
                    for (int j = 0; j < array.length(); j++)
                    {
                        // Each element needs string fields "id" and "catname". An element missing
                        // either is skipped and the rest are still read.
                        try {
                            JSONObject jsonObject = array.getJSONObject(j);
                            items.add(new StatusItem(jsonObject.getString("id"),jsonObject.getString("catname")));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // With an empty result the grid is left as it was and the heading stays hidden,
                // but reload works again.
                isLoading = false;
                retryCount = 0;
                // For example, an array of 12 valid objects gives 12 items. The heading then shows
                // the label for sortType and the grid is rebuilt.
                if (items.size() != 0)
                {
                    updateHeading();

                    try {
                        // A new two-column layout manager and adapter are built on every
                        // successful load. The adapter gets true here and false in the fallback.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                        adapter = new ImageGridAdapter(getActivity(), items,true);
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);
                    } catch (Exception e) {
                    }

                }

            }
        }, new Response.ErrorListener() {
            // retryCount decides the path. On the first failure it goes from 0 to 1, and on the
            // second from 1 to 2, each time with a new request. On the third failure it is 2, so
            // the bundled items are used. That makes three requests in all.
            @Override
            public void onErrorResponse(VolleyError error)
            {

                // after the retries fail, fall back to the bundled items
                if (retryCount != 0 && retryCount != 1)
                {
                    // A fragment that is no longer attached has nowhere to show the fallback.
                    if (getActivity() == null)
                    {
                        return;
                    }
                    // Reset so that the next load again gets two retries before falling back.
                    retryCount = 0;
                    // Adds the bundled items to whatever items already holds, in shuffled order.
                    loadLocalItems();

                    if (items.size() != 0) {

                        // Same two-column grid as the online path, built without calling
                        // updateHeading, so the heading stays hidden.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                        adapter = new ImageGridAdapter(getActivity(), items,false);
                        recyclerView.setAdapter(adapter);
                    }
                    isLoading = false;

                }
                else
                {
                    // A retry reuses the current sortType and keeps isLoading true while the new
                    // request runs.
                    retryCount += 1;
                    try {
                        loadTrending();
                    } catch (Exception e) {
                    }


                }
            }
        })
        {
            // Volley calls this when it builds the POST body. sortType is read at that moment, so
            // its current value is sent.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("sort",sortType);
                return params;
            }
        };

        // The request only runs once it is added to the queue returned by
        // RequestManager.getInstance for this activity.
        RequestManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Adds each of the 131 bundled raw resource ids, as a decimal string, as one StatusItem, then
     * shuffles the whole list.
     */
    protected void loadLocalItems()
    {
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

        // The shuffle covers the entire list, so each fallback shows a different order.
        Collections.shuffle(items);
    }

    /**
     * Shows the heading and sets a fixed label for each of the eight sort keys the fragment uses.
     * A key not listed here leaves the previous text in place.
     */
    @SuppressWarnings("ConstantConditions")
    public void updateHeading()
    {
        catNameView.setVisibility(View.VISIBLE);
        // The switch on a String compares by equals. A null sortType would throw, but every path
        // shown assigns a literal.
        switch (sortType)
        {
            case "downloads":
                catNameView.setText("Most Downloaded");
                break;
            case "todays":
                catNameView.setText("Todays Hit");
                break;
            case "weekly":
                catNameView.setText("Weekly Hit");
                break;
            case "monthly":
                catNameView.setText("Monthly Hit");
                break;
            case "views":
                catNameView.setText("Most Viewed");
                break;
            case "favorites":
                catNameView.setText("Most Favorited");
                break;
            case "6months":
                catNameView.setText("Six Months Hit");
                break;
            case "yearly":
                catNameView.setText("Yearly Hit");
                break;

        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // A new view asks for location updates again in initLocation.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Builds a listener that only records the newest location, then asks the network provider for
     * updates if coarse location permission is granted. Without the permission, lastLocation stays
     * null and ads are requested without a location.
     */
    public void initLocation()
    {
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location)
            {
                lastLocation = location;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras)
            {

            }

            @Override
            public void onProviderEnabled(String provider)
            {

            }

            @Override
            public void onProviderDisabled(String provider)
            {

            }
        };

        // Reads getActivity(), so the fragment must be attached when onCreateView calls this.
        locationManager =(LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // Updates are requested at most every 500 ms and only after a move of at least 500 m.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    500, 500, locationListener);
            if(locationManager != null)
            {
                // Gives the ad request a location right away, since onLocationChanged may not fire
                // before initAds runs. The value can still be null.
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }
}
