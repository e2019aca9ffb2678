/*
 * Empty marker whose annotation pairs the splash ViewModel key module with
 * ActivityRetainedComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "co.evlera.zenvarex.feature.onboarding.splash.SplashViewModel_HiltModules.KeyModule")
public class SplashKeyModule {
}
