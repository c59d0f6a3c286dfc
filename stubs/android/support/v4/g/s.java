// Stand-in for the Android support library's ViewConfigurationCompat.
package android.support.v4.g;

import android.view.ViewConfiguration;

public class s {

    /** getScaledPagingTouchSlop */
    public static int a(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}
