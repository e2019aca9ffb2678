/*
 * Empty marker whose annotation pairs the podcast home ViewModel key module with
 * ActivityRetainedComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "co.evlera.zenvarex.feature.podcast.home.PodcastHomeViewModel_HiltModules.KeyModule")
public class PodcastHomeKeyModule {
}
