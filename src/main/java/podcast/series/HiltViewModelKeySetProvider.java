/*
 * Supplies the Boolean from ViewModelModule.BooleanBindingModule.provideEnabled, which is always
 * true, through get(). getFactory returns one shared instance held in FactoryHolder.
 */
package podcast.series;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.z_2;

@A_2
@e_2
@z_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class HiltViewModelKeySetProvider implements h_2<Boolean> {
    @Override
    public Boolean get() {
        return isEnabled();
    }

    public static boolean isEnabled() {
        return ViewModelModule.BooleanBindingModule.provideEnabled();
    }

    public static HiltViewModelKeySetProvider getFactory() {
        return FactoryHolder.INSTANCE;
    }

    public static final class FactoryHolder {
        public static final HiltViewModelKeySetProvider INSTANCE = new HiltViewModelKeySetProvider();
    }
}
