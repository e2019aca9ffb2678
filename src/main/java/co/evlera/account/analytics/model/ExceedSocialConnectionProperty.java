/*
 * Analytics event property for page id "login_sns/error" that carries an optional social type and
 * adds it to the parent's body map under sns_type, writing an empty string when the type is
 * absent.
 */
package co.evlera.account.analytics.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ExceedSocialConnectionProperty extends BaseEventProperty {

    @Nullable
    public final String socialType;

    public ExceedSocialConnectionProperty(@NotNull String actionId, @Nullable String socialType) {
        super(actionId, "login_sns/error");
        Intrinsics.checkNotNullParameter(actionId, "action_id");
        this.socialType = socialType;
    }

    // Default-argument constructor: when bit 2 of the mask is set, socialType falls back to null
    public ExceedSocialConnectionProperty(String actionId, String socialType, int mask, DefaultConstructorMarker marker) {
        // Worked example: mask 2 or 3 gives a null socialType whatever was passed; mask 0 or 1
        // keeps it. The marker argument is ignored.
        this(actionId, (mask & 2) != 0 ? null : socialType);
    }

    @Nullable
    public final String getSocialType() {
        return this.socialType;
    }

    @Override
    @NotNull
    public Map<String, String> toBodyMap() {
        // Copies into a fresh LinkedHashMap so the parent's map is not written to, and its entries
        // keep their order ahead of sns_type.
        Map<String, String> baseBody = new LinkedHashMap<>();
        baseBody.putAll(super.toBodyMap());
        String snsType = this.socialType;
        if (snsType == null) {
            snsType = "";
        }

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
