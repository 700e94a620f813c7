package com.telrovik.my.call.ui.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.preference.*;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.service.record.CallListenerService;
import com.telrovik.my.call.ui.passcode.PasscodeActivity;

import java.lang.reflect.Field;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import unnamed.*;

/** Settings: the header list and each page it opens, reached the way IntentLauncher opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity host;

    @Before
    public void startProcess() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // The settings singletons keep the context of the first test that made them.
        for (Class<?> c : new Class<?>[]{RecordingPrefs.class, TweaksPreferences.class, LicenseAdsPrefs.class,
                SecurityPreferences.class, AnalyticsController.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SettingActivity launched() {
        Intent i = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, i).setup().get();
    }

    private static <T extends Fragment> T page(Activity activity, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private <T extends Fragment> T open(Class<T> type, Bundle args) {
        host.startActivity(new Intent(app, SettingActivity.class).putExtra(":android:no_headers", true)
                .putExtra(":android:show_fragment", type.getName()).putExtra(":android:show_fragment_args", args));
        return page(launched(), type);
    }

    private static Preference pref(PreferenceFragment f, int key) {
        return f.findPreference(f.getString(key));
    }

    private static Intent clickForEmail(PreferenceFragment f, String key) {
        Preference p = f.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        return shadowOf(f.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void set(Preference p, Object value) {
        if (p instanceof ListPreference) ((ListPreference) p).setValue((String) value);
        else ((CheckBoxPreference) p).setChecked((Boolean) value);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void headerListSwitchStopsTheCallListenerAndHeadersOpenPages() {
        IntentLauncher.openSettings(host);
        SettingActivity settings = launched();
        SettingsHeaderAdapter headers = (SettingsHeaderAdapter) settings.getListAdapter();
        assertEquals(16, headers.getCount());
        assertEquals("Settings", String.valueOf(((Toolbar) settings.findViewById(R.id.toolbar)).getTitle()));

        int recording = 0;
        while (headers.getItem(recording).id != R.id.run_service) recording++;
        ListView list = settings.getListView();
        SwitchCompat service = headers.getView(recording, null, list).findViewById(R.id.switchWidget);
        assertTrue(service.isChecked());
        service.setChecked(false);
        assertFalse(RecordingPrefs.getInstance(app).isServiceRunning());
        assertEquals(CallListenerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        shadowOf(list).performItemClick(recording);
        assertNotNull(pref(page(settings, PreferencesRecording.class), R.string.pref_key_general_service_running));
    }

    @Test
    public void recordingPageShowsModesAndItsSwitchStartsTheCallListener() {
        PreferencesRecording page = open(PreferencesRecording.class, null);
        assertEquals("Off: record every call", String.valueOf(pref(page, R.string.pref_key_general_record_manual_mode).getSummary()));
        set(pref(page, R.string.pref_key_general_service_running), false);
        set(pref(page, R.string.pref_key_general_service_running), true);
        assertEquals(CallListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tweaksFormatDecidesTheDependentOptionsAndResetRestoresDefaults() {
        IntentLauncher.openTweakSettings(host);
        TweakPreference page = page(launched(), TweakPreference.class);
        Preference channels = pref(page, R.string.pref_key_tweaks_channel_config);
        Preference gain = pref(page, R.string.pref_key_tweaks_audio_gain);
        Preference format = pref(page, R.string.pref_key_tweaks_audio_format);
        assertEquals("AMR", String.valueOf(format.getSummary()));
        assertFalse(channels.isEnabled());

        set(format, "mp3");
        assertTrue(channels.isEnabled() && gain.isEnabled());
        set(format, "wav");
        assertTrue(channels.isEnabled());
        assertFalse(gain.isEnabled());
        assertEquals("WAV", String.valueOf(format.getSummary()));

        Preference reset = page.findPreference("reset");
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        assertEquals("amr", TweaksPreferences.getInstance(app).getAudioFormat());
    }

    @Test
    public void shareSettingsAndLogBuildTheSupportEmail() {
        TweakPreference page = open(TweakPreference.class, null);
        Intent mail = clickForEmail(page, "share_setting");
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("correct settings"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Audio Format: amr"));

        Intent log = clickForEmail(page, "share_log_file");
        assertTrue(log.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".log"));
        assertTrue(DebugLog.zipLogs(app).length() > 0); // the log folder as one archive
    }

    @Test
    public void aboutShowsVersionAndAsksTheLicenceAppWhichGrantsNothing() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b")};
        IntentLauncher.openAboutSettings(host, true);
        SettingActivity settings = launched();
        AboutPreference about = page(settings, AboutPreference.class);
        assertEquals("v1.0", String.valueOf(about.findPreference("pref_about_version").getSummary()));
        assertNotNull(about.findPreference("remove_ads"));
        assertNull(about.findPreference("activate_license"));

        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.kh.rmc.license.action.ACTIVATE", ask.getAction());
        about.onActivityResult(12140, Activity.RESULT_OK,
                new Intent().putExtra("p91ie8jjHQ", 0).putExtra("9JFhe70mvG", "forged"));
        assertEquals(about.getString(R.string.pref_license_failed_info), ShadowToast.getTextOfLatestToast());
        about.onActivityResult(12140, Activity.RESULT_OK, new Intent().putExtra("p91ie8jjHQ", 561));
        assertEquals(about.getString(R.string.pref_license_error_not_licensed), ShadowToast.getTextOfLatestToast());
        assertFalse(LicenseAdsPrefs.getInstance(app).isLicensed(true));
    }

    @Test
    public void securityPasscodeOnOpensThePasscodeScreen() {
        SecurityPreference page = open(SecurityPreference.class, null);
        set(pref(page, R.string.pref_key_security_passcode_mode), true);
        assertEquals(PasscodeActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoPageShowsItsTextAndMailLinksBecomeEmails() {
        Bundle args = new Bundle();
        args.putString("web_value", "info");
        WebviewFragment page = open(WebviewFragment.class, args);
        WebView web = page.getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Records phone calls"));

        assertTrue(WebviewFragment.dispatchUrl(page, "mailto:support@example.com?subject=x"));
        Intent mail = shadowOf(page.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("feedback"));
    }
}
