/*
 * Sends analytics events for the password reset screen and for the pop-up shown after a reset
 * email is sent. Each on* method hands a static track* method to tryBlock, which delegates to
 * BaseAnalyticsInterface's default implementation. The track* method builds an action through
 * EventProperty.getAction, pairs it with a screen path string in a FindPasswordProperty and passes
 * that to AnalyticsManager.sendEvent. Three events use "login/pw_reset" and two use
 * "pop_up_pw_email_sent"; no fields are kept.
 */
package co.evlera.account.ui.scene.main.password.findpassword;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.analytics.model.FindPasswordProperty;
import kotlin.jvm.functions.Function0;

public final class FindPasswordAnalytics implements BaseAnalyticsInterface {

    /**
     * Returns Unit.INSTANCE so the method reference fits the Function0<Unit> that tryBlock
     * expects.
     */
    public static final Unit trackNextClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new FindPasswordProperty(eventProperty.getAction("click", "bottom", "next"), "login/pw_reset"));
        return Unit.INSTANCE;
    }

    public static final Unit trackBackClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new FindPasswordProperty(eventProperty.getAction("click", "top", "back"), "login/pw_reset"));
        return Unit.INSTANCE;
    }

    public static final Unit trackView() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new FindPasswordProperty(eventProperty.getAction("view"), "login/pw_reset"));
        return Unit.INSTANCE;
    }

    /**
     * The pop-up events carry their own path string, so they stay apart from the reset screen's
     * events even though this ok click shares "click" and "bottom" with the next click.
     */
    public static final Unit trackEmailSentOkClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new FindPasswordProperty(eventProperty.getAction("click", "bottom", "ok"), "pop_up_pw_email_sent"));
        return Unit.INSTANCE;
    }

    public static final Unit trackEmailSentView() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new FindPasswordProperty(eventProperty.getAction("view"), "pop_up_pw_email_sent"));
        return Unit.INSTANCE;
    }

    public final void onLoginPasswordResetNextClick() {
        tryBlock(FindPasswordAnalytics::trackNextClick);
    }

    public final void onLoginPasswordResetTitleBarBackClick() {
        tryBlock(FindPasswordAnalytics::trackBackClick);
    }

    public final void onLoginPasswordResetView() {
        tryBlock(FindPasswordAnalytics::trackView);
    }

    /**
     * The ok click is the only pop-up click tracked here; the pop-up has no back or close event.
     */
    public final void onPopUpPasswordEmailSentOkClick() {
        tryBlock(FindPasswordAnalytics::trackEmailSentOkClick);
    }

    public final void onPopUpPasswordEmailSentView() {
        tryBlock(FindPasswordAnalytics::trackEmailSentView);
    }

    @Override
    public void tryBlock(@NotNull Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
