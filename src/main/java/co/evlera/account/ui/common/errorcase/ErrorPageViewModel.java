/*
 * View model for the error page that turns its UI callbacks (back click, page view and title-bar
 * close) into analytics events by forwarding each one to its own ErrorPageAnalytics instance.
 */
package co.evlera.account.ui.common.errorcase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import co.evlera.account.repository.domain.LocalRepository;
import co.evlera.account.repository.domain.UserRepository;
import co.evlera.account.ui.base.BaseViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorPageViewModel extends BaseViewModel {
    @NotNull
    public final ErrorPageAnalytics analytics;

    public ErrorPageViewModel(@NotNull UserRepository userRepository, @Nullable LocalRepository localRepository) {
        super(userRepository, localRepository);

        // The analytics class has no fields, so one instance serves every callback for this view
        // model's lifetime.
        this.analytics = new ErrorPageAnalytics();
    }

    public final void onBackClick() {
        analytics.onLoginErrorBackClick();
    }

    public final void onLoginErrorView() {
        analytics.onLoginErrorView();
    }

    public final void onTitleBarCloseClick() {
        analytics.onLoginErrorTitleBarCloseClick();
    }
}
