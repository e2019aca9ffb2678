/*
 * Routes intent, silent sign-in, sign-out and revoke calls through p_2 along one of three paths.
 * resolveApiVariant picks the path through availability checks on h_2 and caches the answer in a
 * static field shared by every instance. silentSignIn turns its pending result into a
 * GoogleSignInAccount task using resultConverter.
 */
package app.signin;

import Fb.p_2;

import Ib.h_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.internal.b_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.internal.w_2;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.Task;

import l.O_2;
import l.n0_2;

@Deprecated
public class GoogleSignInClient extends k_2<GoogleSignInOptions> {

    /**
     * Uses the one-argument constructor, since the no-argument one throws.
     */
    public static final SignInResultConverter resultConverter = new SignInResultConverter(null);
    // 1 = not resolved yet; otherwise the cached result of resolveApiVariant()
    @n0_2
    public static int cachedApiVariant = 1;

    public GoogleSignInClient(@O_2 Activity activity, GoogleSignInOptions signInOptions) {
        super(activity, zb.a_2.b, signInOptions, new b_2());
    }

    /**
     * The Activity form passes b_2 directly, while this form wraps it in settings built through
     * k_2.a_2.a_3.
     */
    public GoogleSignInClient(@O_2 Context context, GoogleSignInOptions signInOptions) {
        super(context, zb.a_2.b, signInOptions, new k_2.a_2.a_3().c(new b_2()).a());
    }

    @O_2
    public Intent getSignInIntent() {
        Context applicationContext = getApplicationContext();
        int mode = resolveApiVariant();
        if (mode == 0) {
            throw null;
        }

        // Example: mode 4 maps to case 3 and p_2.c, mode 3 maps to case 2 and p_2.a, and mode 2
        // falls to the default and p_2.b.
        switch (mode - 1) {
            case 2:
                return p_2.a(applicationContext, getApiOptions());
            case 3:
                return p_2.c(applicationContext, getApiOptions());
            default:
                return p_2.b(applicationContext, getApiOptions());
        }
    }

    @O_2
    public Task<Void> revokeAccess() {
        // The boolean argument is true only for variant 3, and signOut and silentSignIn pass the
        // same flag.
        return w_2.c(p_2.f(asGoogleApiClient(), getApplicationContext(), resolveApiVariant() == 3));
    }

    @O_2
    public Task<GoogleSignInAccount> silentSignIn() {
        return w_2.b(p_2.e(asGoogleApiClient(), getApplicationContext(), getApiOptions(), resolveApiVariant() == 3), resultConverter);
    }

    /**
     * Returns 4 when h_2.k returns 0. Returns 3 when h_2.e returns null and the fallback
     * DynamiteModule lookup is nonzero. Otherwise returns 2. The cache is static, so every client
     * reuses the first answer.
     */
    public final synchronized int resolveApiVariant() {
        int variant = cachedApiVariant;
        if (variant == 1) {
            Context applicationContext = getApplicationContext();
            h_2 availability = h_2.y();
            int isGooglePlayServicesAvailable = availability.k(applicationContext, 12451000);
            if (isGooglePlayServicesAvailable == 0) {
                variant = 4;
                cachedApiVariant = 4;
            } else if (availability.e(applicationContext, isGooglePlayServicesAvailable, null) == null
                    && DynamiteModule.a(applicationContext, "com.google.android.gms.auth.api.fallback") != 0) {
                variant = 3;
                cachedApiVariant = 3;
            } else {
                variant = 2;
                cachedApiVariant = 2;
            }
        }
        return variant;
    }

    @O_2
    public Task<Void> signOut() {
        return w_2.c(p_2.g(asGoogleApiClient(), getApplicationContext(), resolveApiVariant() == 3));
    }
}
