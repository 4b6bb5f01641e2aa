// Stand-in for the library class com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter: makes
// each tab's fragment and its view when the pager asks for that page; only the current page's
// fragment shows its options menu.
package com.ogaclejapan.smarttablayout.utils.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Extends PagerAdapter, while the library class extends FragmentPagerAdapter and works through
 * FragmentManager transactions.
 */
public class FragmentPagerItemAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final FragmentPagerItems items;
    private final Fragment[] fragments;
    private Fragment primary;

    public FragmentPagerItemAdapter(FragmentManager fragmentManager, FragmentPagerItems items) {
        this.fragmentManager = fragmentManager;
        this.items = items;
        fragments = new Fragment[items.fragmentClasses.size()];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragments[position] == null) {
            try {
                fragments[position] = items.fragmentClasses.get(position).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot make fragment " + items.fragmentClasses.get(position), e);
            }
        }
        Fragment fragment = fragments[position];
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
        }
        container.addView(fragmentManager.add(fragment, container));
        return fragment;
    }

    /**
     * Removes the fragment, whereas FragmentPagerAdapter only detaches it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        container.removeView(fragment.getView());
        fragmentManager.remove(fragment);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Sets only menu visibility; FragmentPagerAdapter also sets the user-visible hint.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
            }
            primary = (Fragment) object;
            primary.setMenuVisibility(true);
        }
    }
}
