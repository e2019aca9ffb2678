/*
 * Analytics event property for page id "login_sns/input_pw" that adds an optional social type to
 * the parent's body map under sns_type.
 */
package co.evlera.account.analytics.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SocialPasswordProperty extends BaseEventProperty {

    @Nullable
    public final String socialType;

    public SocialPasswordProperty(@NotNull String actionId, @Nullable String socialType) {
        super(actionId, "login_sns/input_pw");
        Intrinsics.checkNotNullParameter(actionId, "action_id");
        this.socialType = socialType;
    }

    // Default-argument constructor: when bit 2 of the mask is set, socialType falls back to null
    public SocialPasswordProperty(String actionId, String socialType, int mask, DefaultConstructorMarker marker) {
        // Example: called with socialType "x" and mask 2, the instance gets null; with mask 0 it
        // keeps "x". The marker goes unused.
        this(actionId, (mask & 2) != 0 ? null : socialType);
    }

    @Nullable
    public final String getSocialType() {
        return this.socialType;
    }

    @Override
    @NotNull
    public Map<String, String> toBodyMap() {
        Map<String, String> baseBody = new LinkedHashMap<>();
        baseBody.putAll(super.toBodyMap());
        String snsType = this.socialType;
        if (snsType == null) {
            snsType = "";
        }

        // Put after the parent's entries, so if the parent map already had sns_type, its value is
        // replaced here while its LinkedHashMap position stays where it was.
        baseBody.put("sns_type", snsType);
        return baseBody;
    }

    public static final class Value {
        @NotNull
        public static final String SNS_TYPE = "sns_type";

        @NotNull
        public static final Value INSTANCE = new Value();
    }
}
