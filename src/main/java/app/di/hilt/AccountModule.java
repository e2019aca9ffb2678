/*
 * Empty marker whose annotation pairs the account module with SingletonComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.components.SingletonComponent", modules = "co.evlera.zenvarex.core.account.di.EvleraModule")
public class AccountModule {
}
