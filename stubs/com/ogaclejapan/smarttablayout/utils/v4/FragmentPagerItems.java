// Stand-in for the library class com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems: the title
// and fragment class of each tab.
package com.ogaclejapan.smarttablayout.utils.v4;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a List, unlike the library class, which extends ArrayList and can also carry an argument
 * Bundle per item.
 */
public class FragmentPagerItems {
    final List<CharSequence> titles = new ArrayList<>();
    final List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator {
        private final Context context;
        private final FragmentPagerItems items = new FragmentPagerItems();

        Creator(Context context) {
            this.context = context;
        }

        public Creator add(int titleRes, Class<? extends Fragment> fragmentClass) {
            return add(context.getString(titleRes), fragmentClass);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> fragmentClass) {
            items.titles.add(title);
            items.fragmentClasses.add(fragmentClass);
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }
}
