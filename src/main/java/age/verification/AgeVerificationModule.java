/*
 * Registers MainActivityViewModel with Hilt's view model machinery: the abstract binding maps it
 * into the HiltViewModelMap, and the key-set provider marks its class as present with a flag that
 * is always true.
 */
package age.verification;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@Lj.a_2(topLevelClass = MainActivityViewModel.class)
public final class AgeVerificationModule {

    @uj.h_2
    @wj.e_2(yj.f_2.class)
    public static abstract class ViewModelBindingModule {
        @ck.d_2
        @ck.f_2(MainActivityViewModel.class)
        @uj.a_2
        @HiltViewModelMap
        public abstract ViewModel provide(MainActivityViewModel mainActivityViewModel);
    }

    @uj.h_2
    @wj.e_2(yj.b_2.class)
    public static final class ActiveFlagModule {
        @ck.d_2
        @ck.f_2(MainActivityViewModel.class)
        @uj.i_2
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            return true;
        }
    }
}
