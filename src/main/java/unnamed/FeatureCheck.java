/*
 * Reports the feature as enabled when a non-empty Google Drive account name is stored in
 * preferences.
 */
package unnamed;

import android.content.Context;
import org.apache.commons.lang3.StringUtils;

@Deprecated
public class FeatureCheck extends AbstractTask {

    public FeatureCheck(final Context context) {
        super(context);
    }

    @Deprecated
    public boolean isFeatureEnabled() {
        return StringUtils.isNotEmpty(presenter.getGoogleDrivePreferences().getAccountName());
    }
}
