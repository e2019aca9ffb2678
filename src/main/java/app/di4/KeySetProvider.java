/*
 * Supplies a Boolean through one shared instance; the value comes from
 * ViewModelProvidesModule.provideFlag, which always returns true.
 */
package app.di4;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.z_2;

@A_2
@e_2
@z_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class KeySetProvider implements h_2<Boolean> {
  @Override
  public Boolean get() {
    return isKeySetEnabled();
  }

  public static KeySetProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isKeySetEnabled() {
    return ViewModelModule.ViewModelProvidesModule.provideFlag();
  }

  /**
   * The shared instance is created when InstanceHolder is first used, which is the first
   * getInstance call.
   */
  public static final class InstanceHolder {
    public static final KeySetProvider INSTANCE = new KeySetProvider();
  }
}
