/*
 * Supplies the Boolean for VideoViewModel's entry in the view-model key set. The value comes from
 * ViewModelKeyModule.isEnabled, which returns true.
 */
package album.media;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ViewModelKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideViewModelKeySet();
  }

  /**
   * The nested holder class is initialized on the first call, so one shared instance is created
   * lazily.
   */
  public static ViewModelKeySetProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideViewModelKeySet() {
    return ViewModelModule.ViewModelKeyModule.isEnabled();
  }

  public static final class InstanceHolder {
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
  }
}
