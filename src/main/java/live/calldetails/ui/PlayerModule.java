/*
 * Registers CallDetailsViewModel with Hilt's view model lookup. One module binds the view model
 * into the ViewModel map under a lazy class key. The other module adds true under the same key to
 * the key set.
 */
package live.calldetails.ui;

import Lj.OriginatingElement;

import androidx.lifecycle.ViewModel;

import annotations.meta.IntoMap;
import annotations.meta.LazyClassKey;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import uj.Binds;
import uj.Module;
import uj.Provides;

import wj.InstallIn;

import yj.ActivityRetainedComponent;
import yj.ViewModelComponent;

@OriginatingElement(topLevelClass = CallDetailsViewModel.class)
public final class PlayerModule {
   @Module
   @InstallIn(ViewModelComponent.class)
   public abstract static class ViewModelBindingModule {
      @IntoMap
      @LazyClassKey(CallDetailsViewModel.class)
      @Binds
      @HiltViewModelMap
      public abstract ViewModel bindViewModel(CallDetailsViewModel viewModel);
   }

   @Module
   @InstallIn(ActivityRetainedComponent.class)
   public static final class FeatureFlagModule {
      @IntoMap
      @LazyClassKey(CallDetailsViewModel.class)
      @Provides
      @HiltViewModelMap.KeySet
      public static boolean provideFeatureFlag() {
         // Always true; ViewModelKeySetFactory returns this value from its get.
         return true;
      }
   }
}
