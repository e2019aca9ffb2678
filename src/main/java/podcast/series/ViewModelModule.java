/*
 * Declares two nested modules tied to G_2. One supplies a constant true flag annotated with
 * HiltViewModelMap.KeySet; the other declares an abstract method that takes a G_2 and yields it as
 * a ViewModel under HiltViewModelMap.
 */
package podcast.series;

import P9.G_2;

import androidx.lifecycle.ViewModel;

import annotations.meta.d_2;
import annotations.meta.f_2;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import uj.a_2;
import uj.h_2;
import uj.i_2;

import wj.e_2;

@Lj.a_2(
        topLevelClass = G_2.class
)
public final class ViewModelModule {

    @h_2
    @e_2(yj.b_2.class)
    public static final class BooleanBindingModule {

        @d_2
        @f_2(G_2.class)
        @i_2
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            // HiltViewModelKeySetProvider.isEnabled returns this value.
            return true;
        }
    }

    @h_2
    @e_2(yj.f_2.class)
    public static abstract class ViewModelBindingModule {

        @d_2
        @f_2(G_2.class)
        @a_2
        @HiltViewModelMap
        public abstract ViewModel provideViewModel(G_2 viewModel);
    }

}
