package com.telrovik.my.call.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.common.view.service.record.CallRecorderService;
import com.telrovik.my.call.common.view.service.record.TrayRecordingService;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.ui.menu.LookoutActivity;
import com.telrovik.my.call.ui.service.TempRecordService;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import unnamed.RecordDao;
import unnamed.StoragePreferences;

/** The ActionBarSherlock screens (stop-recording dialog, Lookout offer) and the temp-record service. */
@RunWith(RobolectricTestRunner.class)
public class SherlockScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordDao dao = new RecordDao(app);

    @Before
    public void setUp() throws Exception {
        StartApp.createProviders(app);
    }

    @After
    public void tearDown() {
        dao.deleteAll();
        FileUtils.deleteQuietly(StoragePreferences.getInstance(app).getUnsortedDir());
    }

    private StopRecordActivity answerStopDialog(int button) {
        StopRecordActivity activity = Robolectric.buildActivity(StopRecordActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.stop_record_confirmation), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void yesStopsTheRecorderAndTheTrayAndCloses() {
        StopRecordActivity activity = answerStopDialog(DialogInterface.BUTTON_POSITIVE);
        Intent recorder = shadowOf(app).getNextStartedService();
        Intent tray = shadowOf(app).getNextStartedService();
        assertEquals(CallRecorderService.class.getName(), recorder.getComponent().getClassName());
        assertEquals("sPMjo2T3wa", recorder.getAction());
        assertEquals(TrayRecordingService.class.getName(), tray.getComponent().getClassName());
        assertEquals("sPMjo2T3wa", tray.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noClosesAndLeavesTheRecordingAlone() {
        StopRecordActivity activity = answerStopDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lookoutButtonOpensThePartnerLinkAndCloses() {
        LookoutActivity activity = Robolectric.buildActivity(LookoutActivity.class).setup().get();
        activity.findViewById(R.id.MarketButton).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("lookout.go2cloud.org", link.getData().getHost());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tempRecordServiceDeletesRowsWhoseFileIsGoneOncePerInstance() throws Exception {
        File dir = StoragePreferences.getInstance(app).getUnsortedDir();
        FileUtils.writeStringToFile(new File(dir, "kept.mp3"), "audio", "UTF-8");
        dao.insertRecord(row("kept.mp3", 1000L));
        dao.insertRecord(row("gone.mp3", 2000L));

        Intent intent = new Intent(app, TempRecordService.class);
        TempRecordService service = Robolectric.buildService(TempRecordService.class, intent).create().get();
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        service.onStartCommand(intent, 0, 1);
        shadowOf(worker).idle();
        List<Record> rows = dao.readList(dao.queryAll());
        assertEquals(1, rows.size());
        assertEquals("kept.mp3", rows.get(0).getFileName());

        // Later intents to the same instance do nothing.
        dao.insertRecord(row("gone-later.mp3", 3000L));
        service.onStartCommand(intent, 0, 2);
        shadowOf(worker).idle();
        assertEquals(2, dao.readList(dao.queryAll()).size());
    }

    private static Record row(String name, long lastModified) {
        Record record = new Record();
        record.setParentFolder("Unsorted");
        record.setFileName(name);
        record.setLastModified(lastModified);
        record.setFileExist(true);
        return record;
    }
}
