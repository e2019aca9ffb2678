/*
 * ViewModelProvider factory that builds a MainViewModel from a user repository and an optional
 * local repository, and refuses any class it cannot satisfy with one.
 */
package co.evlera.account.ui.scene.main;

import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.lifecycle.ViewModel;
import co.evlera.account.repository.domain.LocalRepository;
import co.evlera.account.repository.domain.UserRepository;
import kotlin.jvm.internal.Intrinsics;

public final class MainViewModelFactory implements ViewModelProvider.Factory {


    @NotNull
    public final UserRepository userRepository;

    @Nullable
    public final LocalRepository repository;

    public MainViewModelFactory(@NotNull UserRepository userRepository, @Nullable LocalRepository repository) {
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        this.userRepository = userRepository;
        // May be null; it is passed to MainViewModel unchanged.
        this.repository = repository;
    }

    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom also matches any supertype of MainViewModel, so a request for one of
        // those yields a MainViewModel; any other class reaches the throw below.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(userRepository, repository);
        }

        // Default case - throw an exception
        {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
