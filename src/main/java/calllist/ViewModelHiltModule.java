/*
 * Registers V with Hilt's view model map. One nested module marks V in the key set by returning
 * true, which ViewModelKeySetSupplier reads. The other declares an abstract method binding a V as
 * a ViewModel.
 */
package calllist;

import androidx.lifecycle.ViewModel;

import annotations.meta.d_2;
import annotations.meta.f_2;

import uj.h_2;
import uj.i_2;

@Lj.a_2(
    topLevelClass = V.class
)
public final class ViewModelHiltModule {

  @h_2
  @wj.e_2(yj.b_2.class)
  public static final class ViewModelEnabledModule {

    @d_2
    @f_2(V.class)
    @i_2
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean isViewModelEnabled() {
      return true;
    }
  }

  @h_2
  @wj.e_2(yj.f_2.class)
  public abstract static class ViewModelBindingModule {

    @d_2
    @f_2(V.class)
    @uj.a_2
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel createViewModelLifecycle(V viewModel);
  }
}
