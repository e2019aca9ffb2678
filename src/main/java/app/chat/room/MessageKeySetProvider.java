/*
 * Supplies through get() the Boolean from MessageModule.EnabledModule.isEnabled(), which is always
 * true, boxed on each call.
 */
package app.chat.room;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.z_2;

@e_2
@A_2
@z_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class MessageKeySetProvider implements h_2<Boolean> {
    @Override
    public Boolean get() {
        return isKeySetEnabled();
    }

    /**
     * KeySetHolder is initialized only on first read, so the shared instance is created lazily.
     */
    public static MessageKeySetProvider getInstance() {
        return KeySetHolder.INSTANCE;
    }

    public static boolean isKeySetEnabled() {
        return MessageModule.EnabledModule.isEnabled();
    }

    public static final class KeySetHolder {
        public static final MessageKeySetProvider INSTANCE = new MessageKeySetProvider();
    }
}
