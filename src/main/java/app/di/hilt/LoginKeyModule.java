/*
 * Empty marker whose annotation pairs the login ViewModel key module with
 * ActivityRetainedComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "co.evlera.zenvarex.feature.onboarding.login.LoginViewModel_HiltModules.KeyModule")
public class LoginKeyModule {
}
