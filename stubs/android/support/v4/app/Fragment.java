// Stand-in for the Android support library's Fragment, on the platform's android.app.Fragment.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    /** onCreate hook, runs before onCreateView */
    public void a(Bundle savedInstanceState) {
    }

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments */
    public Bundle j() {
        return getArguments();
    }

    /** getActivity */
    public FragmentActivity n() {
        return (FragmentActivity) getActivity();
    }
}
