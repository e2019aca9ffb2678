/*
 * Reports analytics for the error page. The bottom back click, the top close click and the page
 * view each send one ErrorPageProperty, built from an action description, to the shared
 * AnalyticsManager singleton. These three methods call sendEvent directly rather than through
 * tryBlock.
 */
package co.evlera.account.ui.common.errorcase;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import co.evlera.account.analytics.AnalyticsManager;
import co.evlera.account.analytics.BaseAnalyticsInterface;
import co.evlera.account.analytics.model.ErrorPageProperty;
import co.evlera.account.analytics.model.EventProperty;
import kotlin.jvm.functions.Function0;

public final class ErrorPageAnalytics implements BaseAnalyticsInterface {
    public final void onLoginErrorBackClick() {
        AnalyticsManager.INSTANCE.sendEvent(new ErrorPageProperty(EventProperty.INSTANCE.getAction("click", "bottom", "back")));
    }

    public final void onLoginErrorTitleBarCloseClick() {
        AnalyticsManager.INSTANCE.sendEvent(new ErrorPageProperty(EventProperty.INSTANCE.getAction("click", "top", "close")));
    }

    public final void onLoginErrorView() {
        AnalyticsManager.INSTANCE.sendEvent(new ErrorPageProperty(EventProperty.INSTANCE.getAction("view")));
    }

    /**
     * Hands the block to the interface's default implementation; none of this class's event
     * methods route through it.
     */
    @Override
    public void tryBlock(@NotNull Function0<Unit> block) {
        BaseAnalyticsInterface.DefaultImpls.tryBlock(this, block);
    }
}
