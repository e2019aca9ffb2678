/*
 * Empty marker whose annotation pairs the age verification module with SingletonComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.components.SingletonComponent", modules = "co.evlera.zenvarex.di.AgeVerificationModule")
public class AgeVerificationModule {
}
