/*
 * Builds IdentificationWebViewViewModel for a ViewModelProvider, passing in the required user
 * repository and an optional local repository; unlike a saved-state factory, it supplies no
 * SavedStateHandle.
 */
package co.evlera.account.ui.webview.identification;

import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.lifecycle.ViewModel;
import co.evlera.account.repository.domain.LocalRepository;
import co.evlera.account.repository.domain.UserRepository;
import kotlin.jvm.internal.Intrinsics;

public final class IdentificationWebViewViewModelFactory implements ViewModelProvider.Factory {
    @Nullable
    public final LocalRepository localRepository;
    @NotNull
    public final UserRepository userRepository;

    /**
     * localRepository may be null and is kept as is.
     */
    public IdentificationWebViewViewModelFactory(@NotNull UserRepository userRepository, @Nullable LocalRepository localRepository) {
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        this.userRepository = userRepository;
        this.localRepository = localRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // The factory accepts any class that IdentificationWebViewViewModel can be assigned to,
        // which makes the unchecked cast below hold; any other class throws.
        if (modelClass.isAssignableFrom(IdentificationWebViewViewModel.class)) {
            return (T) new IdentificationWebViewViewModel(this.userRepository, this.localRepository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
