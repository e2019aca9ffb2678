/*
 * Registers Dispatcher as a view model through two modules tied to Dispatcher.class. One module
 * binds a Dispatcher to the J0_2 type, and the other supplies the flag that KeySetProvider
 * returns.
 */
package app.di4;

import androidx.lifecycle.J0_2;

import annotations.meta.f_2;

import uj.h_2;
import uj.i_2;

import wj.e_2;

@Lj.a_2(topLevelClass = Dispatcher.class)
public final class ViewModelModule {

    @h_2
    @e_2(yj.b_2.class)
    public static final class ViewModelProvidesModule {
        @ck.d_2
        @f_2(Dispatcher.class)
        @i_2
        @dagger.hilt.android.internal.lifecycle.f_2.a_2
        public static boolean provideFlag() {
            // The flag is a constant true, so KeySetProvider.get never yields false.
            return true;
        }
    }

    @h_2
    @e_2(yj.f_2.class)
    public static abstract class ViewModelBindsModule {
        @ck.d_2
        @f_2(Dispatcher.class)
        @uj.a_2
        @dagger.hilt.android.internal.lifecycle.f_2
        public abstract J0_2 bindViewModel(Dispatcher dispatcher);
    }
}
