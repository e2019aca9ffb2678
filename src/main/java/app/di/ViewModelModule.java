/*
 * Registers HomeViewModel with Hilt's view-model support through two modules. One, installed in
 * the activity-retained component, adds a key-set entry under the HomeViewModel class key. The
 * other, installed in the view-model component, binds HomeViewModel into the ViewModel map under
 * the same key.
 */
package app.di;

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

import Lj.OriginatingElement;

@OriginatingElement(
    topLevelClass = HomeViewModel.class
)
public final class ViewModelModule {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ActivityFlag {
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      // The value is constant; what counts is that an entry exists under the HomeViewModel key.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class Bindings {
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    @Binds
    @HiltViewModelMap
    public abstract ViewModel provideViewModel(HomeViewModel vm);
  }
}
