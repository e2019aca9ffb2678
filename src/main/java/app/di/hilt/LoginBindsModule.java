/*
 * Empty marker whose annotation pairs the login ViewModel binds module with ViewModelComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ViewModelComponent", modules = "co.evlera.zenvarex.feature.onboarding.login.LoginViewModel_HiltModules.BindsModule")
public class LoginBindsModule {
}
