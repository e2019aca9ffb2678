/*
 * Records analytics events for the new-email guide screen: one view event and three click events
 * (bottom cancel, bottom sign-up, top close). Each public on* method hands a static track* method
 * to tryBlock, which delegates to the default implementation in BaseAnalyticsInterface. The track*
 * method builds an action through EventProperty, wraps it in a NewEmailGuideProperty and passes it
 * to AnalyticsManager.sendEvent. No state is kept, so instances are interchangeable and calls may
 * come in any order.
 */
package co.evlera.account.ui.scene.main.guide;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.analytics.model.NewEmailGuideProperty;
import kotlin.jvm.functions.Function0;

public final class NewEmailGuideAnalytics implements BaseAnalyticsInterface {

    /**
     * Returns Unit.INSTANCE so the method reference fits the Function0<Unit> that tryBlock
     * expects; the other track methods here do the same.
     */
    public static final Unit trackCancelClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new NewEmailGuideProperty(eventProperty.getAction("click", "bottom", "cancel")));
        return Unit.INSTANCE;
    }

    public static final Unit trackSignUpClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new NewEmailGuideProperty(eventProperty.getAction("click", "bottom", "sign_up")));
        return Unit.INSTANCE;
    }

    public static final Unit trackCloseClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new NewEmailGuideProperty(eventProperty.getAction("click", "top", "close")));
        return Unit.INSTANCE;
    }

    /**
     * A view action passes only "view" to getAction, while the click actions pass "click" plus two
     * more strings.
     */
    public static final Unit trackView() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new NewEmailGuideProperty(eventProperty.getAction("view")));
        return Unit.INSTANCE;
    }

    public final void onNewEmailGuideCancelClick() {
        tryBlock(NewEmailGuideAnalytics::trackCancelClick);
    }

    public final void onNewEmailGuideSignUpClick() {
        tryBlock(NewEmailGuideAnalytics::trackSignUpClick);
    }

    public final void onNewEmailGuideTitleBarCloseClick() {
        tryBlock(NewEmailGuideAnalytics::trackCloseClick);
    }

    public final void onNewEmailGuideView() {
        tryBlock(NewEmailGuideAnalytics::trackView);
    }

    /**
     * Passes this instance and the block to BaseAnalyticsInterface.DefaultImpls.tryBlock; every
     * on* method in this class goes through here.
     */
    @Override
    public void tryBlock(@NotNull Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
