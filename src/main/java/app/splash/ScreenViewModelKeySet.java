/*
 * Supplies the SplashViewModel key-set flag as a shared singleton. get and isEnabled both return
 * ScreenViewModelModule.ActiveFlagModule.provide(), which is always true.
 */
package app.splash;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.z_2;

@A_2
@e_2
@z_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class ScreenViewModelKeySet implements h_2<Boolean> {

    public static ScreenViewModelKeySet getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return ScreenViewModelModule.ActiveFlagModule.provide();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }

    /**
     * The holder class defers creating the instance until getInstance first reads it.
     */
    public static final class InstanceHolder {
        public static final ScreenViewModelKeySet INSTANCE = new ScreenViewModelKeySet();
    }
}
