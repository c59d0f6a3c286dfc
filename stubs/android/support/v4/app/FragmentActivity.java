// Stand-in for the Android support library's FragmentActivity: an Activity with the support FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Makes a new wrapper on each call, where the library returns the same manager every time.
        return new FragmentManager(getFragmentManager());
    }
}
