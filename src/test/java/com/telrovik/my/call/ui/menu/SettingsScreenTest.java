package com.telrovik.my.call.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.service.record.CallListenerService;
import com.telrovik.my.call.ui.passcode.PasscodeActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.IntentLauncher;
import unnamed.LicenseAdsPrefs;
import unnamed.RecordingPrefs;
import unnamed.SecurityPreferences;
import unnamed.SettingsHeaderAdapter;
import unnamed.TweaksPreferences;

/** Settings: the header list and each page it opens, reached the way IntentLauncher opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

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
    }

    private Intent launched() {
        return shadowOf(host).getNextStartedActivity();
    }

    private SettingActivity show(Intent intent) {
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T page(Activity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private <T extends Fragment> T open(Class<T> type, Bundle args) {
        Intent i = new Intent(app, SettingActivity.class)
                .putExtra(":android:show_fragment", type.getName())
                .putExtra(":android:show_fragment_args", args)
                .putExtra(":android:no_headers", true);
        return page(show(i), type);
    }

    private static void click(PreferenceFragment f, String key) {
        Preference p = f.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        ShadowLooper.idleMainLooper();
    }

    private static void choose(PreferenceFragment f, int key, String value) {
        ((ListPreference) f.findPreference(f.getString(key))).setValue(value);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsShowsHeadersWithTheServiceSwitchAndOpensAPage() {
        IntentLauncher.openSettings(host);
        SettingActivity settings = show(launched());
        SettingsHeaderAdapter headers = (SettingsHeaderAdapter) settings.getListAdapter();
        assertEquals(16, headers.getCount());
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        assertEquals("Settings", String.valueOf(toolbar.getTitle()));

        int recording = -1;
        for (int i = 0; i < headers.getCount(); i++) {
            if (headers.getItem(i).id == R.id.run_service) recording = i;
        }
        ListView list = settings.getListView();
        View row = headers.getView(recording, null, list);
        SwitchCompat serviceSwitch = row.findViewById(R.id.switchWidget);
        assertEquals(RecordingPrefs.getInstance(app).isServiceRunning(), serviceSwitch.isChecked());
        serviceSwitch.setChecked(!serviceSwitch.isChecked());
        assertEquals(serviceSwitch.isChecked(), RecordingPrefs.getInstance(app).isServiceRunning());

        shadowOf(list).performItemClick(recording);
        ShadowLooper.idleMainLooper();
        assertNotNull(page(settings, PreferencesRecording.class).findPreference(
                settings.getString(R.string.pref_key_general_service_running)));
    }

    @Test
    public void recordingSwitchStartsAndStopsTheCallListener() {
        PreferencesRecording page = open(PreferencesRecording.class, null);
        assertEquals("Off: record every call", String.valueOf(page.findPreference(
                page.getString(R.string.pref_key_general_record_manual_mode)).getSummary()));
        CheckBoxPreference service = (CheckBoxPreference) page.findPreference(
                page.getString(R.string.pref_key_general_service_running));

        service.setChecked(false);
        ShadowLooper.idleMainLooper();
        assertEquals(CallListenerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(CallListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tweaksFormatDecidesTheDependentOptionsAndResetRestoresDefaults() {
        IntentLauncher.openTweakSettings(host);
        TweakPreference page = page(show(launched()), TweakPreference.class);
        Preference channels = page.findPreference(page.getString(R.string.pref_key_tweaks_channel_config));
        Preference gain = page.findPreference(page.getString(R.string.pref_key_tweaks_audio_gain));
        assertEquals("AMR", String.valueOf(page.findPreference(page.getString(R.string.pref_key_tweaks_audio_format)).getSummary()));
        assertFalse(channels.isEnabled());

        choose(page, R.string.pref_key_tweaks_audio_format, "mp3");
        assertTrue(channels.isEnabled());
        assertTrue(gain.isEnabled());
        choose(page, R.string.pref_key_tweaks_audio_format, "wav");
        assertTrue(channels.isEnabled());
        assertFalse(gain.isEnabled());
        assertEquals("wav", TweaksPreferences.getInstance(app).getAudioFormat());

        click(page, "reset");
        assertEquals("amr", TweaksPreferences.getInstance(app).getAudioFormat());
    }

    @Test
    public void shareSettingsAndLogBuildTheSupportEmail() {
        TweakPreference page = open(TweakPreference.class, null);
        click(page, "share_setting");
        Intent mail = shadowOf(page.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("correct settings"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Audio Format: amr"));

        click(page, "share_log_file");
        Intent log = shadowOf(page.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(log.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".log"));
        assertTrue(log.getStringExtra(Intent.EXTRA_SUBJECT).contains("problem report"));
    }

    @Test
    public void aboutShowsVersionAndAsksTheLicenceAppWhichGrantsNothing() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b")};
        IntentLauncher.openAboutSettings(host, true);
        SettingActivity settings = show(launched());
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
        ((CheckBoxPreference) page.findPreference(page.getString(R.string.pref_key_security_passcode_mode))).setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(PasscodeActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoPageShowsItsTextAndMailLinksBecomeEmails() {
        Bundle args = new Bundle();
        args.putString("web_value", "info");
        WebviewFragment page = open(WebviewFragment.class, args);
        WebView web = page.getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Records phone calls"));
        Toolbar toolbar = page.getActivity().findViewById(R.id.toolbar);
        assertEquals("Info", String.valueOf(toolbar.getTitle()));

        assertTrue(WebviewFragment.dispatchUrl(page, "mailto:support@example.com?subject=x"));
        Intent mail = shadowOf(page.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("feedback"));
    }
}
