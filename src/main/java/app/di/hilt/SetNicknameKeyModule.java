/*
 * Empty marker whose annotation pairs the set nickname ViewModel key module with
 * ActivityRetainedComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "co.evlera.zenvarex.feature.onboarding.setnickname.SetNicknameViewModel_HiltModules.KeyModule")
public class SetNicknameKeyModule {
}
