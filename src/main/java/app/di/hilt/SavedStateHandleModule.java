/*
 * Empty marker whose annotation pairs Hilt's activity saved-state-handle wrapper module with
 * ActivityRetainedComponent.
 */
package app.di.hilt;

import aggregation.AggregatedDependencies;

@AggregatedDependencies(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule")
public class SavedStateHandleModule {
}
