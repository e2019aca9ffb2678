/*
 * Empty marker whose annotation pairs the podcast search ViewModel binds module with
 * ViewModelComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ViewModelComponent", modules = "co.evlera.zenvarex.feature.podcast.search.PodcastSearchViewModel_HiltModules.BindsModule")
public class PodcastSearchBindsModule {
}
