// Stand-in for the support library class android.support.v4.widget.DrawerLayout: a FrameLayout whose
// child with a horizontal layout_gravity (e.g. "start") is the drawer, shown only while open; a swipe
// inward from the edge of a closed drawer opens it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    private final List<DrawerListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int edgeSize;
    private int swipeEdge;
    private float downX;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (edge(child) != 0) {
            child.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return edgeSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return edgeSwipe(event) || swipeEdge != 0;
    }

    /**
     * Follows a touch that went down within edgeSize of a closed drawer's edge; once it moves inward
     * past the touch slop, opens that drawer and returns true.
     */
    private boolean edgeSwipe(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            swipeEdge = downX < edgeSize ? Gravity.LEFT : downX >= getWidth() - edgeSize ? Gravity.RIGHT : 0;
            if (swipeEdge != 0 && (findDrawer(swipeEdge) == null || isDrawerOpen(swipeEdge))) {
                swipeEdge = 0;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && swipeEdge != 0
                && (swipeEdge == Gravity.LEFT ? event.getX() - downX : downX - event.getX()) > touchSlop) {
            openDrawer(swipeEdge);
            swipeEdge = 0;
            return true;
        }
        return false;
    }

    /** Opens the drawer at gravity. */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() != VISIBLE) {
            drawer.setVisibility(VISIBLE);
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    /** Closes the drawer at gravity. */
    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(GONE);
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /** Tells whether the drawer at gravity is open. */
    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /** Adds a drawer listener. */
    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (edge(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    /** The child's absolute horizontal edge (LEFT or RIGHT) if it is a drawer, else 0. */
    private int edge(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int edge = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY && (edge == Gravity.LEFT || edge == Gravity.RIGHT) ? edge : 0;
    }
}
