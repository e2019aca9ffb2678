// STAND-IN for the player SDK's core: the keys it keeps in its native library (addresses of its
// services, signing, cipher and log keys). The library (.so) is not in the tree, so no key is read:
// every slot answers null, as the app's own Keybox does without its library. (Java, as the SDK's
// callers read the answer as a platform type.)
package com.naver.prismplayer.nativesupport;

import android.content.Context;

public final class NativeSupport {
    private NativeSupport() {}

    public static String getKey(Context context, int slot) {
        return null;
    }
}
