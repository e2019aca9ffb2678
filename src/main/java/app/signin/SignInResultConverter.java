/*
 * Casts a result to SignInResult and returns its account, which may be null.
 */
package app.signin;

import Eb.j_2;

import com.google.android.gms.common.api.v_2;
import com.google.android.gms.common.internal.w_2;

import l.Q_2;

public final class SignInResultConverter implements w_2.a_2 {

    /**
     * Throws NullPointerException, so the j_2 constructor, which ignores its argument, is the
     * usable one.
     */
    public SignInResultConverter() {
        throw null;
    }

    @Override
    @Q_2
    public final Object a(v_2 result) {
        return ((SignInResult) result).getSignInAccount();
    }

    public SignInResultConverter(j_2 marker) {}
}
