package app.adservices;

import android.adservices.customaudience.TrustedBiddingData;

/**
 * Creates {@link TrustedBiddingData.Builder} instances.
 */
public final class TrustedBiddingDataBuilders {

    /**
     * Creates a new {@link TrustedBiddingData.Builder} instance.
     *
     * @return a new builder instance for creating trusted bidding data
     */
    public static TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        // Builds a fresh builder on every call; nothing here keeps a reference to it or shares it.
        return new TrustedBiddingData.Builder();
    }
}
