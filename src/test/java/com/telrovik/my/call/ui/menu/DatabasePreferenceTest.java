package com.telrovik.my.call.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

import unnamed.StoragePreferences;

/** The older storage settings page (ui.menu.DatabasePreference) in a host activity. */
@RunWith(RobolectricTestRunner.class)
public class DatabasePreferenceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity host;
    private DatabasePreference page;

    @Before
    public void show() throws Exception {
        StartApp.createProviders(app);
        // as on a phone at the app's targetSdk 28: clearing a preference file reports no null key
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(119147584L)));
        ReflectionHelpers.setStaticField(StoragePreferences.class, "instance", null); // this test's app
        host = Robolectric.buildActivity(Activity.class).setup().get();
        page = new DatabasePreference();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @After
    public void leave() {
        Compatibility.clearOverrides();
        ReflectionHelpers.setStaticField(StoragePreferences.class, "instance", null);
    }

    private void click(String key, boolean confirm) {
        page.findPreference(key).getOnPreferenceClickListener().onPreferenceClick(null);
        if (confirm) confirm();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheHomeFolderOpensTheTrashAndRoundTripsTheSettings() {
        assertEquals(StoragePreferences.getInstance(app).getRootPath(), page.findPreference("rootPath").getSummary());
        click("browse_trash", false);
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith(".TrashActivity"));

        SharedPreferences storage = app.getSharedPreferences("storage", 0);
        String key = app.getString(R.string.pref_key_storage_delete_to_trash);
        storage.edit().putBoolean(key, true).commit();
        click("backup_settings", true);
        assertEquals(app.getString(R.string.backupSuccessInformation), ShadowToast.getTextOfLatestToast());
        storage.edit().putBoolean(key, false).commit();
        click("restore_settings", true);
        assertEquals(app.getString(R.string.restoreSuccessInformation), ShadowToast.getTextOfLatestToast());
        assertTrue(storage.getBoolean(key, false));
    }

    @Test
    public void restoreWithNoBackupReportsAFailureAndDoesNotRestart() {
        click("restore_settings", true);
        assertEquals(app.getString(R.string.restoreFailedInformation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anEmptyNewHomeFolderIsOfferedAndMovedByTheMoveService() {
        click("rootPath", false);
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith(".FolderPickerActivity"));

        File target = new File(Environment.getExternalStorageDirectory(), "NewHome");
        target.mkdirs();
        page.onActivityResult(59170, Activity.RESULT_OK, new Intent().putExtra("9gyGE3cLTp", target.getPath()));
        confirm();
        Intent move = shadowOf(app).getNextStartedService();
        assertEquals("H08FVW8L1Q", move.getAction());
        assertEquals(target.getAbsolutePath(), move.getStringExtra("XzAayX4r62"));
        assertEquals(StoragePreferences.getInstance(app).getRootPath(), move.getStringExtra("A37DoyKh7k"));
    }
}
