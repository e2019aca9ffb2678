/*
 * Empty marker whose annotation pairs the player service injector entry point with
 * ServiceComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ServiceComponent", entryPoints = "co.evlera.zenvarex.feature.player.service.PlayerService_GeneratedInjector")
public class PlayerServiceEntryPoint {
}
