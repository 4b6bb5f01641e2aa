/*
 * Stands in for a rate-this-app prompt library (a small working prompt of its own). It counts launches and
 * days in SharedPreferences and, when due, shows a dialog: "Rate now" opens the package's store page,
 * "Later" starts the counting again, and the third button ("No, thanks", or "Send feedback" after e())
 * stops the prompting; rating stops it too.
 *
 * new a_2.b(activity, packageName)
 *     .e()          switch: the third button sends feedback by mail to f's address
 *     .d(days)      days since the first launch before the first prompt
 *     .f(email)     the feedback address
 *     .b(launches)  launches (this one included) before a prompt
 *     .a(days)      days after "Later" before prompting again (launches are counted again from 0)
 *     .b()          counts this launch and shows the dialog when both thresholds are met
 */
package com.c.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class a_2 {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private a_2() {
    }

    public static final class b {
        private final Activity activity;
        private final String packageName;
        private final SharedPreferences prefs;
        private boolean feedback;
        private String email;
        private int daysUntilPrompt = 3;
        private int launchesUntilPrompt = 5;
        private int remindDays = 1;

        public b(Activity activity, String packageName) {
            this.activity = activity;
            this.packageName = packageName;
            this.prefs = activity.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
        }

        public b e() {
            feedback = true;
            return this;
        }

        public b d(int days) {
            daysUntilPrompt = days;
            return this;
        }

        public b f(String address) {
            email = address;
            return this;
        }

        public b b(int launches) {
            launchesUntilPrompt = launches;
            return this;
        }

        public b a(int days) {
            remindDays = days;
            return this;
        }

        public void b() {
            if (prefs.getBoolean("done", false)) {
                return;
            }
            long now = System.currentTimeMillis();
            int launches = prefs.getInt("launches", 0) + 1;
            long since = prefs.getLong("since", now);
            boolean remind = prefs.getBoolean("remind", false);
            prefs.edit().putInt("launches", launches).putLong("since", since).apply();
            int days = remind ? remindDays : daysUntilPrompt;
            if (launches >= launchesUntilPrompt && now - since >= days * DAY_MILLIS) {
                show();
            }
        }

        private void show() {
            boolean mail = feedback && email != null;
            new AlertDialog.Builder(activity)
                    .setTitle("Rate this app")
                    .setMessage("If you enjoy this app, please take a moment to rate it.")
                    .setPositiveButton("Rate now", (dialog, which) -> {
                        prefs.edit().putBoolean("done", true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    })
                    .setNeutralButton("Later", (dialog, which) -> prefs.edit()
                            .putInt("launches", 0)
                            .putLong("since", System.currentTimeMillis())
                            .putBoolean("remind", true)
                            .apply())
                    .setNegativeButton(mail ? "Send feedback" : "No, thanks", (dialog, which) -> {
                        prefs.edit().putBoolean("done", true).apply();
                        if (mail) {
                            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
                        }
                    })
                    .show();
        }
    }
}
