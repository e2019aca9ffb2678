/*
 * Sends analytics events for the email verification screen through the shared AnalyticsManager.
 * The constructor picks the page path once from the social type. Every event method then builds a
 * VerifyEmailProperty from an action, that path and the social type's value, so all events from
 * one instance carry the same page and sign-in kind.
 */
package co.evlera.account.ui.scene.main.verify;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.analytics.model.VerifyEmailProperty;
import co.evlera.account.defines.SocialType;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class VerifyEmailAnalytics implements BaseAnalyticsInterface {
    @NotNull
    public final SocialType socialType;
    @NotNull
    public String pagePath;

    public VerifyEmailAnalytics(@NotNull SocialType socialType) {
        Intrinsics.checkNotNullParameter(socialType, "socialType");
        this.socialType = socialType;
        // A NONE social type means a plain email login and gives "login/email_verify"; any other
        // type gives "login_sns/email_verify".
        this.pagePath = socialType == SocialType.NONE ? "login/email_verify" : "login_sns/email_verify";
    }

    @NotNull
    public final SocialType getSocialType() {
        return this.socialType;
    }

    public final void onLoginEmailVerifyConnectClick() {
        AnalyticsManager.INSTANCE.sendEvent(new VerifyEmailProperty(EventProperty.INSTANCE.getAction("click", "bottom", "to_login"), this.pagePath, this.socialType.getValue()));
    }

    public final void onLoginEmailVerifyTitleBarBackClick() {
        AnalyticsManager.INSTANCE.sendEvent(new VerifyEmailProperty(EventProperty.INSTANCE.getAction("click", "top", "back"), this.pagePath, this.socialType.getValue()));
    }

    public final void onLoginEmailVerifyTitleBarCloseClick() {
        AnalyticsManager.INSTANCE.sendEvent(new VerifyEmailProperty(EventProperty.INSTANCE.getAction("click", "top", "close"), this.pagePath, this.socialType.getValue()));
    }

    public final void onLoginEmailVerifyView() {
        // The view event uses the single-argument action with no position or target, unlike the
        // three click events.
        AnalyticsManager.INSTANCE.sendEvent(new VerifyEmailProperty(EventProperty.INSTANCE.getAction("view"), this.pagePath, this.socialType.getValue()));
    }

    @Override // co.evlera.account.analytics.BaseAnalyticsInterface
    public void tryBlock(@NotNull Function0<Unit> block) {
        // Runs the block through the shared implementation kept in the interface's DefaultImpls.
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
