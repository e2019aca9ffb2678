/*
 * Supplies the enabled flag for N's key set. get() boxes isKeySetEnabled(), which delegates to
 * SubscriptionViewModelModule and so always returns true.
 */
package podcast.home;

import ak.A_2;
import ak.h_2;
import ak.z_2;

@A_2
@ak.e_2
@z_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class SubscriptionKeySetSupplier implements h_2<Boolean> {

  @Override
  public Boolean get() {
    return isKeySetEnabled();
  }

  public static final class SubscriptionKeySetSupplierHolder {

    /**
     * Built when the holder class is first initialized, normally through getInstance, and then
     * shared by all callers.
     */
    public static final SubscriptionKeySetSupplier INSTANCE = new SubscriptionKeySetSupplier();
  }

  public static SubscriptionKeySetSupplier getInstance() {
    return SubscriptionKeySetSupplierHolder.INSTANCE;
  }

  public static boolean isKeySetEnabled() {
        return SubscriptionViewModelModule.SubscriptionEnabledModule.isSubscriptionEnabled();
  }
}
