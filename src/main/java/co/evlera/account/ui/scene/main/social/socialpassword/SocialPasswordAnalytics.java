/*
 * Sends analytics events for the social-login password screen. Each public on... method passes a
 * private sender to tryBlock, which forwards to BaseAnalyticsInterface's default implementation.
 * The sender builds a SocialPasswordProperty from an action and the value of the socialType given
 * at construction, then hands it to AnalyticsManager. Title-bar clicks use the top position and
 * bottom buttons use bottom, each with a button name such as login or forget_pw.
 */
package co.evlera.account.ui.scene.main.social.socialpassword;

import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.analytics.model.SocialPasswordProperty;
import co.evlera.account.defines.SocialType;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/** SNS Social Password */
public final class SocialPasswordAnalytics implements BaseAnalyticsInterface {

    /**
     * Every sender calls getValue() on it, so it must be non-null before any event is sent.
     */
    public final SocialType socialType;

    public SocialPasswordAnalytics(SocialType socialType) {
        this.socialType = socialType;
    }

    public final SocialType getSocialType() {
        return socialType;
    }

    /** Screen view */
    public final void onSocialPasswordView() {
        // Unit.INSTANCE is returned because tryBlock takes a Kotlin Function0<Unit>.
        tryBlock(() -> {
            sendViewEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendViewEvent() {
        // The view action takes a single argument, with no position or button name, unlike the
        // four click events.
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialPasswordProperty(
                        EventProperty.INSTANCE.getAction("view"),
                        socialType.getValue()
                )
        );
    }

    /** Title bar back button click */
    public final void onSocialPasswordTitleBarBackClick() {
        tryBlock(() -> {
            sendBackClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendBackClickEvent() {
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialPasswordProperty(
                        EventProperty.INSTANCE.getAction("click", "top", "back"),
                        socialType.getValue()
                )
        );
    }

    /** Title bar close button click */
    public final void onSocialPasswordTitleBarCloseClick() {
        tryBlock(() -> {
            sendCloseClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendCloseClickEvent() {
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialPasswordProperty(
                        EventProperty.INSTANCE.getAction("click", "top", "close"),
                        socialType.getValue()
                )
        );
    }

    /** Bottom login button click */
    public final void onSocialPasswordLogin() {
        tryBlock(() -> {
            sendLoginClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendLoginClickEvent() {
        // Login and forget_pw share the bottom position, so the two events differ only in the
        // button name.
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialPasswordProperty(
                        EventProperty.INSTANCE.getAction("click", "bottom", "login"),
                        socialType.getValue()
                )
        );
    }

    /** Bottom forgot password button click */
    public final void onSocialPasswordForgetPassword() {
        tryBlock(() -> {
            sendForgetPasswordClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendForgetPasswordClickEvent() {
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialPasswordProperty(
                        EventProperty.INSTANCE.getAction("click", "bottom", "forget_pw"),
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
