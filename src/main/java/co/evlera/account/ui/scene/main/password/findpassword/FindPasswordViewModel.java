/*
 * Owns one FindPasswordAnalytics and forwards each callback from the password reset screen and the
 * email-sent pop-up to its matching analytics method, one to one; the repositories only go to
 * BaseViewModel.
 */
package co.evlera.account.ui.scene.main.password.findpassword;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import co.evlera.account.repository.domain.LocalRepository;
import co.evlera.account.repository.domain.UserRepository;
import co.evlera.account.ui.base.BaseViewModel;

public final class FindPasswordViewModel extends BaseViewModel {

    @NotNull
    public final FindPasswordAnalytics analytics;

    public FindPasswordViewModel(@NotNull UserRepository userRepository, @Nullable LocalRepository localRepository) {
        super(userRepository, localRepository);

        analytics = new FindPasswordAnalytics();
    }

    public final void onLoginPasswordResetView() {
        analytics.onLoginPasswordResetView();
    }

    public final void onNextClick() {
        analytics.onLoginPasswordResetNextClick();
    }

    /**
     * Forwards to onPopUpPasswordEmailSentOkClick; the view model's name drops the trailing Click.
     */
    public final void onPopUpPasswordEmailSentOk() {
        analytics.onPopUpPasswordEmailSentOkClick();
    }

    public final void onPopUpPasswordEmailSentView() {
        analytics.onPopUpPasswordEmailSentView();
    }

    /**
     * Sends the top back click under the "login/pw_reset" path.
     */
    public final void onTitleBarBackClick() {
        analytics.onLoginPasswordResetTitleBarBackClick();
    }
}
