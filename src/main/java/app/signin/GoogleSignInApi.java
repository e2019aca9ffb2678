/*
 * Declares sign-in calls against a GoogleApiClient: building a sign-in Intent, reading a
 * SignInResult back from an Intent, silent sign-in, sign-out and access revocation, with results
 * delivered as pending results.
 */
package app.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Deprecated
public interface GoogleSignInApi {

    @NonNull
    public static final String SIGN_IN_ACCOUNT = "signInAccount";

    @NonNull
    PendingResult<Status> revokeAccess(@NonNull GoogleApiClient apiClient);

    @NonNull
    OptionalPendingResult<SignInResult> silentSignIn(@NonNull GoogleApiClient apiClient);

    @NonNull
    Intent getSignInIntent(@NonNull GoogleApiClient apiClient);

    /**
     * Annotated nullable, so callers must handle a missing result.
     */
    @Nullable
    SignInResult getSignInResultFromIntent(@NonNull Intent data);

    @NonNull
    PendingResult<Status> signOut(@NonNull GoogleApiClient apiClient);
}
