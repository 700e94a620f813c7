package unnamed;

import android.preference.Preference;

import com.telrovik.my.call.ui.menu.DatabasePreference;

/** The older storage page's "browse trash" item: opens the trash screen. */
public class BrowseTrashClickListener implements Preference.OnPreferenceClickListener {

    private final DatabasePreference page;

    public BrowseTrashClickListener(DatabasePreference page) {
        this.page = page;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IntentLauncher.openTrash(page.getActivity());
        return false;
    }
}
