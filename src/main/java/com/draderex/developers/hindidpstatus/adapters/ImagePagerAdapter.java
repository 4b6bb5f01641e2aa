/*
 * Supplies the pages of a pager that shows one full-size StatusItem image per page, with favorite,
 * save, share and set-as actions. With network, each page downloads the image through ImageSaver
 * from the img_path string plus the title plus ".JPG" and shows progress. It falls back to a
 * bundled resource whose id is the title parsed as an integer; offline, only that route is used.
 * Whichever route succeeds stores the decoded Bitmap in a one-element array owned by that page,
 * and the save, share and set-as handlers read it from there. Favorites are title strings kept
 * both in an in-memory list shared by all pages and in the "FAVORITES" string set in
 * SharedPreferences. Adding a favorite or saving an image also posts the title to a counter URL
 * through the shared Volley queue.
 */
package com.draderex.developers.hindidpstatus.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.draderex.developers.hindidpstatus.GridViewActivity;
import com.draderex.developers.hindidpstatus.Hacky.HackyDrawerLayout;
import com.draderex.developers.hindidpstatus.ImageSaver;
import com.draderex.developers.hindidpstatus.R;
import com.draderex.developers.hindidpstatus.c.StatusItem;
import com.draderex.developers.hindidpstatus.d.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ImagePagerAdapter extends PagerAdapter {

    //Fields
    private ArrayList<StatusItem> items = new ArrayList<>();
    /**
     * Reassigned on each instantiateItem call.
     */
    private LayoutInflater inflater;
    /**
     * The page most recently built; each instantiateItem call overwrites it before adding it to
     * the container and returning it.
     */
    private View currentView;
    private Context context;
    /**
     * The constructor casts the context, so it must be an Activity; it is used to ask for the
     * storage permission.
     */
    private Activity activity;
    private SharedPreferences prefs;
    /**
     * In-memory mirror of the stored favorite titles, shared by every page so a toggle on one page
     * is seen when later pages are built.
     */
    private ArrayList<String> favorites = new ArrayList<>();
    /**
     * Fixed at construction; it selects the network or bundled-resource loading route for every
     * page.
     */
    private boolean networkAvailable = true;

    //Constructor for the adapter
    public ImagePagerAdapter(ArrayList<StatusItem> items, Context context, boolean networkAvailable) {
        this.items = items;
        activity = (Activity) context;
        this.context = context;
        this.networkAvailable = networkAvailable;
        // Favorites live in the private preferences file named by the pref_label string.
        prefs = this.context.getSharedPreferences(
                this.context.getString(R.string.pref_label), Context.MODE_PRIVATE);
        Set<String> fav = new HashSet<>();
        fav = prefs.getStringSet("FAVORITES", null);
        // getStringSet returns the null default when the key has never been written, so on a first
        // run the list stays empty.
        if (fav != null) {
            favorites.addAll(fav);
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //Initializing all the variables
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating images_swipe_layout
        currentView = inflater.inflate(R.layout.images_swipe_layout_method2, container, false);
        // Every lookup below runs against the freshly inflated page, so each page gets its own
        // views and listeners.
        final ImageView imageView = currentView.findViewById(R.id.view_pager_image_method2);
        final String imgPath = context.getString(R.string.img_path) +
                items.get(position).getTitle() + ".JPG";
        final ProgressBar progressBar = currentView.findViewById(R.id.image_load_progress_bar_method2);
        // Anonymous callbacks can only capture final locals, so the bitmap is kept in a final
        // one-element array that the load callbacks write and the action buttons read. Until a
        // load succeeds, the slot holds null.
        final Bitmap[] bitmaps = new Bitmap[1];
        final LinearLayout bottomContainer = currentView.findViewById(R.id.bottom_container);
        // The action bar and category label start hidden and are shown only after an image is
        // ready, so the action buttons are not offered before a bitmap exists.
        bottomContainer.setVisibility(View.GONE);
        final TextView categoryView = currentView.findViewById(R.id.catname_txview);
        categoryView.setVisibility(View.GONE);

            if (networkAvailable) {

                ImageSaver saver = new ImageSaver(new ImageSaver.LoadCallback() {
                    @Override
                    public void onProgress(int progress) {  //This IS THE PROGRESS INDICATION
                        // ImageSaver reports download progress, and it is shown on the bar made
                        // visible just before load is called.
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onError(ImageSaver.LoadError error) {
                        // The download failed, so the bundled resource named by the numeric title
                        // is tried instead; the progress bar is no longer needed.
                        progressBar.setVisibility(View.GONE);
                        Glide.with(context)
                                .load(Integer.valueOf(items.get(position).getTitle()))
                                .error(R.drawable.no_network)
                                .listener(new RequestListener<Integer, GlideDrawable>() {
                                    // The listener only receives a drawable, so a second bitmap
                                    // request for the same resource fills the view and captures a
                                    // Bitmap for the action buttons. Returning true stops Glide
                                    // from also setting the first drawable.
                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        bottomContainer.setVisibility(View.VISIBLE);
                                        Glide.with(context)
                                                .load(Integer.valueOf(items.get(position).getTitle())).asBitmap()
                                                .into(new BitmapImageViewTarget(imageView) {
                                                    @Override
                                                    protected void setResource(Bitmap bitmap) {
                                                        // The bitmap is stored before it is displayed, so
                                                        // the actions use exactly what is shown.
                                                        bitmaps[0] = bitmap;
                                                        super.setResource(bitmap);
                                                    }
                                                });
                                        return true;
                                    }

                                    @Override
                                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        // Returning true below bypasses Glide's own error
                                        // drawable; the no_network image is set by hand and the
                                        // progress bar is reset and hidden.
                                        progressBar.setProgress(0);
                                        progressBar.setVisibility(View.GONE);
                                        imageView.setImageResource(R.drawable.no_network);
                                        return true;
                                    }
                                }).into(imageView);
                    }

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                        bottomContainer.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(bitmap);
                        // A downloaded bitmap fills the same slot as the bundled fallback, so the
                        // actions work the same way on either route.
                        bitmaps[0] = bitmap;
                        // The category label appears only for a non-empty body. Known keys get a
                        // fixed display label, and any other key hides the label again in the
                        // default branch.
                        if (items.get(position).getBody() != null && !items.get(position).getBody().equals("")) {
                            categoryView.setVisibility(View.VISIBLE);
                            switch (items.get(position).getBody()) {
                                case "love":
                                    categoryView.setText("प्यार");
                                    break;
                                case "attitude":
                                    categoryView.setText("दृष्टिकोन");
                                    break;
                                case "friendship":
                                    categoryView.setText("यारी");
                                    break;
                                case "sad":
                                    categoryView.setText("दुखी");
                                    break;
                                case "funny":
                                    categoryView.setText("मजेदार");
                                    break;
                                case "emotional":
                                    categoryView.setText("भावुक");
                                    break;
                                case "couples":
                                    categoryView.setText("प्रेमी युगल");
                                    break;
                                case "breakup":
                                    categoryView.setText("प्रेमभंग");
                                    break;
                                case "motivational":
                                    categoryView.setText("प्रेरणा");
                                    break;
                                case "cute":
                                    categoryView.setText("प्यारा");
                                    break;
                                case "boys":
                                    categoryView.setText("\u0932\u095c\u0915\u0947");
                                    break;
                                case "girls":
                                    categoryView.setText("लड्किया");
                                    break;
                                case "life":
                                    categoryView.setText("जिंदगी");
                                    break;
                                case "gm":
                                    categoryView.setText("शुभ-प्रभात");
                                    break;
                                case "gn":
                                    categoryView.setText("शुभ-रात्रि");
                                    break;
                                case "festival":
                                    categoryView.setText("त्यौहार");
                                    break;
                                case "father":
                                    categoryView.setText("पापा");
                                    break;
                                case "mother":
                                    categoryView.setText("\u092e\u093e\u0901");
                                    break;
                                case "family":
                                    categoryView.setText("परिवार");
                                    break;
                                default:
                                    categoryView.setVisibility(View.GONE);
                                    break;
                            }
                            // The underline and click listener are applied even when the default
                            // branch hid the label.
                            categoryView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            categoryView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, GridViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The raw body key, not the display label, is passed to the
                                    // grid as the category.
                                    bundle.putString("CAT",items.get(position).getBody());
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }
                });
                // The bar is made visible before load starts, so the first progress callback has
                // something to update.
                progressBar.setVisibility(View.VISIBLE);
                saver.load(imgPath, true);
            } else {
                // Offline, the page skips the download and goes straight to the bundled resource,
                // with the same listener behavior as the network fallback above.
                progressBar.setVisibility(View.GONE);
                Glide.with(this.context)
                        .load(Integer.valueOf(items.get(position).getTitle()))
                        .error(R.drawable.no_network)
                        .listener(new RequestListener<Integer, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                progressBar.setProgress(0);
                                progressBar.setVisibility(View.GONE);
                                imageView.setImageResource(R.drawable.no_network);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                bottomContainer.setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .load(Integer.valueOf(items.get(position).getTitle())).asBitmap()
                                        .into(new BitmapImageViewTarget(imageView) {
                                            @Override
                                            protected void setResource(Bitmap bitmap) {
                                                bitmaps[0] = bitmap;
                                                super.setResource(bitmap);
                                            }
                                        });
                                return true;
                            }
                        }).into(imageView);
            }

        // The action icons are wired for every page, but they sit in the bottom container, which
        // is shown only after an image loads.
        final ImageView favIcon = currentView.findViewById(R.id.ic_fav);
        ImageView saveIcon = currentView.findViewById(R.id.ic_save);
        ImageView shareIcon = currentView.findViewById(R.id.ic_share);
        ImageView setAsIcon = currentView.findViewById(R.id.ic_setas);
        // Toggles the page's title in the favorites. Membership is tested on the shared list, and
        // after each change the whole list is written back to preferences.
        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor;
                // A new set is built for each write, because the set returned by getStringSet must
                // not be modified and the editor needs the full current contents.
                Set<String> fav = new HashSet<>();
                if (!favorites.contains(items.get(position).getTitle())) {
                    editor = prefs.edit();
                    fav.clear();
                    favorites.add(items.get(position).getTitle());
                    fav.addAll(favorites);
                    editor.putStringSet("FAVORITES", fav);
                    editor.apply();
                    favIcon.setImageResource(R.drawable.ic_menu_favorite_solid);
                    Toast.makeText(context, "Added to the Favorites!", Toast.LENGTH_SHORT).show();
                    // Only adding a favorite posts the title, as the "imagename" parameter, to
                    // favcount_url. The response and any error are ignored, and removing a
                    // favorite sends nothing.
                    StringRequest favCount = new StringRequest(Request.Method.POST, context.getString(R.string.favcount_url),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("imagename", items.get(position).getTitle());
                            return params;
                        }
                    };

                    RequestManager.getInstance(context).addToRequestQueue(favCount);

                } else {
                    editor = prefs.edit();
                    fav.clear();
                    favorites.remove(items.get(position).getTitle());
                    fav.addAll(favorites);
                    editor.putStringSet("FAVORITES", fav);
                    editor.apply();
                    favIcon.setImageResource(R.drawable.ic_menu_favorite);
                    Toast.makeText(context, "Removed from the Favorites!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Pages whose title is already a favorite start with the solid icon.
        if (favorites.contains(items.get(position).getTitle())) {
            favIcon.setImageResource(R.drawable.ic_menu_favorite_solid);
        }

        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The file goes under external storage at Download/HindiDPStatus. It is named
                // after the current Date's default string form plus "." and the format name in
                // lower case, so JPEG gives ".jpeg".
                final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Download" + File.separator + "HindiDPStatus" + File.separator
                        + Calendar.getInstance().getTime() + "." + format.name().toLowerCase());
                ImageSaver.save(file, bitmaps[0], new ImageSaver.SaveCallback() {
                    @Override
                    public void onSaved() {
                        Toast.makeText(context, "Image saved as: " + file.getAbsolutePath(),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSaveError(ImageSaver.LoadError error) {
                        // A failed save is treated as missing storage permission and asks for
                        // WRITE_EXTERNAL_STORAGE with request code 1. Nothing here retries the
                        // save, so the user has to tap again after granting.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                }, format, false);

                // The download count is posted right after the save is started, without waiting
                // for onSaved, so it is sent even when the save fails.
                StringRequest downloadCount = new StringRequest(Request.Method.POST, context.getString(R.string.downloadcount_url),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("imagename", items.get(position).getTitle());
                        return params;
                    }
                };

                RequestManager.getInstance(context).addToRequestQueue(downloadCount);
            }
        });

        setAsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The bitmap is written at JPEG quality 100 to a fixed file in the app cache,
                    // so each set-as overwrites the previous file. An IOException is only printed,
                    // and the URI is still built afterwards.
                    File path = new File(context.getCacheDir(), "images");
                    path.mkdirs();
                    FileOutputStream stream = new FileOutputStream(path + "/imageset.jpg");
                    bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File imagePath = new File(context.getCacheDir(), "images");
                File newFile = new File(imagePath, "imageset.jpg");
                // FileProvider turns the cache file into a content URI. The authority must match
                // the provider declared for the app, and the file must lie under a path that
                // provider exposes.
                Uri contentUri = FileProvider.getUriForFile(context, "com.draderex.developers.hindidpstatus.fileprovider", newFile);

                if (contentUri != null) {
                    Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                    i.setDataAndType(contentUri, "image/*");
                    i.putExtra("mimeType", "image/*");
                    // The read grant lets the chosen app open the content URI without any storage
                    // permission.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(Intent.createChooser(i, "Set as:"));
                }
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File path = new File(context.getCacheDir(), "images");
                    path.mkdirs();
                    // Sharing uses its own fixed cache file, separate from the set-as file, and
                    // overwrites it on each share.
                    FileOutputStream stream = new FileOutputStream(path + "/imageshare.jpg");
                    bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File imagePath = new File(context.getCacheDir(), "images");
                File newFile = new File(imagePath, "imageshare.jpg");
                Uri contentUri = FileProvider.getUriForFile(context, "com.draderex.developers.hindidpstatus.fileprovider", newFile);

                if (contentUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The MIME type comes from the provider through the content resolver, and the
                    // app_link string goes along as the message text.
                    shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_link));
                    context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                }
            }
        });


        // The page view is added here and also returned as the key object, which is why
        // isViewFromObject compares the two directly.
        container.addView(currentView);

        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page's root view, which the cast expects to be a
        // HackyDrawerLayout.
        container.removeView((HackyDrawerLayout) object);
    }

    @Override
    public int getCount() {
        //Number of items in the viewPager
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when they are the same view instance.
        return view == ((HackyDrawerLayout) object);
    }
}
