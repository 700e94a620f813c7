package com.telrovik.my.call.settings.storage.view.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Environment;
import android.preference.*;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.common.view.folderpicker.FolderPickerActivity;
import com.telrovik.my.call.common.view.service.MoveHomePathService;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.settings.appearance.view.fragment.AppearancePreferenceFragment;
import com.telrovik.my.call.ui.menu.SettingActivity;
import com.telrovik.my.call.ui.trash.TrashActivity;

import java.io.File;
import java.lang.reflect.Field;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.*;
import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import unnamed.*;

/** Appearance and Storage pages, the folder picker and the home-folder move, on files made here. */
@RunWith(RobolectricTestRunner.class)
public class StorageAppearanceSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File ext = Environment.getExternalStorageDirectory();
    private StoragePreferences sp;
    private ActivityController<SettingActivity> screen;

    @Before
    public void setUp() throws Exception {
        StartApp.createProviders(app);
        for (Class<?> c : new Class<?>[]{StoragePreferences.class, AppearancePrefs.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        sp = StoragePreferences.getInstance(app);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        sp.resetPrefs();
    }

    private <T extends PreferenceFragment> T open(Class<T> type) {
        screen = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)
                .putExtra(":android:no_headers", true).putExtra(":android:show_fragment", type.getName())).setup();
        ShadowLooper.idleMainLooper();
        for (Fragment f : screen.get().getFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getName());
    }

    private static void click(PreferenceFragment f, String key, boolean confirm) {
        Preference p = f.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        ShadowLooper.idleMainLooper();
        if (confirm) choose(AlertDialog.BUTTON_POSITIVE);
    }

    private static void choose(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static File dir(File parent, String name, String... files) throws Exception {
        File d = new File(parent, name);
        d.mkdirs();
        for (String f : files) FileUtils.writeStringToFile(new File(d, f), "audio " + f, "UTF-8");
        return d;
    }

    private Notification shown(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void appearanceAppliesNightModeAtOnceAndRestartsOnLanguageChange() {
        AppearancePreferenceFragment page = open(AppearancePreferenceFragment.class);
        ListPreference language = (ListPreference) page.findPreference(page.getString(R.string.pref_key_appearance_locale_id));
        assertEquals("System language", language.getEntries()[0]);
        ((ListPreference) page.findPreference(page.getString(R.string.pref_key_appearance_theme_night_mode))).setValue("2");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        language.setValue("de");
        screen.pause().stop();
        assertEquals(2, shadowOf(screen.get()).getNextStartedActivity().getIntExtra("5GZPAp22La", 0));
    }

    /** The process start after that restart, with German chosen. */
    public static class GermanStart extends com.telrovik.my.call.BaseApplication {
        @Override
        public void onCreate() {
            getSharedPreferences("storage", MODE_PRIVATE).edit().putString("pref_key_appearance_locale_id", "de").commit();
            super.onCreate();
        }
    }

    @Test
    @org.robolectric.annotation.Config(application = GermanStart.class)
    public void theChosenLanguageIsAppliedAtStart() {
        try {
            assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
        } finally {
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    @Test
    public void chooseFolderInThePickerThenMoveStartsTheMoveService() throws Exception {
        File newHome = dir(ext, "NewHome");
        StoragePreferenceFragment page = open(StoragePreferenceFragment.class);
        click(page, "rootPath", false);
        Intent pick = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(ext.getAbsolutePath(), pick.getStringExtra("9gyGE3cLTp"));

        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        FolderAdapter adapter = (FolderAdapter) list.getAdapter();
        int row = 1;
        while (!adapter.getItem(row).getItem().getName().equals("NewHome")) row++;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("..", adapter.getItem(adapter.getItemCount() - 1).getItem().getName());
        shadowOf(picker).clickMenuItem(R.id.menu_choose);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(newHome.getAbsolutePath(), result.getStringExtra("9gyGE3cLTp"));

        page.onActivityResult(59170, Activity.RESULT_OK, result);
        choose(AlertDialog.BUTTON_POSITIVE);
        Intent move = shadowOf(app).getNextStartedService();
        assertEquals("H08FVW8L1Q", move.getAction());
        assertEquals(newHome.getAbsolutePath(), move.getStringExtra("XzAayX4r62"));
    }

    @Test
    public void aNonEmptyFolderIsAdoptedAndOneInsideHomeRefused() throws Exception {
        StoragePreferenceFragment page = open(StoragePreferenceFragment.class);
        File inside = dir(new File(sp.getRootPath()), "Sub");
        page.onActivityResult(59170, Activity.RESULT_OK, new Intent().putExtra("9gyGE3cLTp", inside.getPath()));
        assertEquals(page.getString(R.string.alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        File sibling = dir(ext, "RecordMyCall2", "a.mp3");
        page.onActivityResult(59170, Activity.RESULT_OK, new Intent().putExtra("9gyGE3cLTp", sibling.getPath()));
        choose(AlertDialog.BUTTON_POSITIVE);
        assertEquals(sibling.getAbsolutePath(), sp.getRootPath());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void moveCopiesWithProgressChangesTheSettingAndDeletesTheSource() throws Exception {
        File source = dir(ext, "Old", "1.mp3", "2.mp3");
        dir(source, "Important", "3.mp3");
        File target = dir(ext, "New");
        startMove(source, target);
        ShadowLooper.idleMainLooper();

        assertTrue(new File(target, "Important/3.mp3").exists());
        assertFalse(source.exists());
        assertEquals(target.getAbsolutePath(), sp.getRootPath());
        assertEquals(100, shown(13928516).extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(app.getString(R.string.sd_card_moving_home_path_success_information),
                shown(77309321).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void cancelFromTheNotificationStopsTheMoveAndRemovesThePartialCopy() throws Exception {
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        File source = dir(ext, "Old", "1.mp3");
        File target = new File(ext, "New");
        MoveHomePathService service = startMove(source, target);
        Intent cancel = shadowOf(shown(13928516).actions[0].actionIntent).getSavedIntent();
        assertEquals("CqYY5UDXeL", cancel.getAction());

        service.onStartCommand(cancel, 0, 2);
        io.triggerActions();
        ShadowLooper.idleMainLooper();
        io.triggerActions();   // the partial copy is removed once the copy has stopped
        ShadowLooper.idleMainLooper();
        assertFalse(target.exists());
        assertTrue(new File(source, "1.mp3").exists() && !sp.getRootPath().equals(target.getAbsolutePath()));
        assertEquals(app.getString(R.string.ticker_move_folder_cancel_success),
                shown(77309321).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void cancelAsTheCopyEndsKeepsTheSourceAndTheOldHome() throws Exception {
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        File source = dir(ext, "Old", "1.mp3");
        File target = new File(ext, "New");
        String home = sp.getRootPath();
        MoveHomePathService service = startMove(source, target);
        io.triggerActions();   // the copy is done; its result waits for the main thread
        service.onStartCommand(shadowOf(shown(13928516).actions[0].actionIntent).getSavedIntent(), 0, 2);
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            ShadowLooper.idleMainLooper();
        }

        assertTrue(new File(source, "1.mp3").exists());
        assertFalse(target.exists());
        assertEquals(home, sp.getRootPath());
        assertEquals(app.getString(R.string.ticker_move_folder_cancel_success),
                shown(77309321).extras.getString(Notification.EXTRA_TEXT));
    }

    private MoveHomePathService startMove(File source, File target) {
        IntentLauncher.moveHomePath(app, source.getPath(), target.getPath());
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(MoveHomePathService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void aKeepTimeForUnsortedChosenOnTheStoragePageLetsTheRoutineMoveAnOlderRecordToTheTrash() throws Exception {
        RxJavaPlugins.reset();
        StoragePreferenceFragment page = open(StoragePreferenceFragment.class);
        android.widget.ListView items = page.getView().findViewById(android.R.id.list);
        Preference unsorted = page.findPreference(app.getString(R.string.pref_key_storage_max_keep_unsorted_folder_time));
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i) == unsorted) items.performItemClick(null, i, i);
        }
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);   // 1 week
        ShadowLooper.idleMainLooper();
        assertEquals("1 week", String.valueOf(unsorted.getSummary()));

        dir(sp.getUnsortedDir().getParentFile(), "Unsorted", "old.mp3");
        Record r = new Record();
        r.setParentFolder("Unsorted");
        r.setFileName("old.mp3");
        r.setFileExist(true);
        r.setLastModified(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);
        new RecordDao(app).insertRecord(r);
        IntentLauncher.startRoutineService(app);
        Robolectric.buildService(com.telrovik.my.call.common.view.service.RoutineService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        StartApp.await(() -> new File(sp.getTrashDir(), "old.mp3").exists());
        assertFalse(new File(sp.getUnsortedDir(), "old.mp3").exists());
    }

    @Test
    public void trashBackupRestoreAndResetDatabase() throws Exception {
        StoragePreferenceFragment page = open(StoragePreferenceFragment.class);
        click(page, "browse_trash", false);
        assertEquals(TrashActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());

        String saved = dir(ext, "Saved").getPath();
        sp.setRootPath(saved);
        click(page, "backup_settings", true);
        assertTrue(new File(ext, ".RecordMyCall/Backup/backupPreference.pref").exists());
        sp.setRootPath(dir(ext, "Changed").getPath());
        click(page, "restore_settings", true);
        assertEquals(saved, sp.getRootPath());

        RecordDao dao = new RecordDao(app);
        Record r = new Record();
        r.setParentFolder("Unsorted");
        r.setFileName("x.mp3");
        dao.insertRecord(r);
        assertEquals(1, dao.readList(dao.queryAll()).size());
        click(open(StoragePreferenceFragment.class), "reset_database", true);
        assertEquals(app.getString(R.string.database_reset_success_info), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dao.readList(dao.queryAll()).size());
    }
}
