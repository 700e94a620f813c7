/*
 * Passes each appearance query straight to AppearancePrefDataSource without caching or
 * transforming it, so each returned Observable re-reads the preference on every subscription.
 */
package unnamed;

import io.reactivex.Observable;

public final class AppearanceRepository {
    private final AppearancePrefDataSource dataSource;

    public AppearanceRepository(AppearancePrefDataSource appearancePrefDataSource) {
        dataSource = appearancePrefDataSource;
    }

    public final Observable<String> getLanguage() {
        return dataSource.observeLanguage();
    }


    public final Observable<Boolean> isShowDetail() {
        return dataSource.observeShowDetail();
    }

    public final Observable<Boolean> is24HourFormat() {
        return dataSource.observe24HourFormat();
    }

    public final Observable<Integer> getThemeNightMode() {
        return dataSource.observeThemeNightMode();
    }
}
