/*
 * Empty marker whose annotation pairs the album details ViewModel binds module with
 * ViewModelComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ViewModelComponent", modules = "co.evlera.zenvarex.feature.album.albumdetails.AlbumDetailsViewModel_HiltModules.BindsModule")
public class AlbumDetailsBindsModule {
}
