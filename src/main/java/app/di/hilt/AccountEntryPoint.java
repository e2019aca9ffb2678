/*
 * Empty marker whose annotation pairs the account manager initializer's entry point with
 * SingletonComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.components.SingletonComponent", entryPoints = "co.evlera.zenvarex.core.account.EvleraAccountManagerInitializer.EvleraAccountEntryPoint")
public class AccountEntryPoint {
}
