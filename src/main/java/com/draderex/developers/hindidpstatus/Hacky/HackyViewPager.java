/*
 * A ViewPager that, when deciding whether to take over a touch gesture, catches any exception from
 * the base logic, prints its stack trace and treats the event as not intercepted.
 */
package com.draderex.developers.hindidpstatus.Hacky;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //Silently Catch errors
        boolean intercept = false;
        try{
            intercept =  super.onInterceptTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }

        // If the base call threw, intercept is still false, so the gesture goes to the child view
        // and not to the pager.
        return intercept;
    }
}
