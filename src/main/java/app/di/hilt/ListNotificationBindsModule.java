/*
 * Empty marker whose annotation pairs the notification list ViewModel binds module with
 * ViewModelComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ViewModelComponent", modules = "co.evlera.zenvarex.feature.notificationlist.listnoti.ListNotificationViewModel_HiltModules.BindsModule")
public class ListNotificationBindsModule {
}
