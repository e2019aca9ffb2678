/*
 * Holds a nullable GoogleSignInAccount and a Status in final fields, and implements Result so it
 * can come back from pending sign-in calls. SignInResultConverter reads its account.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Deprecated
public class SignInResult implements Result {

    @Nullable
    public final GoogleSignInAccount account;
    public final Status status;

    public SignInResult(@Nullable GoogleSignInAccount signInAccount, @NonNull Status status) {
        this.account = signInAccount;
        this.status = status;
    }

    @Nullable
    public GoogleSignInAccount getSignInAccount() {
        return this.account;
    }

    /**
     * Depends only on status, so a null account does not make this false.
     */
    public boolean isSuccess() {
        return this.status.isSuccess();
    }

    @Override
    @NonNull
    public Status getStatus() {
        return this.status;
    }
}
