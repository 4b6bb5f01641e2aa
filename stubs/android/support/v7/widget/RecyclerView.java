// Stand-in for the support library class android.support.v7.widget.RecyclerView: a framework GridView
// inside, whose rows are the adapter's view holders.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * Lays rows out only as a framework grid, with each view holder kept as the tag of its row view.
 */
public class RecyclerView extends FrameLayout {
    private final GridView grid;
    private final RecycledViewPool pool;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridView(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pool = new RecycledViewPool(grid);
    }

    public void setLayoutManager(GridLayoutManager layout) {
        grid.setNumColumns(layout.spanCount);
    }

    public void setAdapter(Adapter<?> adapter) {
        grid.setAdapter(adapter == null ? null : adapter.rows);
    }

    public RecycledViewPool getRecycledViewPool() {
        return pool;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                // Always asks for view type 0, since this stub has no getItemViewType.
                VH holder = convertView == null ? onCreateViewHolder(parent, 0) : (VH) convertView.getTag();
                holder.itemView.setTag(holder);
                holder.position = position;
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Tells the grid that itemCount items from positionStart were removed. */
        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            // Redraws every row, where the support library updates just the removed range.
            rows.notifyDataSetChanged();
        }

        /** Tells the grid that the data changed. */
        public final void notifyDataSetChanged() {
            rows.notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder was last bound at. */
        public final int getAdapterPosition() {
            // Keeps the last bound position until the holder is rebound, even after removals.
            return position;
        }
    }

    public static class RecycledViewPool {
        private final GridView grid;

        RecycledViewPool(GridView grid) {
            this.grid = grid;
        }

        /** Clears the pool: the grid drops its kept rows and makes new ones. */
        public void clear() {
            grid.setAdapter(grid.getAdapter());
        }
    }
}
