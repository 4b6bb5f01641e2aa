/*
 * Shows the caller's images as full-screen pages, opened at the tapped one. The extras carry the
 * items under ARRAY, the start page under IMAGENUM (default 0) and NETWORKAVAILABLE (default
 * true), which goes to the adapter with the items.
 */
package com.draderex.developers.hindidpstatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.draderex.developers.hindidpstatus.Hacky.HackyViewPager;
import com.draderex.developers.hindidpstatus.adapters.ImagePagerAdapter;
import com.draderex.developers.hindidpstatus.c.StatusItem;

import java.util.ArrayList;

/**
 * Full-size images of a grid, paged, opened at the tapped one.
 */
public class ImageDisplayActivity extends AppCompatActivity {

    HackyViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        Bundle extras = getIntent().getExtras();
        ArrayList<StatusItem> items = (ArrayList<StatusItem>) extras.getSerializable("ARRAY");
        boolean networkAvailable = extras.getBoolean("NETWORKAVAILABLE", true);

        viewPager = findViewById(R.id.image_pager);
        viewPager.setAdapter(new ImagePagerAdapter(items, this, networkAvailable));
        // Set after the adapter, since the pager can only move to a page its adapter provides.
        viewPager.setCurrentItem(extras.getInt("IMAGENUM", 0));
    }
}
