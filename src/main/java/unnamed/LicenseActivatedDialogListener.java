package unnamed;

import android.content.DialogInterface;

import com.telrovik.my.call.ui.menu.AboutPreference;

/** "Licence activated" dialog: restarts the app so it starts without ads. */
public class LicenseActivatedDialogListener implements DialogInterface.OnClickListener {

    private final AboutPreference fragment;

    public LicenseActivatedDialogListener(AboutPreference fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentLauncher.restartApp(fragment.getActivity());
    }
}
