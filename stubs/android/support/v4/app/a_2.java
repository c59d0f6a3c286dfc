// Stand-in for the Android support library's ActivityCompat.
package android.support.v4.app;

import android.app.Activity;

public class a_2 {

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
