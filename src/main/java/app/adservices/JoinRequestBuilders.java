/*
 * Returns a new join request builder on every call, so each caller fills in its own request
 * without shared state.
 */
package app.adservices;

import android.adservices.customaudience.JoinCustomAudienceRequest;

/**
 * Creates {@link JoinCustomAudienceRequest.Builder} instances.
 */
public final class JoinRequestBuilders {

    public static JoinCustomAudienceRequest.Builder newJoinRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }
}
