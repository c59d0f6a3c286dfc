// Stand-in for the Android support library's ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int colorRes) {
        // Has no fallback below API 23, where the library uses Resources.getColor.
        return context.getColor(colorRes);
    }
}
