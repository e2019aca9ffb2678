/*
 * Analytics event property that adds the social sign-in type to the body produced by
 * BaseEventProperty. toBodyMap copies the parent's entries into an ordered map and appends
 * sns_type, turning a null type into an empty string.
 */
package co.evlera.account.analytics.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VerifyEmailProperty extends BaseEventProperty {

    public static final class Value {

        @NotNull
        public static final Value INSTANCE = new Value();

        @NotNull
        public static final String SNS_TYPE = "sns_type";
    }

    @Nullable
    public final String socialType;

    /**
     * Bit 4 of mask means the socialType argument was not given; null is stored in its place.
     */
    public VerifyEmailProperty(String actionId, String pageId, String socialType, int mask, DefaultConstructorMarker marker) {
        this(actionId, pageId, (mask & 4) != 0 ? null : socialType);
    }

    public VerifyEmailProperty(@NotNull String actionId, @NotNull String pageId, @Nullable String socialType) {
        super(actionId, pageId);
        Intrinsics.checkNotNullParameter(actionId, "action_id");
        Intrinsics.checkNotNullParameter(pageId, "page_id");
        this.socialType = socialType;
    }

    @Nullable
    public final String getSocialType() {
        return socialType;
    }

    @Override
    @NotNull
    public Map<String, String> toBodyMap() {
        // Built fresh per call; the parent's entries come first, and sns_type, written last,
        // overrides a parent entry with the same key.
        Map result = new LinkedHashMap();
        result.putAll(super.toBodyMap());
        String key = Value.SNS_TYPE;
        String value = socialType;
        if (value == null) {
            value = "";
        }
        result.put(key, value);
        return result;
    }
}
