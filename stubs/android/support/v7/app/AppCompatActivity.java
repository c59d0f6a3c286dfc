// Stand-in for the Android support library's AppCompatActivity: the toolbar becomes the platform action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // Makes a new wrapper on each call, where the library returns the same ActionBar.
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
