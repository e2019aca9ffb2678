/*
 * Sends analytics events for the nickname input screen, tagging each with a screen path and the
 * social type's value. The constructor picks the screen path once from the social type, and all
 * four on* methods read the path and the social type when they build an EnterNickNameProperty and
 * pass it to AnalyticsManager.sendEvent. Unlike the other analytics classes here, these methods
 * call sendEvent directly rather than through tryBlock.
 */
package co.evlera.account.ui.scene.main.nickname;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.EnterNickNameProperty;
import co.evlera.account.analytics.model.EventProperty;
import co.evlera.account.defines.SocialType;
import kotlin.jvm.functions.Function0;

public final class EnterNickNameAnalytics implements BaseAnalyticsInterface {

    @NotNull
    public final SocialType socialType;
    /**
     * Public and not final, so reassigning it after construction changes the path of every later
     * event.
     */
    @NotNull
    public String screenPath;

    public EnterNickNameAnalytics(@NotNull SocialType socialType) {
        this.socialType = socialType;
        // Example: SocialType.NONE gives "login/input_nickname"; any other social type gives
        // "login_sns/input_nickname".
        this.screenPath = socialType == SocialType.NONE ? "login/input_nickname" : "login_sns/input_nickname";
    }

    @NotNull
    public final SocialType getSocialType() {
        return this.socialType;
    }

    public final void onLoginInputNicknameNextClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        // socialType.getValue() is sent on every event, including when the type is NONE.
        analyticsManager.sendEvent(new EnterNickNameProperty(eventProperty.getAction("click", "bottom", "next"), this.screenPath, this.socialType.getValue()));
    }

    public final void onLoginInputNicknameTitleBarBackClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new EnterNickNameProperty(eventProperty.getAction("click", "top", "back"), this.screenPath, this.socialType.getValue()));
    }

    public final void onLoginInputNicknameTitleBarCloseClick() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new EnterNickNameProperty(eventProperty.getAction("click", "top", "close"), this.screenPath, this.socialType.getValue()));
    }

    public final void onLoginInputNicknameView() {
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        EventProperty eventProperty = EventProperty.INSTANCE;
        analyticsManager.sendEvent(new EnterNickNameProperty(eventProperty.getAction("view"), this.screenPath, this.socialType.getValue()));
    }

    /**
     * None of the on* methods in this class call it.
     */
    @Override
    public void tryBlock(@NotNull Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
