package unnamed;

import android.preference.Preference;

import com.telrovik.my.call.ui.menu.AppearancePreference;

/** The older appearance page's "translation" item: picks a Google account for the translator mail. */
public class TranslationClickListener implements Preference.OnPreferenceClickListener {

    private final AppearancePreference page;

    public TranslationClickListener(AppearancePreference page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        page.openAccountPicker();
        return true;
    }
}
