/*
 * Gives ViewModelProvider a GoogleDriveAccountViewModel on request, built with the repository
 * passed to the constructor. Every view model it creates shares that one repository.
 */
package unnamed;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.telrovik.my.call.cloud.drive.view.viewmodel.GoogleDriveAccountViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleDriveViewModelFactory implements ViewModelProvider.Factory {
    private final GoogleDriveRepository googleDriveRepository;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // Accepts GoogleDriveAccountViewModel or any supertype of it, such as ViewModel; any other
        // class raises IllegalArgumentException.
        if (!modelClass.isAssignableFrom(GoogleDriveAccountViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return (T) new GoogleDriveAccountViewModel(this.googleDriveRepository);
    }

    public GoogleDriveViewModelFactory(GoogleDriveRepository googleDriveRepository) {
        super();
        Intrinsics.checkParameterIsNotNull(googleDriveRepository, "googleDriveRepository");
        this.googleDriveRepository = googleDriveRepository;
    }
}
