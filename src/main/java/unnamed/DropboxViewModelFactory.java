/*
 * Supplies DropboxAccountViewModel instances to ViewModelProvider. Each one is built around the
 * single DropboxRepository given to the constructor, so every view model from this factory shares
 * that repository.
 */
package unnamed;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.telrovik.my.call.cloud.drive.view.viewmodel.DropboxAccountViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class DropboxViewModelFactory implements ViewModelProvider.Factory {
    private final DropboxRepository dropboxRepository;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // isAssignableFrom passes when modelClass is DropboxAccountViewModel or one of its
        // supertypes, such as ViewModel itself; any other class is rejected.
        if (!modelClass.isAssignableFrom(DropboxAccountViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return (T) new DropboxAccountViewModel(this.dropboxRepository);
    }

    public DropboxViewModelFactory(DropboxRepository dropboxRepository) {
        super();
        Intrinsics.checkParameterIsNotNull(dropboxRepository, "dropboxRepository");
        this.dropboxRepository = dropboxRepository;
    }

}
