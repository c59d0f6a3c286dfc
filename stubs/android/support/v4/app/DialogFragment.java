// Stand-in for the Android support library's DialogFragment, on the platform's android.app.DialogFragment.
package android.support.v4.app;

/**
 * Extends the platform DialogFragment, not this package's Fragment as the library's DialogFragment
 * does.
 */
public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.fm, tag);
    }

    /** getChildFragmentManager as the support FragmentManager; the platform method of that name is final. */
    public FragmentManager q() {
        return new FragmentManager(getChildFragmentManager());
    }
}
