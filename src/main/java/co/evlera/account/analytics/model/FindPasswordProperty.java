/*
 * Analytics event property whose page id is supplied by the caller, unlike the fixed-page
 * variants; toBodyMap returns the parent's map unchanged.
 */
package co.evlera.account.analytics.model;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class FindPasswordProperty extends BaseEventProperty {

    public FindPasswordProperty(@NotNull String actionId, @NotNull String pageId) {
        super(actionId, pageId);
        Intrinsics.checkNotNullParameter(actionId, "action_id");
        // Both arguments are checked, actionId first, each throwing with its own label (action_id,
        // page_id) when null.
        Intrinsics.checkNotNullParameter(pageId, "page_id");
    }

    @Override
    @NotNull
    public Map<String, String> toBodyMap() {
        return super.toBodyMap();
    }

    public static final class Value {

        @NotNull
        public static final FindPasswordProperty.Value INSTANCE = new FindPasswordProperty.Value();
    }
}
