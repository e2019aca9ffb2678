/*
 * Builds UpdatedTermsViewModel instances with their repositories and the SavedStateHandle that the
 * AndroidX saved-state factory base supplies for each request.
 */
package co.evlera.account.ui.scene.updatedterms;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.lifecycle.ViewModel;
import co.evlera.account.repository.domain.LocalRepository;
import co.evlera.account.repository.domain.UserRepository;
import kotlin.jvm.internal.Intrinsics;

public final class UpdatedTermsViewModelFactory extends AbstractSavedStateViewModelFactory {
    @Nullable
    public final LocalRepository localRepository;
    @NotNull
    public final UserRepository userRepository;

    /**
     * The local repository may be null and is passed on unchanged; only the user repository is
     * required.
     */
    public UpdatedTermsViewModelFactory(@NotNull UserRepository userRepository, @Nullable LocalRepository localRepository) {
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        this.userRepository = userRepository;
        this.localRepository = localRepository;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull String key, @NotNull Class<T> modelClass, @NotNull SavedStateHandle handle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(handle, "handle");
        // isAssignableFrom also accepts a request for a supertype of UpdatedTermsViewModel; any
        // other class falls through to the exception.
        if (modelClass.isAssignableFrom(UpdatedTermsViewModel.class)) {
            // The unchecked cast holds because the check above guarantees T is
            // UpdatedTermsViewModel or one of its supertypes.
            return (T) new UpdatedTermsViewModel(handle, this.userRepository, this.localRepository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
