/*
 * Binds a list of StatusItem entries to a grid of thumbnails in a RecyclerView and opens a
 * full-screen view when a thumbnail is tapped. When the network flag is set, each cell first
 * requests a remote image built from a path resource and the item's title. If that fails, it falls
 * back to a bundled resource whose id is the title parsed as an integer. Without network, only the
 * bundled-resource route is tried. A tap starts ImageDisplayActivity with the tapped position, the
 * whole list and the network flag, so the viewer can page through the same items.
 */
package com.draderex.developers.hindidpstatus.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.draderex.developers.hindidpstatus.ImageDisplayActivity;
import com.draderex.developers.hindidpstatus.R;
import com.draderex.developers.hindidpstatus.c.StatusItem;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
    /**
     * Holds the caller's list by reference; the constructor assigns it directly, so the initial
     * empty list is replaced.
     */
    private ArrayList<StatusItem> images = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Fixed at construction; it picks the loading route for every cell and is passed on to the
     * viewer.
     */
    private boolean networkAvailable = true;

    public ImageGridAdapter(Context context, ArrayList<StatusItem> images, boolean networkAvailable) {
        this.context = context;
        this.images = images;
        // The inflater is fetched once here and reused by every onCreateViewHolder call.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.networkAvailable = networkAvailable;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_image_view, parent, false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        if (networkAvailable) {
            // The URL is the small_img_path string plus the title plus ".JPG"; for a title of 42
            // this ends in "42.JPG". The position is read from the holder, which matches the bound
            // position at bind time.
            String imgPath = context.getString(R.string.small_img_path) + images.get(holder.getAdapterPosition()).getTitle() + ".JPG";
            //Loading an image
            Glide.with(this.context)
                    .load(imgPath)
                    .placeholder(R.drawable.loading)
                    .error(R.mipmap.ic_launcher)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning false lets Glide place the loaded drawable into the view
                        // itself.
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Integer.valueOf throws for a non-numeric title, and reading the
                            // position inside the callback can fail if the holder no longer has
                            // one; both cases land in the catch below. The parsed number is loaded
                            // as a drawable resource id.
                            try {
                                Glide.with(context)
                                        .load(Integer.valueOf(images.get(holder.getAdapterPosition()).getTitle()))
                                        .placeholder(R.drawable.loading)
                                        .error(R.mipmap.ic_launcher)
                                        .into(holder.imageView);
                            } catch (Exception e1) {
                                // No bundled image either: false lets the library show its error
                                // image.
                                return false;
                            }
                            // True tells Glide the failure was handled, so it does not put its
                            // error image over the fallback request just started.
                            return true;
                        }
                    })
                    .into(holder.imageView);
        } else {
            // Offline, the title must parse as an integer resource id; otherwise the exception is
            // swallowed and no request is started for this cell.
            try {
                Glide.with(this.context)
                        .load(Integer.valueOf(images.get(holder.getAdapterPosition()).getTitle()))
                        .placeholder(R.drawable.loading)
                        .error(R.mipmap.ic_launcher)
                        .into(holder.imageView);
            } catch (Exception e) {

            }
        }

        // The listener is set again on every bind. It reads the adapter position at click time, so
        // it reflects where the holder sits when tapped.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("IMAGENUM", holder.getAdapterPosition());
                // The whole list is sent as a Serializable, so StatusItem has to be serializable
                // for the Intent to be delivered.
                bundle.putSerializable("ARRAY", images);
                bundle.putBoolean("NETWORKAVAILABLE", networkAvailable);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the view lookups for one grid cell so binding does not repeat findViewById.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView favView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.grid_image_small);
            favView = itemView.findViewById(R.id.grid_fav);
        }
    }
}
