package unnamed;

import android.content.Context;

@Deprecated
public class FeatureCheck extends AbstractTask {

    public FeatureCheck(final Context context) {
        super(context);
    }

    @Deprecated
    public boolean isFeatureEnabled() {
        // Not cached: the feature name is read from presenter on every call.
        return auh.c(presenter.getFeatures().getFeatureName());
    }
}
