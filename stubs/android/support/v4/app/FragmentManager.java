// Stand-in for the Android support library's FragmentManager: wraps the platform FragmentManager.
package android.support.v4.app;

/**
 * Has none of the library's public methods, such as beginTransaction.
 */
public class FragmentManager {

    final android.app.FragmentManager fm;

    FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }
}
