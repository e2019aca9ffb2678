/*
 * Sets an expiration time on a builder the caller supplies and returns the setter's result, so
 * further setters can be chained on it.
 */
package app.adservices;

import android.adservices.customaudience.CustomAudience;

import java.time.Instant;

/**
 * Calls {@link CustomAudience.Builder#setExpirationTime(Instant)} on a given builder.
 */
public final class CustomAudienceExpiration {

    public static CustomAudience.Builder withExpirationTime(
            CustomAudience.Builder builder, Instant expirationTime) {
        return builder.setExpirationTime(expirationTime);
    }
}
