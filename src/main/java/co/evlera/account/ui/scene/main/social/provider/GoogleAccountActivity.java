/*
 * Runs a one-shot Google sign-in and returns the resulting ID token to the caller. A caller builds
 * the launch intent with newInstance, passing the server client ID. onCreate checks that ID,
 * builds the sign-in client and, on a fresh start, opens the sign-in screen through
 * activityLauncher. The launcher's callback passes the outcome through handleSignInResult and
 * handleSignInTask to finishWithAccount. That method signs the client out and sets RESULT_OK with
 * the token and display name only when the token is non-blank, then closes the activity.
 */
package co.evlera.account.ui.scene.main.social.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import co.evlera.account.R;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.gms.common.api.ApiException;
import androidx.activity.result.ActivityResultLauncher;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import kotlin.text.StringsKt;
import co.evlera.account.util.Logx;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

public final class GoogleAccountActivity extends AppCompatActivity {

    /**
     * Keys shared with callers: the token and name are read back from the result intent, while the
     * server client ID is the one launch input.
     */
    public static final String INTENT_EXTRA_DATA_ID_TOKEN = "idToken";
    public static final String INTENT_EXTRA_DATA_NAME = "name";
    public static final String INTENT_EXTRA_DATA_SERVER_CLIENT_ID = "serverClientId";
    public static final Companion Companion = new Companion();

    /**
     * Built in onCreate and reused for both launching and signing out; the null checks below guard
     * calls made while it is unset.
     */
    public GoogleSignInClient googleSignInClient;
    /**
     * Registered as a field initializer, since the Activity Result API requires registration
     * before the activity starts; after recreation this same registration receives the pending
     * result.
     */
    public ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleSignInResult(result));

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish() so the override applies to this activity's exit transition.
        overridePendingTransition(R.anim.wa_hold, R.anim.wa_hold);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.wa_hold, R.anim.wa_hold);
        super.onCreate(savedInstanceState);

        String googleAuthId = getIntent().getStringExtra(INTENT_EXTRA_DATA_SERVER_CLIENT_ID);
        // A missing or whitespace-only ID, such as "  ", fails fast with a RuntimeException before
        // any client is built.
        if (googleAuthId == null || StringsKt.isBlank(googleAuthId)) {
            throw new RuntimeException("GoogleAuthId is null or blank");
        }

        createSignInClient(googleAuthId);
        // Only a fresh start opens sign-in; after recreation the earlier sign-in screen is still
        // showing and its result arrives through activityLauncher.
        if (savedInstanceState == null) {
            startSignInIntent();
        }
    }

    public final void createSignInClient(String googleAuthId) {
        // Asks for an ID token bound to the given server client ID, plus the email, on top of the
        // default sign-in scopes.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleAuthId)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    public final void startSignInIntent() {
        GoogleSignInClient client = googleSignInClient;
        if (client != null) {
            Intent intent = client.getSignInIntent();
            if (intent != null) {
                activityLauncher.launch(intent);
            }
        }
    }

    private void handleSignInResult(ActivityResult result) {
        // Any non-OK result, such as the user backing out, closes without setting a result, so the
        // caller receives the default canceled code.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            handleSignInTask(task);
        } else {
            finish();
        }
    }

    public final void handleSignInTask(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                finishWithAccount(account.getIdToken(), account.getDisplayName());
            }
        } catch (ApiException e) {
            // On failure the error is logged and the client signed out, and finishWithAccount with
            // nulls then closes without a result.
            Logx.INSTANCE.e(e);
            GoogleSignInClient client = googleSignInClient;
            if (client != null) {
                client.signOut();
            }
            finishWithAccount(null, null);
        }
    }

    private void finishWithAccount(String idToken, String name) {
        GoogleSignInClient client = googleSignInClient;
        if (client != null) {
            // Signing out after every outcome keeps the signed-in Google account from carrying
            // over to the next launch.
            client.signOut();
        }
        // Only a non-blank token produces RESULT_OK; the name may be null and is passed through
        // unchanged.
        if (idToken != null && !StringsKt.isBlank(idToken)) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(INTENT_EXTRA_DATA_ID_TOKEN, idToken).putExtra(INTENT_EXTRA_DATA_NAME, name));
        }
        finish();
    }

    /**
     * Builds the launch intent carrying serverClientId, which onCreate requires to be non-blank.
     */
    public static Intent newInstance(Context context, String serverClientId) {
        return Companion.newInstance(context, serverClientId);
    }

    /**
     * Holds the intent factory; the static Companion field is the only instance created here.
     */
    public static final class Companion {

        public Intent newInstance(Context context, String serverClientId) {
            return new Intent(context, GoogleAccountActivity.class)
                    .putExtra(INTENT_EXTRA_DATA_SERVER_CLIENT_ID, serverClientId);
        }
    }

}
