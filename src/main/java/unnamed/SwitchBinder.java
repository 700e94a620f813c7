/*
 * Keeps one SwitchCompat in step with the stored recording-service flag: flipping it saves the
 * flag and starts or stops the call listener. Only one switch view is bound at a time, and bind
 * moves the listener from the old view to the new one.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

public class SwitchBinder implements CompoundButton.OnCheckedChangeListener {
    private SwitchCompat switchView;
    protected final Context context;

    public SwitchBinder(Context context, SwitchCompat switchView) {
        this.context = context;
        bind(switchView);
    }

    public void bind(SwitchCompat switchView) {
        // Rebinding the same view is a no-op, which avoids re-running setChecked and its change
        // callback.
        if (this.switchView == switchView) {
            return;
        }

        // The old view's listener is cleared so that a recycled or discarded switch can no longer
        // change the preference.
        if (this.switchView != null) {
            this.switchView.setOnCheckedChangeListener(null);
        }

        this.switchView = switchView;
        this.switchView.setOnCheckedChangeListener(this);
        // The listener is set before this, so if the view's state differs from the stored flag the
        // change callback fires and writes the same value back and calls toggleCallListener with
        // it.
        this.switchView.setChecked(isEnabled());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is saved before the listener is toggled.
        RecordingPrefs.getInstance(context).setServiceRunning(isChecked);
        // Applied at once, as the Recording page's switch does.
        IntentLauncher.toggleCallListener(context, isChecked);
    }

    public boolean isEnabled() {
        return RecordingPrefs.getInstance(context).isServiceRunning();
    }

    /**
     * As in bind, setting the listener first means a state change here triggers onCheckedChanged
     * with the stored value.
     */
    public void attach() {
        switchView.setOnCheckedChangeListener(this);
        switchView.setChecked(isEnabled());
    }

    public void detach() {
        switchView.setOnCheckedChangeListener(null);
    }
}
