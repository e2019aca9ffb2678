/*
 * Two Hilt modules register PodCastPlayerViewModel in Hilt's view model maps, each keyed lazily by
 * its class. EnabledModule, installed in the activity-retained component, puts true into the key
 * set. ViewModelBindingModule, installed in the view model component, binds the class as a
 * ViewModel.
 */
package podcast.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(topLevelClass = PodCastPlayerViewModel.class)
public final class PlayerViewModelModule {
    @Module
    @InstallIn({ActivityRetainedComponent.class})
    public static final class EnabledModule {
        @IntoMap
        @LazyClassKey(PodCastPlayerViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            // Always true, so this view model is always enabled in the key set.
            return true;
        }
    }

    @Module
    @InstallIn({ViewModelComponent.class})
    public abstract static class ViewModelBindingModule {
        @IntoMap
        @LazyClassKey(PodCastPlayerViewModel.class)
        @Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(PodCastPlayerViewModel viewModel);
    }
}
