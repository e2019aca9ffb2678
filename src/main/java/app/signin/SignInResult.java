package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.v_2;

import l.O_2;
import l.Q_2;

/**
 * Pairs an account with the status of the sign-in call.
 */
@Deprecated
public class SignInResult implements v_2 {

    @Q_2
    public final GoogleSignInAccount account;
    public final Status status;

    public SignInResult(@Q_2 GoogleSignInAccount signInAccount, @O_2 Status status) {
        this.account = signInAccount;
        this.status = status;
    }

    @Q_2
    public GoogleSignInAccount getSignInAccount() {
        return this.account;
    }

    /**
     * Success comes from the status alone, not from whether an account is set.
     */
    public boolean isSuccess() {
        return this.status.t0();
    }

    @Override
    @O_2
    public Status getStatus() {
        return this.status;
    }
}
