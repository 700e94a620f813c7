/*
 * Dialog-style activity with two tabs backed by raw-resource fragments, one for the info text and
 * one for the translator text. initialize creates both fragments, then builds an InfoPagerAdapter
 * from the tab title array and links it to the ViewPager and TabPageIndicator in the current
 * layout.
 */
package com.telrovik.my.call.ui.menu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseDialogFragmentActivity;
import com.viewpagerindicator.TabPageIndicator;

import unnamed.InfoPagerAdapter;
import unnamed.RawResourceFragment;

public class InfoActivity extends BaseDialogFragmentActivity {
    private RawResourceFragment infoFragment;
    private RawResourceFragment translatorFragment;

    /**
     * Returns null until initialize has run.
     */
    public static RawResourceFragment getInfoFragment(InfoActivity activity) {
        return activity.infoFragment;
    }

    public static RawResourceFragment getTranslatorFragment(InfoActivity activity) {
        return activity.translatorFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Content must already be set, since the pager and indicator are found by id and used without
     * a null check.
     */
    final void initialize() {
        infoFragment = new RawResourceFragment();
        infoFragment.setRawResourceId(R.raw.info);
        translatorFragment = new RawResourceFragment();
        translatorFragment.setRawResourceId(R.raw.info_translator);
        setupViewPager();
    }

    private void setupViewPager() {
        String[] tabList = getResources().getStringArray(R.array.info_tab_list);
        InfoPagerAdapter adapter = new InfoPagerAdapter(
            this, getSupportFragmentManager(), tabList);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        ((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
    }
}
