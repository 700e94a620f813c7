package com.telrovik.my.call.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.ui.menu.HelpActivity;
import com.telrovik.my.call.ui.menu.InfoActivity_;
import com.viewpagerindicator.TabPageIndicator;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import unnamed.StoragePreferences;

/** Issue 25: the older ui screens that have names of their own, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StartApp.createProviders(app);
    }

    @Test
    public void folderChooserReturnsTheChosenPath() throws Exception {
        File start = new File(StoragePreferences.getInstance(app).getRootPath()).getParentFile();
        File chosen = new File(start, "Issue25Chosen");
        FileUtils.forceMkdir(chosen);
        Intent intent = new Intent(app, FolderChooserActivity_.class).putExtra("path", start.getAbsolutePath());
        FolderChooserActivity_ chooser = Robolectric.buildActivity(FolderChooserActivity_.class, intent).setup().get();
        ListView list = chooser.getListView();
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Issue25Chosen".equals(list.getAdapter().getItem(i))) row = i;
        }
        list.getAdapter().getView(row, null, list).performClick();
        assertEquals(chosen.getAbsolutePath(), chooser.getSupportActionBar().getSubtitle().toString());
        chooser.onOptionsItemSelected(new ActionMenuItem(chooser, 0, 0, 0, 0, app.getString(R.string.label_choose)));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(chosen.getAbsolutePath(), shadowOf(chooser).getResultIntent().getStringExtra("path"));
        FileUtils.deleteQuietly(chosen);
    }

    @Test
    public void oldPasscodeScreenShowsItsMode() {
        Intent intent = new Intent(app, PasscodeActivity_.class).putExtra("mode", 1);
        PasscodeActivity_ screen = Robolectric.buildActivity(PasscodeActivity_.class, intent).setup().get();
        assertEquals(app.getString(R.string.pref_security_enter_new_passcode_title),
                ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
        PasscodeActivity_ unlock = Robolectric.buildActivity(PasscodeActivity_.class).setup().get();
        assertEquals(app.getString(R.string.title_passcode_validation),
                ((TextView) unlock.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void helpAndInfoPagesShow() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((ShadowWebView) shadowOf(page)).getLastLoadData().data.length() > 0);

        InfoActivity_ info = Robolectric.buildActivity(InfoActivity_.class).setup().get();
        ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((TabPageIndicator) info.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(app.getResources().getStringArray(R.array.info_tab_list)[1], ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
