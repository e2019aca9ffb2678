/*
 * Sends analytics events for the password setup screen: one view event and three click events
 * (bottom next, top back, top close). Each on* method builds an action through
 * EventProperty.getAction, wraps it in a CreatePasswordProperty with no screen path or other
 * field, and calls AnalyticsManager.sendEvent directly, not through tryBlock. No state is kept.
 */
package co.evlera.account.ui.scene.main.password.createpassword;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.CreatePasswordProperty;
import co.evlera.account.analytics.model.EventProperty;
import kotlin.jvm.functions.Function0;

public final class CreatePasswordAnalytics implements BaseAnalyticsInterface {

    public final void onLoginPasswordSetupNextClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new CreatePasswordProperty(eventProperty.getAction("click", "bottom", "next")));
    }

    public final void onLoginPasswordSetupTitleBarBackClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new CreatePasswordProperty(eventProperty.getAction("click", "top", "back")));
    }

    public final void onLoginPasswordSetupTitleBarCloseClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new CreatePasswordProperty(eventProperty.getAction("click", "top", "close")));
    }

    public final void onLoginPasswordSetupView() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        // The view action passes only "view", while the click actions pass "click" plus two more
        // strings.
        analyticsManager.sendEvent(new CreatePasswordProperty(eventProperty.getAction("view")));
    }

    /**
     * Required by BaseAnalyticsInterface; it delegates to the interface's default body, but none
     * of this class's on* methods call it.
     */
    @Override
    public void tryBlock(@NotNull Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
