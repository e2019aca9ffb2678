/*
 * Empty marker whose annotation pairs the podcast library ViewModel key module with
 * ActivityRetainedComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "co.evlera.zenvarex.feature.podcast.library.LibraryViewModel_HiltModules.KeyModule")
public class LibraryKeyModule {
}
