/*
 * Supplies a Boolean through a lazily created singleton; get() returns
 * ViewModelModule.FlagModule.provideFlag, which is always true.
 */
package app.di5;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.z_2;

@A_2
@e_2
@z_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class KeySetProvider implements h_2<Boolean> {
    /**
     * Class initialization of this holder creates INSTANCE the first time it is read, and only
     * once.
     */
    public static final class InstanceHolder {
        public static final KeySetProvider INSTANCE = new KeySetProvider();
    }

    public static KeySetProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isKeySetEnabled() {
        return ViewModelModule.FlagModule.provideFlag();
    }

    @Override
    public Boolean get() {
        return isKeySetEnabled();
    }
}
