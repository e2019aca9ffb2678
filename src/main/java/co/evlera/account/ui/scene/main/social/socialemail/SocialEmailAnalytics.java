/*
 * Sends analytics events for the social-login email input screen and its email popup. Each public
 * on... method wraps a private sender in tryBlock, which forwards to BaseAnalyticsInterface's
 * default implementation. Each sender builds a SocialEmailProperty from an action, a screen name
 * and a social type value, then passes it to AnalyticsManager. Screen events under
 * login_sns/input_email carry the value of the socialType given at construction, while popup
 * events under pop_up/input_email pass null instead.
 */
package co.evlera.account.ui.scene.main.social.socialemail;

import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.analytics.model.SocialEmailProperty;
import co.evlera.account.defines.SocialType;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/** Social emailaddress */
public final class SocialEmailAnalytics implements BaseAnalyticsInterface {

    /**
     * Fixed at construction; getValue() is called for every login_sns screen event, so it must be
     * non-null for those events, while popup events never read it.
     */
    public final SocialType socialType;

    public SocialEmailAnalytics(SocialType socialType) {
        this.socialType = socialType;
    }

    public final SocialType getSocialType() {
        return socialType;
    }

    /** SNS email address -> login_sns/input_email / view */
    public final void onLoginSNSInputEmailView() {
        // The lambda returns Unit.INSTANCE because tryBlock takes a Kotlin Function0<Unit>.
        tryBlock(() -> {
            sendInputEmailViewEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendInputEmailViewEvent() {
        // The view action takes only one argument, while click events below add a position and a
        // button name.
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailProperty(
                        EventProperty.INSTANCE.getAction("view"),
                        "login_sns/input_email",
                        socialType.getValue()
                )
        );
    }

    /** SNS e-mail address -> login_sns/input_email / click_next */
    public final void onLoginSNSNextClick() {
        tryBlock(() -> {
            sendNextClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendNextClickEvent() {
        // The three-argument action records the event type, the button's position (bottom) and
        // which button it is (next).
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailProperty(
                        EventProperty.INSTANCE.getAction("click", "bottom", "next"),
                        "login_sns/input_email",
                        socialType.getValue()
                )
        );
    }

    /** SNS login -> pop_up/input_email / view */
    public final void onPopupInputEmailView() {
        tryBlock(() -> {
            sendPopupViewEvent();
            return Unit.INSTANCE;
        });
    }

    /**
     * Popup events carry no social type (null).
     */
    private void sendPopupViewEvent() {
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailProperty(
                        EventProperty.INSTANCE.getAction("view"),
                        "pop_up/input_email",
                        null
                )
        );
    }

    /** login_sns/input_email / click_close */
    public final void onLoginSNSTitleBarCloseClick() {
        tryBlock(() -> {
            sendCloseClickEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendCloseClickEvent() {
        // Uses the same screen name as the next click, but with the top position and the close
        // button.
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailProperty(
                        EventProperty.INSTANCE.getAction("click", "top", "close"),
                        "login_sns/input_email",
                        socialType.getValue()
                )
        );
    }

    /** pop_up/input_email / click_ok */
    public final void onPopupInputEmailOkClick() {
        tryBlock(() -> {
            sendPopupOkEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendPopupOkEvent() {
        // Shares pop_up/input_email and the null social type with the popup view; only the
        // action's button name separates ok from cancel.
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailProperty(
                        EventProperty.INSTANCE.getAction("click", "bottom", "ok"),
                        "pop_up/input_email",
                        null
                )
        );
    }

    /** pop_up/input_email / click_cancel */
    public final void onPopupInputEmailCancelClick() {
        tryBlock(() -> {
            sendPopupCancelEvent();
            return Unit.INSTANCE;
        });
    }

    private void sendPopupCancelEvent() {
        AnalyticsManager.INSTANCE.sendEvent(
                new SocialEmailProperty(
                        EventProperty.INSTANCE.getAction("click", "bottom", "cancel"),
                        "pop_up/input_email",
                        null
                )
        );
    }

    /**
     * All six on... methods pass through this forwarder, so changing it changes how every event
     * here is wrapped.
     */
    @Override
    public void tryBlock(Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
