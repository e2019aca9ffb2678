/*
 * Analytics event property carrying the social sign-in type alongside the BaseEventProperty
 * fields. toBodyMap takes the parent's map, keeps its order, and appends sns_type as the social
 * type or an empty string when it is null.
 */
package co.evlera.account.analytics.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SocialEmailProperty extends BaseEventProperty {

    public static final class Value {

        @NotNull
        public static final Value INSTANCE = new Value();

        @NotNull
        public static final String SNS_TYPE = "sns_type";
    }

    @Nullable
    public final String socialType;

    @Nullable
    public final String getSocialType() {
        return this.socialType;
    }

    /**
     * When bit 4 of mask is set, null replaces the socialType argument before the main constructor
     * runs.
     */
    public SocialEmailProperty(String actionId, String pageId, String socialType, int mask, DefaultConstructorMarker marker) {
        this(actionId, pageId, (mask & 4) != 0 ? null : socialType);
    }

    @Override
    @NotNull
    public Map<String, String> toBodyMap() {
        // Insertion order puts the parent's keys before sns_type; writing sns_type after putAll
        // overrides any same key from the parent.
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.putAll(super.toBodyMap());
        String key = Value.SNS_TYPE;
        String value = this.socialType;
        if (value == null) {
            value = "";
        }
        linkedHashMap.put(key, value);
        return linkedHashMap;
    }

    public SocialEmailProperty(@NotNull String actionId, @NotNull String pageId, @Nullable String socialType) {
        super(actionId, pageId);
        Intrinsics.checkNotNullParameter(actionId, "action_id");
        Intrinsics.checkNotNullParameter(pageId, "page_id");
        this.socialType = socialType;
    }
}
