package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrovik.my.call.ui.menu.InfoActivity;

/**
 * The info screen's two tabs: the info page, then the translator page, titled from the given
 * tab list.
 */
public class InfoPagerAdapter extends FragmentPagerAdapter {

    private final InfoActivity activity;
    private final String[] titles;

    public InfoPagerAdapter(InfoActivity activity, FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? InfoActivity.getInfoFragment(activity) : InfoActivity.getTranslatorFragment(activity);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
