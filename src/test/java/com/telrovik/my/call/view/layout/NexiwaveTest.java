package com.telrovik.my.call.view.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.preference.PreferenceManager;
import android.widget.*;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.controller.nexiwave.NexiwaveCrypto;
import com.telrovik.my.call.model.nexiwave.NexiwaveDatabase;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.view.menu.OldScreensTest;
import com.telrovik.my.call.view.menu.PreferencesNexiwave;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

import unnamed.*;

/** Nexiwave: account, plan, sync service, record detail and data removal, against the local server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class NexiwaveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StoragePreferences sp = StoragePreferences.getInstance(app);
    private final RecordDao dao = new RecordDao(app);
    private SharedPreferences prefs;
    private File server;

    @Before
    public void start() throws Exception {
        StartApp.createProviders(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().clear().commit();
        server = Files.createTempDirectory("nexiwave").toFile();
        System.setProperty("recordmycall.nexiwave.dir", server.getPath());
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("recordmycall.nexiwave.dir");
        dao.deleteAll();
        FileUtils.deleteQuietly(sp.getImportantDir());
        new OldScreensTest().leave();   // the old home makes the main prefs singletons: unbind them
    }

    private File stored(String name) throws Exception {
        File file = new File(sp.getImportantDir(), name);
        FileUtils.writeStringToFile(file, "audio " + name, "UTF-8");
        Record record = new Record();
        record.setParentFolder(file.getParentFile().getName());
        record.setFileName(name);
        record.setFileExist(true);
        record.setTimeLength(90000);
        record.setLastModified(name.hashCode());
        dao.insertRecord(record);
        return file;
    }

    private <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private ActivityNexiwaveLogin login(String email, String password) {
        PreferencesNexiwave settings = Robolectric.buildActivity(PreferencesNexiwave.class).setup().get();
        settings.findPreference("loginPreference").getOnPreferenceClickListener().onPreferenceClick(null);
        ActivityNexiwaveLogin form = opened(settings, ActivityNexiwaveLogin.class);
        ((EditText) form.findViewById(R.id.firstNameEdit)).setText("Ann");
        ((EditText) form.findViewById(R.id.lastNameEdit)).setText("Lee");
        ((EditText) form.findViewById(R.id.emailAddressEdit)).setText(email);
        ((EditText) form.findViewById(R.id.passwordNexiEdit)).setText(password);
        ((CheckBox) form.findViewById(R.id.registerCheckbox)).setChecked(true);
        form.findViewById(R.id.okButtonNexiLogin).performClick();
        ShadowLooper.idleMainLooper();
        return form;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registerStoresEncryptedCredentialsAndWrongPasswordIsRefused() {
        assertFalse(login("ann@example", "secret1").isFinishing());
        assertEquals(app.getString(R.string.nexiwave_email_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("nexiwavePassword", ""));

        assertTrue(login("ann@example.com", "secret1").isFinishing());
        assertEquals("ann@example.com", prefs.getString("nexiwaveEmailAddress", ""));
        String stored = prefs.getString("nexiwavePassword", "");
        assertNotEquals("secret1", stored);
        assertEquals("secret1", ServiceNexiwave.getNexiwavePassword(app));
        assertNull(NexiwaveCrypto.decrypt("another device", stored));

        assertFalse(login("ann@example.com", "wrong12").isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Wrong password"));
        assertEquals(stored, prefs.getString("nexiwavePassword", ""));
    }

    @Test
    public void planIsShownAndUpdatedFromTheServer() {
        login("ann@example.com", "secret1");
        ActivityNexiwavePlan plan = Robolectric.buildActivity(ActivityNexiwavePlan.class).setup().get();
        assertEquals("ann@example.com", text(plan, R.id.myEmailAddressText));
        assertEquals(android.view.View.GONE, plan.findViewById(R.id.currentPlanText).getVisibility());

        plan.findViewById(R.id.updateNexiwavePlanButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("60 Minutes", text(plan, R.id.allowedAudioInMinuteText));
        assertEquals("0 Minutes", text(plan, R.id.audioMinuteInUseText));
        assertEquals("Free", text(plan, R.id.currentPlanText));

        plan.findViewById(R.id.manageMyPlanButton).performClick();
        assertTrue(shadowOf(plan).getNextStartedActivity().getDataString().endsWith("authData.passwd=secret1"));
    }

    @Test
    public void syncServiceUploadsPendingRecordsAndMarksThem() throws Exception {
        login("ann@example.com", "secret1");
        File a = stored("a.mp3"), b = stored("b.mp3");
        PreferencesNexiwave settings = Robolectric.buildActivity(PreferencesNexiwave.class).setup().get();
        settings.findPreference("synchronizeNexiwaveDatabase").getOnPreferenceClickListener().onPreferenceClick(null);

        Intent start = shadowOf(settings).getNextStartedService();
        assertEquals(ServiceNexiwave.class.getName(), start.getComponent().getClassName());
        ServiceController<ServiceNexiwave> service = Robolectric.buildService(ServiceNexiwave.class, start).create();
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, new NexiwaveDatabase(app, a.getPath()).state);
        assertEquals(1, new NexiwaveDatabase(app, b.getPath()).state);
        assertEquals(4, new File(server, "uploads/ann%40example.com").list().length);
        assertEquals(3, prefs.getInt("audioInUsedInMinutes", 0));
        service.destroy();
        assertFalse(prefs.getBoolean("isProcessingService", true));
    }

    @Test
    public void detailRenamesSavesNotesAndUploads() throws Exception {
        login("ann@example.com", "secret1");
        File file = stored("call.mp3");
        prefs.edit().putString("lastRecordPath", file.getPath()).commit();
        ActivityNexiwaveDetail detail = Robolectric.buildActivity(ActivityNexiwaveDetail.class).setup().get();
        assertEquals("call", text(detail, R.id.titleEdit));
        assertEquals(app.getString(R.string.uploadToNexiwaveButton), text(detail, R.id.updateButton));

        ((EditText) detail.findViewById(R.id.titleEdit)).setText("Meeting");
        ((EditText) detail.findViewById(R.id.notesEdit)).setText("call back");
        detail.findViewById(R.id.updateButton).performClick();
        ShadowLooper.idleMainLooper();

        File renamed = new File(sp.getImportantDir(), "Meeting.mp3");
        assertTrue(renamed.exists() && !file.exists());
        NexiwaveDatabase record = new NexiwaveDatabase(app, renamed.getPath());
        assertEquals("call back", record.notes);
        assertEquals("Meeting", record.title);
        assertEquals(1, record.state);
        assertEquals(app.getString(R.string.nexiwave_uploaded), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(server, "uploads/ann%40example.com/1-Meeting.mp3").exists());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {OldScreensTest.RealTabHost.class, OldScreensTest.RealTabSpec.class})
    public void dashboardOpensSettingsWhoseDeleteClearsNexiwaveData() throws Exception {
        prefs.edit().putBoolean("accepted_eula", true).commit();
        ActivityDashboardList home = Robolectric.buildActivity(ActivityDashboardList.class).setup().get();
        ListView menu = home.findViewById(R.id.list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("Nexiwave account".equals(menu.getAdapter().getItem(i))) menu.getAdapter().getView(i, null, menu).performClick();
        }
        PreferencesNexiwave settings = opened(home, PreferencesNexiwave.class);

        login("ann@example.com", "secret1");
        File kept = stored("kept.mp3"), gone = stored("gone.mp3");
        new NexiwaveDatabase(app, kept.getPath()).markUploaded(1, "u", "today");
        gone.delete();

        settings.findPreference("deleteDatabase").getOnPreferenceClickListener().onPreferenceClick(null);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, new NexiwaveDatabase(app, kept.getPath()).state);
        assertFalse(dao.getRecordByPath(gone.getPath()).isPersisted());
        assertTrue(dao.getRecordByPath(kept.getPath()).isPersisted());
        assertEquals(app.getString(R.string.deleteFileSuccess), ShadowToast.getTextOfLatestToast());
    }
}
