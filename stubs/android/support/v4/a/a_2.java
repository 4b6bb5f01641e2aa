// Stand-in for the support library class android.support.v4.app.ActivityCompat (shrunk to android.support.v4.a.a_2).
package android.support.v4.a;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a_2 {
    /** Checks a permission (checkSelfPermission). */
    public static int b(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** Asks for permissions (requestPermissions). */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
