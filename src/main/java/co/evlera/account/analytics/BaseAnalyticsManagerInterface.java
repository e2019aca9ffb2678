/*
 * Contract for sending one analytics event built from a non-null static event property and a
 * non-null base event property.
 */
package co.evlera.account.analytics;

import co.evlera.account.analytics.model.BaseEventProperty;
import co.evlera.account.analytics.model.StaticEventProperty;

import androidx.annotation.NonNull;

public interface BaseAnalyticsManagerInterface {
    void sendEvent(@NonNull StaticEventProperty staticEventProperty, @NonNull BaseEventProperty baseEventProperty);
}
