/*
 * Runs MainActivity inside Robolectric through JUnit and prints a text picture of its first
 * screen: the toolbar title, each pager tab with the current one starred, then the text of every
 * shown TextView in the pager. main drives it by running the nested Screen test and turning its
 * outcome into the process exit code.
 */
package com.draderex.developers.hindidpstatus;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start from the command line: builds MainActivity under Robolectric, its host, lets it
 * start, prints what the screen shows, and ends.
 */
public class Launcher {

    public static void main(String[] args) {
        // Exit code is 0 only when the Screen test passed; a failed assertion or an exception
        // gives 1.
        System.exit(JUnitCore.runClasses(Screen.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void start() {
            // setup() takes the activity through create, start, resume and visible, so its views
            // are laid out before they are read.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            ViewPager pager = activity.findViewById(R.id.viewpager);
            PagerAdapter tabs = pager.getAdapter();
            for (int i = 0; i < tabs.getCount(); i++) {
                System.out.println((i == pager.getCurrentItem() ? "Tab * " : "Tab   ") + tabs.getPageTitle(i));
            }
            printShown(pager);
        }

        private static void printShown(View view) {
            // isShown is false when this view or any ancestor is not visible, so the walk skips
            // whole hidden subtrees.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                System.out.println("  [" + ((TextView) view).getText() + "]");
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printShown(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
