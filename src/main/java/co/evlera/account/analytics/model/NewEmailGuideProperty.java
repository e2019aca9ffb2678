package co.evlera.account.analytics.model;

import co.evlera.account.annotations.NotNull;
import co.evlera.account.internal.Intrinsics;

/**
 * Keeps the inherited toBodyMap. Only the page id "login/signup" is set here.
 */
public final class NewEmailGuideProperty extends BaseEventProperty {

    public NewEmailGuideProperty(@NotNull String actionId) {
        super(actionId, "login/signup");
        Intrinsics.p(actionId, "action_id");
    }
}
