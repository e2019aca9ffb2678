/*
 * Holds one NewEmailGuideAnalytics per view model and forwards each screen callback to its
 * matching analytics method, one to one; the repositories go only to BaseViewModel.
 */
package co.evlera.account.ui.scene.main.guide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import co.evlera.account.repository.domain.LocalRepository;
import co.evlera.account.repository.domain.UserRepository;
import co.evlera.account.ui.base.BaseViewModel;

public final class NewEmailGuideViewModel extends BaseViewModel {

    /**
     * Created in the constructor and public, so callers can also reach the analytics methods
     * directly.
     */
    @NotNull
    public final NewEmailGuideAnalytics analytics;

    public NewEmailGuideViewModel(@NotNull UserRepository userRepository, @Nullable LocalRepository localRepository) {
        super(userRepository, localRepository);

        analytics = new NewEmailGuideAnalytics();
    }

    /**
     * Maps to onNewEmailGuideCancelClick; the names differ, so match by the call, not by the name.
     */
    public final void onCancelClick() {
        analytics.onNewEmailGuideCancelClick();
    }

    public final void onNewEmailGuideView() {
        analytics.onNewEmailGuideView();
    }

    public final void onSignUpClick() {
        analytics.onNewEmailGuideSignUpClick();
    }

    public final void onTitleBarCloseClick() {
        analytics.onNewEmailGuideTitleBarCloseClick();
    }
}
