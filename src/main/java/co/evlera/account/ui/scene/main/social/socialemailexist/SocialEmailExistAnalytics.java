/*
 * Sends analytics events for the screen shown when a social login's email is already registered.
 * Each public on... method passes a private sender to tryBlock, which forwards to
 * BaseAnalyticsInterface's default implementation. The sender builds a SocialEmailExistProperty
 * from an action and the value of the socialType given at construction, then hands it to
 * AnalyticsManager. No screen name is passed, and every event reads socialType.
 */
package co.evlera.account.ui.scene.main.social.socialemailexist;

import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.analytics.model.SocialEmailExistProperty;
import co.evlera.account.defines.SocialType;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/** Social login already exists email page */
public final class SocialEmailExistAnalytics implements BaseAnalyticsInterface {

    /**
     * Every sender calls getValue() on it, so it must be non-null before any event is sent.
     */
    public final SocialType socialType;

    public SocialEmailExistAnalytics(SocialType socialType) {
        this.socialType = socialType;
    }

    public final SocialType getSocialType() {
        return socialType;
    }

    /** Screen view */
    public final void onSocialEmailExistView() {
        // Returning Unit.INSTANCE satisfies tryBlock's Kotlin Function0<Unit> parameter.
        tryBlock(() -> {
            sendViewEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendViewEvent() {
        // The one-argument action carries only view; the click events below add a position (top or
        // bottom) and a button name.
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailExistProperty(
                        EventProperty.INSTANCE.getAction("view"),
                        socialType.getValue()
                )
        );
    }

    /** Bottom connect button click */
    public final void onSocialEmailExistConnectClick() {
        tryBlock(() -> {
            sendConnectClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendConnectClickEvent() {
        // Connect and cancel share the bottom position and differ only in the button name.
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailExistProperty(
                        EventProperty.INSTANCE.getAction("click", "bottom", "connect"),
                        socialType.getValue()
                )
        );
    }

    /** Bottom cancel button click */
    public final void onSocialEmailExistCancelClick() {
        tryBlock(() -> {
            sendCancelClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendCancelClickEvent() {
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailExistProperty(
                        EventProperty.INSTANCE.getAction("click", "bottom", "cancel"),
                        socialType.getValue()
                )
        );
    }

    /** Title bar back button click */
    public final void onSocialEmailExistTitleBarBackClick() {
        tryBlock(() -> {
            sendBackClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendBackClickEvent() {
        // Back and close both use the top position of the title bar; only the button name
        // separates them.
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailExistProperty(
                        EventProperty.INSTANCE.getAction("click", "top", "back"),
                        socialType.getValue()
                )
        );
    }

    /** Title bar close button click */
    public final void onSocialEmailExistTitleBarCloseClick() {
        tryBlock(() -> {
            sendCloseClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendCloseClickEvent() {
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailExistProperty(
                        EventProperty.INSTANCE.getAction("click", "top", "close"),
                        socialType.getValue()
                )
        );
    }

    /**
     * All five on... methods pass through this forwarder, so changing it changes how every event
     * here is run.
     */
    @Override
    public void tryBlock(Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
