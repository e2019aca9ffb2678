/*
 * Analytics event property fixed to page id "login/signup" that adds nothing to its parent beyond
 * the action id null check.
 */
package co.evlera.account.analytics.model;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class NewEmailGuideProperty extends BaseEventProperty {

    public NewEmailGuideProperty(@NotNull String actionId) {
        super(actionId, "login/signup");
        Intrinsics.checkNotNullParameter(actionId, "action_id");
    }
}
