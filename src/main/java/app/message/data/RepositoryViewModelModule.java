/*
 * Registers LongMessageRepository with Hilt's view-model lookup through two nested modules. The
 * flag module, in the activity-retained component, adds a true entry keyed by the class to the
 * view-model key set. The binding module, in the view-model component, binds the repository into
 * the view-model map under the same class key, so the repository must be a ViewModel subtype.
 */
package app.message.data;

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

@OriginatingElement(topLevelClass = LongMessageRepository.class)
public final class RepositoryViewModelModule {
    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class RepositoryFlagModule {
        @IntoMap
        @Provides
        @TypeValue({LongMessageRepository.class})
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            return true;
        }
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class RepositoryBindingModule {
        @IntoMap
        @Binds
        @HiltViewModelMap
        @TypeValue({LongMessageRepository.class})
        public abstract ViewModel bindViewModel(LongMessageRepository variableName);
    }
}
