/*
 * Makes LongMessageViewModel available to Hilt's view-model lookup. One nested module, in the
 * activity-retained component, adds a true entry keyed by the view model's class to the key set.
 * The other, in the view-model component, binds the view model into the view-model map under that
 * same class key. Both entries are needed for Hilt to create it.
 */
package app.message.ui;

import androidx.lifecycle.ViewModel;

import multibindings.IntoMap;
import annotations.meta.TypeValue;

import bindings.Binds;
import bindings.Module;
import bindings.Provides;

import install.InstallIn;

import components.ActivityRetainedComponent;
import components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import origin.OriginatingElement;

@OriginatingElement(topLevelClass = LongMessageViewModel.class)
public final class HiltViewModelModule {
    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class HiltViewModelFlagModule {
        @IntoMap
        @Provides
        @TypeValue({LongMessageViewModel.class})
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            return true;
        }
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class HiltViewModelBindingModule {
        @IntoMap
        @Binds
        @HiltViewModelMap
        @TypeValue({LongMessageViewModel.class})
        public abstract ViewModel bindViewModel(LongMessageViewModel variableName);
    }
}
