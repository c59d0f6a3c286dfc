// Stand-in for the Android support library's DialogFragment, on the platform's android.app.DialogFragment.
package android.support.v4.app;

import android.app.Dialog;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.fm, tag);
    }

    /** getDialog: created before onCreateView, its content is set after it */
    public Dialog c() {
        return getDialog();
    }

    /** getChildFragmentManager */
    public FragmentManager q() {
        return new FragmentManager(getChildFragmentManager());
    }

    /** getActivity */
    public FragmentActivity n() {
        return (FragmentActivity) getActivity();
    }

    /** dismiss */
    public void b() {
        dismiss();
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }
}
