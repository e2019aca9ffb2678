/*
 * Sets an activation time on a builder the caller supplies and returns the setter's result, so
 * further setters can be chained on it.
 */
package app.adservices;

import android.adservices.customaudience.CustomAudience;

import java.time.Instant;

/**
 * Calls {@link CustomAudience.Builder#setActivationTime(Instant)} on a given builder.
 */
public final class CustomAudienceActivation {

    public static CustomAudience.Builder withActivationTime(
            CustomAudience.Builder builder, Instant activationTime) {
        return builder.setActivationTime(activationTime);
    }
}
