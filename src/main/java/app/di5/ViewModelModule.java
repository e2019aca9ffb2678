/*
 * Declares two nested modules keyed to K_2. FlagModule's provideFlag always returns true under
 * Hilt's HiltViewModelMap.KeySet qualifier. BindsModule's abstract bindViewModel declares a
 * K_2-to-ViewModel binding under HiltViewModelMap.
 */
package app.di5;

import androidx.lifecycle.ViewModel;

import annotations.meta.d_2;
import annotations.meta.f_2;

import uj.h_2;
import uj.i_2;

import wj.e_2;

@Lj.a_2(topLevelClass = K_2.class)
public final class ViewModelModule {
    @h_2
    @e_2(yj.b_2.class)
    public static final class FlagModule {
        @d_2
        @f_2(K_2.class)
        @i_2
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        public static boolean provideFlag() {
            return true;
        }
    }

    @h_2
    @e_2(yj.f_2.class)
    public abstract static class BindsModule {
        @d_2
        @f_2(K_2.class)
        @uj.a_2
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        public abstract ViewModel bindViewModel(K_2 viewModel);
    }
}
