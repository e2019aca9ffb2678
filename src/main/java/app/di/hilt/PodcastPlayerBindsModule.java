/*
 * Empty marker whose annotation pairs the podcast player ViewModel binds module with
 * ViewModelComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ViewModelComponent", modules = "co.evlera.zenvarex.feature.podcast.player.PodCastPlayerViewModel_HiltModules.BindsModule")
public class PodcastPlayerBindsModule {
}
