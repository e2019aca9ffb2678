/*
 * Empty marker whose annotation pairs the notification list ViewModel key module with
 * ActivityRetainedComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "co.evlera.zenvarex.feature.notificationlist.listnoti.ListNotificationViewModel_HiltModules.KeyModule")
public class ListNotificationKeyModule {
}
