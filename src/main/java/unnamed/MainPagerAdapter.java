/*
 * Pager adapter for the main screen: page titles come from the given array and pages 0 and 1 map
 * to the important and unsorted records fragments.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public MainPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ImportantRecordsFragment.notifyChanged();
            case 1:
                return UnsortedRecordsFragment.notifyChanged();
            // Only positions 0 and 1 produce a fragment, so the titles array is expected to hold
            // exactly two entries.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The page count is taken from the titles array, not from the number of cases in getItem.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
