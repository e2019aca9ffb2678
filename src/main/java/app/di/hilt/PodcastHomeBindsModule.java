/*
 * Empty marker whose annotation pairs the podcast home ViewModel binds module with
 * ViewModelComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ViewModelComponent", modules = "co.evlera.zenvarex.feature.podcast.home.PodcastHomeViewModel_HiltModules.BindsModule")
public class PodcastHomeBindsModule {
}
