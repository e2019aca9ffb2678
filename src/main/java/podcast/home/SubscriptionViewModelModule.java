/*
 * Registers N with Hilt's view model map. SubscriptionEnabledModule returns true to mark N in the
 * key set, which SubscriptionKeySetSupplier reads. SubscriptionBindingModule declares an abstract
 * binding of N as a ViewModel.
 */
package podcast.home;

import androidx.lifecycle.ViewModel;

import annotations.meta.d_2;
import annotations.meta.f_2;

import uj.h_2;
import uj.i_2;

@Lj.a_2(
    topLevelClass = N.class
)
public final class SubscriptionViewModelModule {

  @h_2
  @wj.e_2(yj.b_2.class)
  public static final class SubscriptionEnabledModule {

    @d_2
    @f_2(N.class)
    @i_2
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean isSubscriptionEnabled() {
      return true;
    }
  }

  @h_2
  @wj.e_2(yj.f_2.class)
  public abstract static class SubscriptionBindingModule {

    @d_2
    @f_2(N.class)
    @uj.a_2
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel createViewModelLifecycle(N viewModel);
  }
}
