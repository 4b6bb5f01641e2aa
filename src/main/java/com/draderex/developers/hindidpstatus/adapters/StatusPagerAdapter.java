/*
 * Feeds a ViewPager one inflated page per string, each page showing its text in status_text. Each
 * page's view is also its key object: instantiateItem adds the view to the container and returns
 * it, destroyItem removes it, and isViewFromObject matches by identity.
 */
package com.draderex.developers.hindidpstatus.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderex.developers.hindidpstatus.R;

import java.util.ArrayList;

/**
 * One page per status text.
 */
public class StatusPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> statuses;

    public StatusPagerAdapter(Context context, ArrayList<String> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.status_page, container, false);
        TextView statusView = page.findViewById(R.id.status_text);
        statusView.setText(statuses.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list is read live, so a change to it needs notifyDataSetChanged before the pager
        // shows it.
        return statuses.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
