/*
 * Reports analytics for the agreement step of login. Next, back, close and view events each become
 * one AgreementProperty that carries an action description, a screen path and the social type's
 * string value. The public on-methods wrap each static sender in tryBlock, which passes the block
 * to the interface's default implementation.
 */
package co.evlera.account.ui.scene.main.agreements;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.AgreementProperty;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.defines.SocialType;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AgreementAnalytics implements BaseAnalyticsInterface {
    @NotNull
    public final SocialType socialType;

    @NotNull
    public String screenPath;

    public AgreementAnalytics(@NotNull SocialType socialType) {
        Intrinsics.checkNotNullParameter(socialType, "socialType");
        this.socialType = socialType;
        // The screen path is chosen once, here: SocialType.NONE gives "login/agree" and any other
        // type gives "login_sns/agree". It is not recomputed when events are sent.
        this.screenPath = this.socialType == SocialType.NONE ? "login/agree" : "login_sns/agree";
    }

    @NotNull
    public final SocialType getSocialType() {
        return this.socialType;
    }

    /**
     * The static senders return Unit so that a lambda calling them fits Function0<Unit>, the type
     * tryBlock accepts. They read screenPath at send time, so a reassigned screenPath shows up in
     * later events.
     */
    public static final Unit sendNextClick(AgreementAnalytics analytics) {
        AnalyticsManager.INSTANCE.sendEvent(new AgreementProperty(EventProperty.INSTANCE.getAction("click", "bottom", "next"), analytics.screenPath, analytics.socialType.getValue()));
        return Unit.INSTANCE;
    }

    public static final Unit sendBackClick( AgreementAnalytics analytics) {
        AnalyticsManager.INSTANCE.sendEvent(new AgreementProperty(EventProperty.INSTANCE.getAction("click", "top", "back"), analytics.screenPath, analytics.socialType.getValue()));
        return Unit.INSTANCE;
    }

    public static final Unit sendCloseClick(AgreementAnalytics analytics) {
        AnalyticsManager.INSTANCE.sendEvent(new AgreementProperty(EventProperty.INSTANCE.getAction("click", "top", "close"), analytics.screenPath, analytics.socialType.getValue()));
        return Unit.INSTANCE;
    }

    public static final Unit sendView(AgreementAnalytics analytics) {
        AnalyticsManager.INSTANCE.sendEvent(new AgreementProperty(EventProperty.INSTANCE.getAction("view"), analytics.screenPath, analytics.socialType.getValue()));
        return Unit.INSTANCE;
    }

    public final void onLoginAgreeNextClick() {
        tryBlock(() -> sendNextClick(AgreementAnalytics.this));
    }

    public final void onLoginAgreeTitleBarBackClick() {
        tryBlock(() -> sendBackClick(AgreementAnalytics.this));
    }

    public final void onLoginAgreeTitleBarCloseClick() {
        tryBlock(() -> sendCloseClick(AgreementAnalytics.this));
    }

    public final void onLoginAgreeView() {
        tryBlock(() -> sendView(AgreementAnalytics.this));
    }

    /**
     * Delegates to the BaseAnalyticsInterface default implementation.
     */
    @Override
    public void tryBlock(@NotNull Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
