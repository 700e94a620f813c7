package com.telrovik.my.call.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.ui.menu.HelpActivity;
import com.telrovik.my.call.ui.menu.InfoActivity_;
import com.telrovik.my.call.ui.record.detail.RecordInfoActivity_;
import com.telrovik.my.call.ui.record.player.EqualizerActivityTest;
import com.telrovik.my.call.ui.record.player.PlayerActivity_;
import com.telrovik.my.call.ui.record.player.VerticalSeekBar;
import com.telrovik.my.call.ui.service.RefreshService_;
import com.telrovik.my.call.ui.rename.RenameManagerActivity_;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.viewpagerindicator.TabPageIndicator;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.RecordContract;
import unnamed.RecordDao;
import unnamed.StoragePreferences;

/** The older ui screens that have names of their own, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        for (String prefs : new String[]{"StoragePreferences", "RecordingPrefs", "SecurityPreferences", "TempPreferences"}) {
            java.lang.reflect.Field instance = Class.forName("unnamed." + prefs).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null); // each test's Application, not the first one's
        }
        StartApp.createProviders(app);
    }

    @Test
    public void folderChooserReturnsTheChosenPath() throws Exception {
        File start = new File(StoragePreferences.getInstance(app).getRootPath()).getParentFile();
        File chosen = new File(start, "ChosenFolder");
        FileUtils.forceMkdir(chosen);
        Intent intent = new Intent(app, FolderChooserActivity_.class).putExtra("path", start.getAbsolutePath());
        FolderChooserActivity_ chooser = Robolectric.buildActivity(FolderChooserActivity_.class, intent).setup().get();
        ListView list = chooser.getListView();
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("ChosenFolder".equals(list.getAdapter().getItem(i))) row = i;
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
    public void folderChooserOpenedAtTheFilesystemRootShowsItWithoutAParentRow() {
        Intent intent = new Intent(app, FolderChooserActivity_.class).putExtra("path", "/");
        FolderChooserActivity_ chooser = Robolectric.buildActivity(FolderChooserActivity_.class, intent).setup().get();
        assertEquals("/", chooser.getSupportActionBar().getSubtitle().toString());
        for (int i = 0; i < chooser.getListView().getAdapter().getCount(); i++) {
            assertNotEquals("..", chooser.getListView().getAdapter().getItem(i));
        }
    }

    private static final long T = 1700000000000L;

    /** A stored call recording with its 1 s WAV file in Unsorted; returns its file. */
    private File storeRecording() throws Exception {
        File wav = new File(StoragePreferences.getInstance(app).getUnsortedPath(), "call25.wav");
        byte[] header = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
        System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
        FileUtils.writeByteArrayToFile(wav, header);
        FileUtils.writeByteArrayToFile(wav, new byte[8000], true);
        ContentValues values = new ContentValues();
        values.put("fileName", wav.getName());
        values.put("parentPath", "Unsorted");
        values.put("lastModifiedTimestamp", T);
        values.put("timeLength", 60_000);
        values.put("phoneNumber", "5550100");
        values.put("isFileExist", 1);
        values.put("isDropbox", 1);
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, values);
        return wav;
    }

    @After
    public void dropRecordings() {
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
    }

    @Test
    public void recordInfoShowsTheRecordsDetailsAndDials() throws Exception {
        File wav = storeRecording();
        Intent intent = new Intent(app, RecordInfoActivity_.class).putExtra("record", T);
        RecordInfoActivity_ info = Robolectric.buildActivity(RecordInfoActivity_.class, intent).setup().get();
        assertEquals("call25.wav", ((TextView) info.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals(wav.getAbsolutePath(), ((TextView) info.findViewById(R.id.locationTextView)).getText().toString());
        assertEquals("5550100", ((TextView) info.findViewById(R.id.phoneNoTextView)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.dropboxImageView).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.googleDriveImageView).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.fileNotExistImageView).getVisibility());
        info.findViewById(R.id.callImageButton).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());

        RecordInfoActivity_ unknown = Robolectric.buildActivity(RecordInfoActivity_.class,
                new Intent(app, RecordInfoActivity_.class).putExtra("record", 5L)).setup().get();
        assertEquals("", ((TextView) unknown.findViewById(R.id.nameTextView)).getText().toString());
        FileUtils.deleteQuietly(wav);
    }

    @Test
    @Config(shadows = {EqualizerActivityTest.EffectsEngine.class, EqualizerActivityTest.BandLevels.class})
    public void inAppPlayerPlaysARecordWithItsEqualizerBars() throws Exception {
        File wav = storeRecording();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Intent intent = new Intent(app, PlayerActivity_.class).putExtra("record", T);
        ActivityController<PlayerActivity_> controller = Robolectric.buildActivity(PlayerActivity_.class, intent).setup();
        PlayerActivity_ player = controller.get();
        assertEquals("call25.wav", player.getSupportActionBar().getTitle().toString());
        MediaPlayer mp = ReflectionHelpers.getField(player, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
        ViewGroup bars = (ViewGroup) player.findViewById(R.id.equalizerLinearLayout);
        assertTrue(bars.getChildCount() > 2); // min/max labels, spacer, one bar per band
        VerticalSeekBar band = (VerticalSeekBar) bars.getChildAt(2).findViewById(R.id.eqVerticalSeekBar);
        assertEquals(band.getMax() / 2, band.getProgress()); // a 0 mB band sits mid-range
        Equalizer equalizer = ReflectionHelpers.getField(player, "equalizer");
        assertEquals(equalizer.getBandLevelRange()[1] / 100 + " dB", // the top of a bar is its highest level
                ((TextView) bars.getChildAt(0).findViewById(R.id.topLabelTextView)).getText().toString());
        player.findViewById(R.id.fastForwardImageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mp.getCurrentPosition() >= 10_000);
        player.findViewById(R.id.playImageButton).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(mp).getState());
        controller.recreate(); // a rotation: the new screen builds its own player
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        FileUtils.deleteQuietly(wav);
    }

    @Test
    public void refreshServiceRebuildsTheRecordRows() throws Exception {
        File wav = storeRecording();
        File added = new File(StoragePreferences.getInstance(app).getImportantPath(), "new25.wav");
        FileUtils.copyFile(wav, added);
        assertTrue(added.setLastModified(wav.lastModified() - 60_000)); // another recording's time
        ContentValues gone = new ContentValues();
        gone.put("fileName", "gone25.wav");
        gone.put("parentPath", "Unsorted");
        gone.put("lastModifiedTimestamp", T + 5);
        gone.put("isFileExist", 1);
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, gone);

        Intent intent = new Intent(app, RefreshService_.class);
        RefreshService_ service = Robolectric.buildService(RefreshService_.class, intent).create().get();
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        service.onStartCommand(intent, 0, 1);
        shadowOf(worker).idle();

        RecordDao dao = new RecordDao(app);
        Record stored = dao.getRecordByFile(wav);
        assertEquals(wav.lastModified(), stored.getLastModified()); // re-linked to its file's time
        Record indexed = dao.getRecordByFile(added);
        assertTrue(indexed.isValid());
        assertTrue(indexed.isFileExist());
        assertEquals(false, dao.getRecordByTimestamp(T + 5).isFileExist()); // kept, marked without file
        FileUtils.deleteQuietly(wav);
        FileUtils.deleteQuietly(added);
    }

    @Test
    public void oldPasscodeScreenShowsItsMode() {
        Intent intent = new Intent(app, PasscodeActivity_.class).putExtra("mode", 1);
        PasscodeActivity_ screen = Robolectric.buildActivity(PasscodeActivity_.class, intent).setup().get();
        assertEquals(app.getString(R.string.pref_security_enter_new_passcode_title),
                ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void helpAndInfoPagesShow() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((ShadowWebView) shadowOf(page)).getLastLoadDataWithBaseURL().data.length() > 0);

        InfoActivity_ info = Robolectric.buildActivity(InfoActivity_.class).setup().get();
        ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((TabPageIndicator) info.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(app.getResources().getStringArray(R.array.info_tab_list)[1], ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void olderRenameScreenOpensTheRenameParts() {
        RenameManagerActivity_ screen = Robolectric.buildActivity(RenameManagerActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment parts = screen.getSupportFragmentManager().findFragmentById(R.id.container_frame);
        assertTrue(parts instanceof unnamed.RenameManagerFragment);
        assertTrue(((TextView) parts.getView().findViewById(R.id.text_view_example)).getText().toString().startsWith("Outgoing_Call"));
    }
}
