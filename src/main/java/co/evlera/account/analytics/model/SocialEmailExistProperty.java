/*
 * Analytics event property for page id "login_sns/account_exist" holding an optional social type,
 * which toBodyMap appends to the parent's entries under the key sns_type.
 */
package co.evlera.account.analytics.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SocialEmailExistProperty extends BaseEventProperty {
    @Nullable
    public final String socialType;

    public SocialEmailExistProperty(@NotNull String actionId, @Nullable String socialType) {
        super(actionId, "login_sns/account_exist");
        Intrinsics.checkNotNullParameter(actionId, "action_id");
        this.socialType = socialType;
    }

    // Default-argument constructor: when bit 2 of the mask is set, socialType falls back to null
    public SocialEmailExistProperty(String actionId, String socialType, int mask, DefaultConstructorMarker marker) {
        // With bit 2 set, as in mask 2 or 3, socialType becomes null even if a value was passed;
        // the marker is never read.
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
        // A null socialType is stored in the map as "", so sns_type is always present with a
        // non-null value.
        if (snsType == null) {
            snsType = "";
        }

        baseBody.put("sns_type", snsType);
        return baseBody;
    }

    public static final class Value {
        /**
         * toBodyMap uses the literal "sns_type", not this constant, so changing one does not
         * change the other.
         */
        @NotNull
        public static final String SNS_TYPE = "sns_type";

        @NotNull
        public static final Value INSTANCE = new Value();
    }
}
