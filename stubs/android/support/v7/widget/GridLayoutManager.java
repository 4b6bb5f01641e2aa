// Stand-in for the support library class android.support.v7.widget.GridLayoutManager: the number of
// columns for a RecyclerView.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
