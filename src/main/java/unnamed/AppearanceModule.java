/*
 * Singleton factory that wires the appearance stack. A preference data source is wrapped by a
 * repository, which is wrapped by a service. createAppearanceService switches to the application
 * context first, so every object it builds gets that context, not the caller's.
 */
package unnamed;

import android.content.Context;

public final class AppearanceModule {
    public static final AppearanceModule INSTANCE = new AppearanceModule();

    private AppearanceModule() {
    }

    public final AppearancePrefDataSource createAppearancePrefDataSource(Context context) {
        return new AppearancePrefDataSource(context);
    }

    /**
     * Unlike createAppearanceService, this method and the one above use the given context as
     * passed.
     */
    public final AppearanceRepository createAppearanceRepository(Context context) {
        return new AppearanceRepository(createAppearancePrefDataSource(context));
    }

    public final AppearanceService createAppearanceService(Context context) {
        Context applicationContext = context.getApplicationContext();
        AppearanceRepository appearanceRepository = createAppearanceRepository(applicationContext);
        return new AppearanceService(appearanceRepository);
    }
}
