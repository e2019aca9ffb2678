/*
 * Empty marker whose annotation pairs the message domain module with SingletonComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.components.SingletonComponent", modules = "co.evlera.zenvarex.domain.message.di.MessageModule")
public class MessageModule {
}
