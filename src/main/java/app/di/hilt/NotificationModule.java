/*
 * Empty marker whose annotation pairs the feature-layer notification module with
 * SingletonComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.components.SingletonComponent", modules = "co.evlera.zenvarex.feature.notification.di.NotificationModule")
public class NotificationModule {
}
