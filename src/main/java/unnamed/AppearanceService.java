/*
 * Thin layer over AppearanceRepository that exposes the same four appearance values. Each call
 * returns the repository's Observable unchanged, giving one current value per subscription.
 */
package unnamed;

import io.reactivex.Observable;

public final class AppearanceService {
    private final AppearanceRepository repository;

    public AppearanceService(AppearanceRepository appearanceRepository) {
        repository = appearanceRepository;
    }

    public final Observable<String> getLanguage() {
        return repository.getLanguage();
    }


    public final Observable<Boolean> isShowDetail() {
        return repository.isShowDetail();
    }

    public final Observable<Boolean> is24HourFormat() {
        return repository.is24HourFormat();
    }

    public final Observable<Integer> getThemeNightMode() {
        return repository.getThemeNightMode();
    }
}
