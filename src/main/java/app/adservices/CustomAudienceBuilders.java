/*
 * Returns a fresh, empty custom audience builder on each call; no builder is cached or shared
 * between calls.
 */
package app.adservices;

import android.adservices.customaudience.CustomAudience;

/**
 * Creates {@link CustomAudience.Builder} instances.
 */
public final class CustomAudienceBuilders {

    public static CustomAudience.Builder newCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }
}
