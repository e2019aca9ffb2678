package app.adservices;

import android.adservices.common.AdData;

/**
 * Creates {@link AdData.Builder} instances.
 */
public final class AdDataBuilders {

    /**
     * Creates a new {@link AdData.Builder} instance.
     *
     * @return a new builder instance for creating ad data
     */
    public static AdData.Builder newAdDataBuilder() {
        // Builds a fresh builder on every call; nothing here keeps a reference to it.
        return new AdData.Builder();
    }
}
