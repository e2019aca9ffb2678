/*
 * Returns a new leave request builder on every call, so each caller fills in its own request
 * without shared state.
 */
package app.adservices;

import android.adservices.customaudience.LeaveCustomAudienceRequest;

/**
 * Creates {@link LeaveCustomAudienceRequest.Builder} instances.
 */
public final class LeaveRequestBuilders {

    public static LeaveCustomAudienceRequest.Builder newLeaveRequestBuilder() {
        return new LeaveCustomAudienceRequest.Builder();
    }
}
