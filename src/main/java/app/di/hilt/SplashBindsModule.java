/*
 * Empty marker whose annotation pairs the splash ViewModel binds module with ViewModelComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ViewModelComponent", modules = "co.evlera.zenvarex.feature.onboarding.splash.SplashViewModel_HiltModules.BindsModule")
public class SplashBindsModule {
}
