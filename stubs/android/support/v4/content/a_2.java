// Stand-in for the Android support library's ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class a_2 {

    /** getColor */
    public static int c(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
