/*
 * Analytics event property that extends the BaseEventProperty body with the social sign-in type.
 * toBodyMap copies the parent's entries in order and appends sns_type, using an empty string for a
 * null type. Unlike the sibling properties, the key comes from the class-level SNS_TYPE constant,
 * not from the Value holder.
 */
package co.evlera.account.analytics.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EnterNickNameProperty extends BaseEventProperty {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final String SNS_TYPE = "sns_type";

    public static final class Value {

        @NotNull
        public static final Value INSTANCE = new Value();
    }

    @Nullable
    public final String socialType;

    @Nullable
    public final String getSocialType() {
        return this.socialType;
    }

    /**
     * If bit 4 of mask is set, socialType is replaced by null before delegating to the main
     * constructor.
     */
    public EnterNickNameProperty(String actionId, String pageId, String socialType, int mask, DefaultConstructorMarker marker) {
        this(actionId, pageId, (mask & 4) != 0 ? null : socialType);
    }

    @Override
    @NotNull
    public Map<String, String> toBodyMap() {
        // Parent entries go in first and sns_type last; the put after putAll overrides a parent
        // sns_type if one exists.
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.putAll(super.toBodyMap());
        String key = SNS_TYPE;
        String value = this.socialType;
        if (value == null) {
            value = "";
        }
        linkedHashMap.put(key, value);
        return linkedHashMap;
    }

    public EnterNickNameProperty(@NotNull String actionId, @NotNull String pageId, @Nullable String socialType) {
        super(actionId, pageId);
        Intrinsics.checkNotNullParameter(actionId, "action_id");
        Intrinsics.checkNotNullParameter(pageId, "page_id");
        this.socialType = socialType;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
