/*
 * Empty marker whose annotation pairs the album details ViewModel key module with
 * ActivityRetainedComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "co.evlera.zenvarex.feature.album.albumdetails.AlbumDetailsViewModel_HiltModules.KeyModule")
public class AlbumDetailsKeyModule {
}
