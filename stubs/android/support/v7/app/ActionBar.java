// Stand-in for the Android support library's ActionBar: forwards to the platform action bar.
package android.support.v7.app;

/**
 * Has only three setters, each passed straight to the platform action bar.
 */
public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setHomeAsUpIndicator(int drawableRes) {
        bar.setHomeAsUpIndicator(drawableRes);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }
}
