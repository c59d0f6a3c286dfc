// Stand-in for the Android support library's PagerAdapter: what ViewPager asks of its adapter.
package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Lacks the library's isViewFromObject and notifyDataSetChanged.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object item);

    /** Called after a round of instantiateItem/destroyItem. */
    public void finishUpdate(ViewGroup container) {
    }
}
