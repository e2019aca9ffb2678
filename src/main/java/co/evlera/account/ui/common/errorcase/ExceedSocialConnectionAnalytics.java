/*
 * Reports analytics for the exceed-social-connection screen. The bottom back click, the top close
 * click and the view each send one ExceedSocialConnectionProperty to AnalyticsManager, tagged with
 * the string value of the social type fixed at construction. Events are sent directly, not wrapped
 * in tryBlock.
 */
package co.evlera.account.ui.common.errorcase;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.analytics.model.ExceedSocialConnectionProperty;
import co.evlera.account.defines.SocialType;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ExceedSocialConnectionAnalytics implements BaseAnalyticsInterface {
    @NotNull
    public final SocialType socialType;

    public ExceedSocialConnectionAnalytics(@NotNull SocialType socialType) {
        // Rejects a null social type up front, because every event method reads its value.
        Intrinsics.checkNotNullParameter(socialType, "socialType");
        this.socialType = socialType;
    }

    @NotNull
    public final SocialType getSocialType() {
        return this.socialType;
    }

    public final void onExceedSocialConnectionBackClick() {
        AnalyticsManager.INSTANCE.sendEvent(new ExceedSocialConnectionProperty(EventProperty.INSTANCE.getAction("click", "bottom", "back"), this.socialType.getValue()));
    }

    public final void onExceedSocialConnectionTitleBarCloseClick() {
        AnalyticsManager.INSTANCE.sendEvent(new ExceedSocialConnectionProperty(EventProperty.INSTANCE.getAction("click", "top", "close"), this.socialType.getValue()));
    }

    public final void onExceedSocialConnectionView() {
        AnalyticsManager.INSTANCE.sendEvent(new ExceedSocialConnectionProperty(EventProperty.INSTANCE.getAction("view"), this.socialType.getValue()));
    }

    /**
     * Default interface behaviour, which this class's own event methods do not use.
     */
    @Override
    public void tryBlock(@NotNull Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
