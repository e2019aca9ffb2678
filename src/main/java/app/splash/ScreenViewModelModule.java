/*
 * Registers SplashViewModel with Hilt: the abstract binding puts it into the HiltViewModelMap, and
 * ActiveFlagModule contributes its key-set entry through a provide method that always returns
 * true, which ScreenViewModelKeySet also reads.
 */
package app.splash;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@Lj.a_2(topLevelClass = SplashViewModel.class)
public final class ScreenViewModelModule {

    @uj.h_2
    @wj.e_2(yj.f_2.class)
    public static abstract class ScreenViewModelBindingModule {
        @ck.d_2
        @ck.f_2(SplashViewModel.class)
        @uj.a_2
        @HiltViewModelMap
        public abstract ViewModel provide(SplashViewModel splashViewModel);
    }

    @uj.h_2
    @wj.e_2(yj.b_2.class)
    public static final class ActiveFlagModule {
        @ck.d_2
        @ck.f_2(SplashViewModel.class)
        @uj.i_2
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            return true;
        }
    }
}
