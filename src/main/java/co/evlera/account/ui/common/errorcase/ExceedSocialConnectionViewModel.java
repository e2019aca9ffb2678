/*
 * View model that forwards back, close and view callbacks to an ExceedSocialConnectionAnalytics
 * created on demand. The analytics object needs a social type that the constructor does not
 * receive, so setAnalytics must be called before the callbacks; until then each callback does
 * nothing.
 */
package co.evlera.account.ui.common.errorcase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import co.evlera.account.defines.SocialType;
import co.evlera.account.repository.domain.LocalRepository;
import co.evlera.account.repository.domain.UserRepository;
import co.evlera.account.ui.base.BaseViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class ExceedSocialConnectionViewModel extends BaseViewModel {

    /**
     * Null until setAnalytics runs; every callback checks it and skips the event while it is null.
     */
    @Nullable
    public ExceedSocialConnectionAnalytics analytics;

    public ExceedSocialConnectionViewModel(@NotNull UserRepository userRepository, @Nullable LocalRepository localRepository) {
        super(userRepository, localRepository);
    }

    public final void onBackClick() {
        // Copies the mutable field to a local so the null check and the call see the same object.
        ExceedSocialConnectionAnalytics exceedSocialConnectionAnalytics = this.analytics;

        if (exceedSocialConnectionAnalytics != null) {
            exceedSocialConnectionAnalytics.onExceedSocialConnectionBackClick();
        }
    }

    public final void onExceedSocialConnectionView() {
        ExceedSocialConnectionAnalytics exceedSocialConnectionAnalytics = this.analytics;

        if (exceedSocialConnectionAnalytics != null) {
            exceedSocialConnectionAnalytics.onExceedSocialConnectionView();
        }
    }

    public final void onTitleBarCloseClick() {
        ExceedSocialConnectionAnalytics exceedSocialConnectionAnalytics = this.analytics;

        if (exceedSocialConnectionAnalytics != null) {
            exceedSocialConnectionAnalytics.onExceedSocialConnectionTitleBarCloseClick();
        }
    }

    public final void setAnalytics(@NotNull SocialType socialType) {

        Intrinsics.checkNotNullParameter(socialType, "socialType");
        // Each call replaces the previous analytics object, so later events carry the newest
        // social type.
        this.analytics = new ExceedSocialConnectionAnalytics(socialType);
    }

}
