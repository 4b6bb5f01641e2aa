// Stand-in for the support library class android.support.v4.app.ActivityCompat; as in the support library it
// extends ContextCompat, whose checkSelfPermission it inherits.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    /** Asks for permissions. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
