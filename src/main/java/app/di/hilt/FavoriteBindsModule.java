/*
 * Empty marker whose annotation pairs the favorite ViewModel binds module with ViewModelComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ViewModelComponent", modules = "co.evlera.zenvarex.feature.album.favorite.FavoriteViewModel_HiltModules.BindsModule")
public class FavoriteBindsModule {
}
