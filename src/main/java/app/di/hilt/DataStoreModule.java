/*
 * Empty marker whose annotation pairs the data store module with SingletonComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.components.SingletonComponent", modules = "co.evlera.zenvarex.core.datastore.di.DataStoreModule")
public class DataStoreModule {
}
