package app.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.l_2;
import com.google.android.gms.common.api.o_2;
import com.google.android.gms.common.api.p_2;

import l.O_2;
import l.Q_2;

/**
 * Deprecated sign-in operations; each takes the client to act on. SIGN_IN_ACCOUNT is a fixed key
 * string and must stay as it is.
 */
@Deprecated
public interface GoogleSignInApi {

    @O_2
    public static final String SIGN_IN_ACCOUNT = "signInAccount";

    @O_2
    p_2<Status> revokeAccess(@O_2 l_2 apiClient);

    @O_2
    o_2<SignInResult> silentSignIn(@O_2 l_2 apiClient);

    @O_2
    Intent getSignInIntent(@O_2 l_2 apiClient);

    @Q_2
    SignInResult getSignInResultFromIntent(@O_2 Intent data);

    @O_2
    p_2<Status> signOut(@O_2 l_2 apiClient);
}
