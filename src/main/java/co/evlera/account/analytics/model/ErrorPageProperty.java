/*
 * Analytics event property for the page id "login/error", built from an action id alone; toBodyMap
 * passes the parent's map through unchanged.
 */
package co.evlera.account.analytics.model;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ErrorPageProperty extends BaseEventProperty {

    public ErrorPageProperty(@NotNull String actionId) {
        super(actionId, "login/error");
        // Throws with the label action_id when actionId is null.
        Intrinsics.checkNotNullParameter(actionId, "action_id");
    }

    @Override
    @NotNull
    public Map<String, String> toBodyMap() {
        return super.toBodyMap();
    }

    public static final class Value {

        @NotNull
        public static final ErrorPageProperty.Value INSTANCE = new ErrorPageProperty.Value();
    }
}
