/*
 * Downloads an image into memory, reporting percent progress, and decodes it to a bitmap;
 * separately, it compresses a bitmap into a file. load and save both hand their work to run, which
 * starts a new thread or runs it in place. Every result reaches its callback through post, which
 * runs it at once on the main thread or queues it there. A loader keeps one LoadCallback for all
 * its loads, while the static save takes a callback per call.
 */
package com.draderex.developers.hindidpstatus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image with progress, and writes a bitmap to a file. The boolean of load and save
 * tells whether the work runs on a background thread; either way the callbacks come on the main
 * thread.
 */
public class ImageSaver {

    public interface LoadCallback {
        void onProgress(int progress);

        void onLoaded(Bitmap bitmap);

        void onError(LoadError error);
    }

    public interface SaveCallback {
        void onSaved();

        void onSaveError(LoadError error);
    }

    /**
     * Wraps the exception of a failed load or save, for both callback types.
     */
    public static class LoadError {
        public final Exception exception;

        public LoadError(Exception exception) {
            this.exception = exception;
        }
    }

    /**
     * Bound to the main looper, so runnables posted from any thread run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadCallback callback;

    public ImageSaver(LoadCallback callback) {
        this.callback = callback;
    }

    public void load(final String url, boolean inBackground) {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception, whether from the network or from decoding, becomes one
                    // onError call; onLoaded only ever gets a non-null bitmap.
                    final Bitmap bitmap = download(url);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new LoadError(e));
                        }
                    });
                }
            }
        }, inBackground);
    }

    private Bitmap download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // This is -1 when the server sends no length, and progress is then never reported.
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (length > 0) {
                    // Computed in long so that bytes times 100 cannot overflow; for example, 4096
                    // of 16384 bytes gives 25. One progress call is posted per read, so several
                    // calls can carry the same percent.
                    final int percent = (int) (100L * out.size() / length);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(percent);
                        }
                    });
                }
            }
            // The whole body is held in memory first. decodeByteArray returns null for bytes it
            // cannot decode, and that null becomes an IOException so it reaches onError.
            Bitmap bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            if (bitmap == null) {
                throw new IOException("Not an image: " + url);
            }
            return bitmap;
        } finally {
            // Runs on success and on failure, so the connection is released even when the status
            // check or decoding throws.
            connection.disconnect();
        }
    }

    public static void save(final File file, final Bitmap bitmap, final SaveCallback callback,
                            final Bitmap.CompressFormat format, boolean inBackground) {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(format, 100, out);
                    } finally {
                        // Closed in finally so that a failing compress still releases the file
                        // before the error path deletes it.
                        out.close();
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaved();
                        }
                    });
                } catch (final Exception e) {
                    // Deletes a partly written file so that no broken image is left behind.
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaveError(new LoadError(e));
                        }
                    });
                }
            }
        }, inBackground);
    }

    private static void run(Runnable work, boolean inBackground) {
        if (inBackground) {
            new Thread(work).start();
        } else {
            work.run();
        }
    }

    //Runs at once when already on the main thread, else queues on it.
    private static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
