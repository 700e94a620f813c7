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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

import unnamed.*;

/** Nexiwave account, plan, sync, record detail, data removal; against the server stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class NexiwaveTest {
    private static final String ANN = "ann@example.com";
    private final Application app = RuntimeEnvironment.getApplication();
    private final StoragePreferences sp = StoragePreferences.getInstance(app);
    private final RecordDao dao = new RecordDao(app);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private File server;

    @Before
    public void start() throws Exception {
        StartApp.createProviders(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs.edit().clear().commit();
        server = Files.createTempDirectory("nexiwave").toFile();
        System.setProperty("recordmycall.nexiwave.dir", server.getPath());
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("recordmycall.nexiwave.dir");
        dao.deleteAll();
        FileUtils.deleteQuietly(sp.getImportantDir());
        FileUtils.deleteQuietly(server);
        new OldScreensTest().leave();   // prefs singletons of the old home
    }

    private File stored(String name) throws Exception {
        File file = new File(sp.getImportantDir(), name);
        FileUtils.writeStringToFile(file, "audio " + name, "UTF-8");
        Record record = new Record(new ExtendedFile(file), "", 1, "", name.hashCode());
        record.setTimeLength(90000);
        dao.insertRecord(record);
        return file;
    }

    private <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private ActivityNexiwaveLogin login(String email, String password) {
        ActivityNexiwaveLogin form = opened(click(settings(), "loginPreference"), ActivityNexiwaveLogin.class);
        type(form, R.id.firstNameEdit, "Ann");
        type(form, R.id.lastNameEdit, "Lee");
        type(form, R.id.emailAddressEdit, email);
        type(form, R.id.passwordNexiEdit, password);
        ((CheckBox) form.findViewById(R.id.registerCheckbox)).setChecked(true);
        form.findViewById(R.id.okButtonNexiLogin).performClick();
        ShadowLooper.idleMainLooper();
        return form;
    }

    private static PreferencesNexiwave settings() {
        return Robolectric.buildActivity(PreferencesNexiwave.class).setup().get();
    }

    private static PreferencesNexiwave click(PreferencesNexiwave settings, String key) {
        settings.findPreference(key).getOnPreferenceClickListener().onPreferenceClick(null);
        ShadowLooper.idleMainLooper();
        return settings;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText() + "";
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginStoresEncryptedPasswordWrongOneRefused() {
        assertFalse(login("ann@example", "secret1").isFinishing());
        assertEquals(app.getString(R.string.nexiwave_email_invalid), ShadowToast.getTextOfLatestToast());

        assertTrue(login(ANN, "secret1").isFinishing());
        String stored = prefs.getString("nexiwavePassword", "");
        assertNotEquals("secret1", stored);
        assertEquals("secret1", ServiceNexiwave.getNexiwavePassword(app));
        assertNull(NexiwaveCrypto.decrypt("another device", stored));

        assertFalse(login(ANN, "wrong12").isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Wrong password"));
        assertEquals(stored, prefs.getString("nexiwavePassword", ""));
    }

    @Test
    public void planIsShownAndUpdatedFromTheServer() {
        login(ANN, "secret1");
        ActivityNexiwavePlan plan = Robolectric.buildActivity(ActivityNexiwavePlan.class).setup().get();
        plan.findViewById(R.id.updateNexiwavePlanButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("60 Minutes", text(plan, R.id.allowedAudioInMinuteText));
        assertEquals("Free", text(plan, R.id.currentPlanText));
    }

    @Test
    public void syncUploadsPendingRecordsAndMarksThem() throws Exception {
        login(ANN, "secret1");
        File a = stored("a.mp3"), b = stored("b.mp3");
        Intent start = shadowOf(click(settings(), "synchronizeNexiwaveDatabase")).getNextStartedService();
        ServiceController<ServiceNexiwave> service = Robolectric.buildService(ServiceNexiwave.class, start).create();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(2, new NexiwaveDatabase(app, a.getPath()).state + new NexiwaveDatabase(app, b.getPath()).state);
        assertEquals(4, new File(server, "uploads/ann%40example.com").list().length);
        assertEquals(3, prefs.getInt("audioInUsedInMinutes", 0));
        service.destroy();
        assertFalse(prefs.getBoolean("isProcessingService", true));
    }

    @Test
    public void detailRenamesSavesNotesAndUploads() throws Exception {
        login(ANN, "secret1");
        File file = stored("call.mp3");
        prefs.edit().putString("lastRecordPath", file.getPath()).commit();
        ActivityNexiwaveDetail detail = Robolectric.buildActivity(ActivityNexiwaveDetail.class).setup().get();

        type(detail, R.id.titleEdit, "Meeting");
        type(detail, R.id.notesEdit, "hi");
        detail.findViewById(R.id.updateButton).performClick();
        ShadowLooper.idleMainLooper();

        File renamed = new File(sp.getImportantDir(), "Meeting.mp3");
        assertTrue(renamed.exists() && !file.exists());
        NexiwaveDatabase r = new NexiwaveDatabase(app, renamed.getPath());
        assertEquals("hi|Meeting|1", r.notes + "|" + r.title + "|" + r.state);
        assertEquals(app.getString(R.string.nexiwave_uploaded), ShadowToast.getTextOfLatestToast());

        type(detail, R.id.titleEdit, "");                 // an empty title keeps the file name
        detail.findViewById(R.id.updateButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(renamed.exists());
        assertFalse(new File(sp.getImportantDir(), ".mp3").exists());
    }

    @Test
    @Config(shadows = {OldScreensTest.RealTabHost.class, OldScreensTest.RealTabSpec.class})
    public void dashboardOpensSettingsDeleteClearsData() throws Exception {
        prefs.edit().putBoolean("accepted_eula", true).commit();
        ActivityDashboardList home = Robolectric.buildActivity(ActivityDashboardList.class).setup().get();
        ((MenuAdapter) ((ListView) home.findViewById(R.id.list)).getAdapter()).open("Nexiwave account");
        PreferencesNexiwave settings = opened(home, PreferencesNexiwave.class);

        login(ANN, "secret1");
        File kept = stored("kept.mp3"), gone = stored("gone.mp3");
        new NexiwaveDatabase(app, kept.getPath()).markUploaded(1, "u", "");
        gone.delete();

        click(settings, "deleteDatabase");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, new NexiwaveDatabase(app, kept.getPath()).state);
        assertFalse(dao.getRecordByPath(gone.getPath()).isPersisted());
    }
}
