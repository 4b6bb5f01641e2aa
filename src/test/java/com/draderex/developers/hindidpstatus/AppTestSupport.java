package com.draderex.developers.hindidpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.draderex.developers.hindidpstatus.d.RequestManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Shared by the tests: the stand-in server on this machine, and waiting for answers that come
 * back on the main looper.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server with its own data; the caller stops it with stop(0). */
    static HttpServer startServer() throws IOException {
        return StandInServer.start(Paths.get("stubs/server"));
    }

    /** Sends the server on the app's port a POST of form to path, or a GET when form is null; returns the answer. */
    static String send(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A tiny server on the app's port in place of the stand-in: answer(path, n) is the body for the
     * n-th request to path, null for a 500; hits counts the requests per path.
     */
    static HttpServer serve(Map<String, Integer> hits, BiFunction<String, Integer, String> answer) throws IOException {
        HttpServer tiny = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        tiny.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = answer.apply(path, hits.merge(path, 1, Integer::sum));
            byte[] bytes = (body == null ? "down" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // each request on its own thread, so that one answer held back holds back no other
        tiny.setExecutor(Executors.newCachedThreadPool());
        tiny.start();
        return tiny;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met within ten seconds");
    }

    /** The app's one Volley queue, whose finished requests a test can count. */
    static RequestQueue queue() throws ReflectiveOperationException {
        Field field = RequestManager.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        return (RequestQueue) field.get(RequestManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** Counts, per path, the app's requests whose answer the app has handled; remove it from queue() after. */
    static RequestQueue.RequestFinishedListener<Object> countFinished(Map<String, Integer> finished)
            throws ReflectiveOperationException {
        RequestQueue.RequestFinishedListener<Object> counter =
                r -> finished.merge(r.getUrl().substring(r.getUrl().lastIndexOf('/')), 1, Integer::sum);
        queue().addRequestFinishedListener(counter);
        return counter;
    }

    /** Grants coarse location, with which each screen asks for network location updates. */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** How many listeners hear network location updates through the screen's location service. */
    static int locationListeners(Context screen) {
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        return shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size();
    }
}
