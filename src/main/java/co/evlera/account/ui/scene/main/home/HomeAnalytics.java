/*
 * Sends analytics events for two screens, under the screen path strings "login/account" and
 * "pop_up/sns_connect". Each public on* method passes a static track* method to tryBlock, or a
 * lambda when an argument is needed, and tryBlock delegates to BaseAnalyticsInterface's default
 * implementation. Each track* method builds an action through EventProperty.getAction, wraps it
 * with the screen path in a HomeEventProperty and hands it to AnalyticsManager.sendEvent. The
 * class keeps no fields, so calls need no order.
 */
package co.evlera.account.ui.scene.main.home;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.analytics.model.HomeEventProperty;
import kotlin.jvm.functions.Function0;

public final class HomeAnalytics implements BaseAnalyticsInterface {

    public static final Unit trackForgetPasswordClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        // Uses the five-argument HomeEventProperty constructor with null in the third slot; only
        // trackSnsLoginClick fills that slot, using the social type.
        analyticsManager.sendEvent(new HomeEventProperty(eventProperty.getAction("click", "middle", "forget_pw"), "login/account", null, 4, null));
        return Unit.INSTANCE;
    }

    public static final Unit trackLoginClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new HomeEventProperty(eventProperty.getAction("click", "middle", "login"), "login/account", null, 4, null));
        return Unit.INSTANCE;
    }

    /**
     * Calls the three-argument constructor and puts socialType in the third slot, so this login
     * event carries the socialType string exactly as the caller passed it.
     */
    public static final Unit trackSnsLoginClick(String socialType) {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new HomeEventProperty(eventProperty.getAction("click", "login", "sns"), "login/account", socialType));
        return Unit.INSTANCE;
    }

    public static final Unit trackCloseClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new HomeEventProperty(eventProperty.getAction("click", "top", "close"), "login/account", null, 4, null));
        return Unit.INSTANCE;
    }

    public static final Unit trackLoginAccountView() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new HomeEventProperty(eventProperty.getAction("view"), "login/account", null, 4, null));
        return Unit.INSTANCE;
    }

    /**
     * The pop-up events use "pop_up/sns_connect" rather than "login/account", and that path is
     * what separates them from the login screen's view and click events.
     */
    public static final Unit trackSnsConnectView() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new HomeEventProperty(eventProperty.getAction("view"), "pop_up/sns_connect", null, 4, null));
        return Unit.INSTANCE;
    }

    public static final Unit trackSnsConnectCancelClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new HomeEventProperty(eventProperty.getAction("click", "bottom", "cancel"), "pop_up/sns_connect", null, 4, null));
        return Unit.INSTANCE;
    }

    public static final Unit trackSnsConnectOkClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new HomeEventProperty(eventProperty.getAction("click", "bottom", "ok"), "pop_up/sns_connect", null, 4, null));
        return Unit.INSTANCE;
    }

    public final void onLoginAccountForgetPasswordClick() {
        tryBlock(HomeAnalytics::trackForgetPasswordClick);
    }

    public final void onLoginAccountLoginClick() {
        tryBlock(HomeAnalytics::trackLoginClick);
    }

    /**
     * Needs a lambda rather than a method reference because trackSnsLoginClick takes the
     * socialType argument; the lambda captures it and runs only when tryBlock invokes the block.
     */
    public final void onLoginAccountSNSLoginClick(@NotNull String socialType) {
        tryBlock(() -> trackSnsLoginClick(socialType));
    }

    public final void onLoginAccountTitleBarCloseClick() {
        tryBlock(HomeAnalytics::trackCloseClick);
    }

    public final void onLoginAccountView() {
        tryBlock(HomeAnalytics::trackLoginAccountView);
    }

    public final void onPopUpSNSConnectView() {
        tryBlock(HomeAnalytics::trackSnsConnectView);
    }

    public final void onPopupSNSConnectCancel() {
        tryBlock(HomeAnalytics::trackSnsConnectCancelClick);
    }

    public final void onPopupSNSConnectOk() {
        tryBlock(HomeAnalytics::trackSnsConnectOkClick);
    }

    /**
     * Every on* method funnels through here, so any handling that the default tryBlock adds around
     * the block applies to all eight events alike.
     */
    @Override
    public void tryBlock(@NotNull Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
