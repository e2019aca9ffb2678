/*
 * Supplies the enabled flag for V's key set. get() boxes isKeySetEnabled(), which delegates to
 * ViewModelHiltModule and so always returns true.
 */
package calllist;

import ak.A_2;
import ak.h_2;
import ak.z_2;

@A_2
@ak.e_2
@z_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class ViewModelKeySetSupplier implements h_2<Boolean> {

  @Override
  public Boolean get() {
    return isKeySetEnabled();
  }

  public static final class ViewModelKeySetSupplierHolder {

    /**
     * Created when the holder class is first initialized, which getInstance triggers, so every
     * caller shares this one instance.
     */
    public static final ViewModelKeySetSupplier INSTANCE = new ViewModelKeySetSupplier();
  }

  public static ViewModelKeySetSupplier getInstance() {
    return ViewModelKeySetSupplierHolder.INSTANCE;
  }

  public static boolean isKeySetEnabled() {
        return ViewModelHiltModule.ViewModelEnabledModule.isViewModelEnabled();
  }
}
