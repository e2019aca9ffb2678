/*
 * Supplies through get() the Boolean that SubscriptionModule.EnabledModule.provideEnabled()
 * returns, which is always true, boxed on each call.
 */
package album.home;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.z_2;

@e_2
@A_2
@z_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class SubscriptionKeySetProvider implements h_2<Boolean> {
    @Override
    public Boolean get() {
        return isKeySetEnabled();
    }

    /**
     * The shared instance is created lazily, because KeySetHolder is initialized only when it is
     * first read.
     */
    public static SubscriptionKeySetProvider getInstance() {
        return KeySetHolder.INSTANCE;
    }

    public static boolean isKeySetEnabled() {
        return SubscriptionModule.EnabledModule.provideEnabled();
    }

    public static final class KeySetHolder {
        public static final SubscriptionKeySetProvider INSTANCE = new SubscriptionKeySetProvider();
    }
}
