/*
 * Owns one CreatePasswordAnalytics and forwards each password setup screen callback to the
 * matching analytics method; the repositories are only handed to BaseViewModel.
 */
package co.evlera.account.ui.scene.main.password.createpassword;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import co.evlera.account.repository.domain.LocalRepository;
import co.evlera.account.repository.domain.UserRepository;
import co.evlera.account.ui.base.BaseViewModel;

public final class CreatePasswordViewModel extends BaseViewModel {

    /**
     * Built in the constructor, so it exists before any callback can run.
     */
    @NotNull
    public final CreatePasswordAnalytics analytics;

    public CreatePasswordViewModel(@NotNull UserRepository userRepository, @Nullable LocalRepository localRepository) {
        super(userRepository, localRepository);

        analytics = new CreatePasswordAnalytics();
    }

    public final void onLoginPasswordSetupView() {
        analytics.onLoginPasswordSetupView();
    }

    /**
     * The short names here map one to one onto the longer onLoginPasswordSetup* names.
     */
    public final void onNextClick() {
        analytics.onLoginPasswordSetupNextClick();
    }

    public final void onTitleBarBackClick() {
        analytics.onLoginPasswordSetupTitleBarBackClick();
    }

    public final void onTitleBarCloseClick() {
        analytics.onLoginPasswordSetupTitleBarCloseClick();
    }
}
