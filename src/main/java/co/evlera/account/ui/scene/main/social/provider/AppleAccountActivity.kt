/*
 * Runs a Firebase sign-in with the Apple provider and hands the provider's ID token and the user's
 * display name back to the activity that launched it. onCreate either attaches to a sign-in
 * already pending in FirebaseAuth or starts a new one, with the activity itself as success and
 * failure listener. onSuccess takes the token from the OAuth credential and passes it to
 * returnResult, which signs Firebase out, sets RESULT_OK only for a non-blank token, and finishes.
 * Callers build the launch intent with newInstance and read the extras under the companion's keys.
 */
package co.evlera.account.ui.scene.main.social.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.evlera.account.R
import co.evlera.account.extension.showToast
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.util.Logx
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider

class AppleAccountActivity : AppCompatActivity(), OnSuccessListener<AuthResult>, OnFailureListener {

    /**
     * Asks for the email and name scopes; startSignIn builds a fresh provider from this builder on
     * each call.
     */
    private val providerBuilder: OAuthProvider.Builder = OAuthProvider.newBuilder(PROVIDER_ID).apply {
        val scopes = listOf("email", "name")
        setScopes(scopes)
    }

    /**
     * Without a non-blank token no result is set, so the caller sees the default RESULT_CANCELED;
     * signing out first means no Firebase session outlives this screen, only the returned token.
     */
    fun returnResult(idToken: String?, name: String?) {
        FirebaseAuth.getInstance().signOut()
        if (!idToken.isNullOrBlank()) {
            val resultIntent = Intent()
                    .putExtra(INTENT_EXTRA_DATA_ID_TOKEN, idToken)
                    .putExtra(INTENT_EXTRA_DATA_NAME, name)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        finish()
    }

    fun startSignIn(auth: FirebaseAuth) {
        auth.startActivityForSignInWithProvider(this, providerBuilder.build())
                .addOnSuccessListener(this)
                .addOnFailureListener(this)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
                R.anim.wa_hold,
                R.anim.wa_hold
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(
                R.anim.wa_hold,
                R.anim.wa_hold
        )
        super.onCreate(savedInstanceState)

        // A non-null pendingAuthResult means an earlier provider flow is still running, so
        // listeners attach to it instead of launching a second flow.
        FirebaseAuth.getInstance().let { auth ->
            val pendingResultTask: Task<AuthResult>? = auth.pendingAuthResult
            if (pendingResultTask != null) {
                pendingResultTask.addOnSuccessListener(this)
                        ?.addOnFailureListener(this)
                        ?: startSignIn(auth)
            } else {
                startSignIn(auth)
            }
        }
    }

    /**
     * Finishes after the error toast without setting a result, so the caller gets RESULT_CANCELED.
     */
    override fun onFailure(e: Exception) {
        Logx.e(e)
        showToast(e.message, style = AccountToast.Style.ERROR, targetView = findViewById(android.R.id.content))
        finish()
    }

    override fun onSuccess(authResult: AuthResult) {
        val credential: AuthCredential? = authResult.credential
        // A null credential, or one that is not an OAuthCredential, yields a null token.
        val credentialIdToken = if (credential is OAuthCredential) credential.idToken else null
        Logx.xi("Apple credentialIdToken received = ${credentialIdToken != null}")
        // The null-token path still goes through returnResult so Firebase is signed out before the
        // activity closes.
        if (credentialIdToken == null) {
            Logx.e("Apple 인증 실패 : IdToken is NULL")
            returnResult(null, null)
            return
        }

        val user: FirebaseUser? = authResult.user
        returnResult(credentialIdToken, user?.displayName)
    }

    companion object {
        private const val PROVIDER_ID = "apple.com"
        const val INTENT_EXTRA_DATA_ID_TOKEN = "idToken"
        const val INTENT_EXTRA_DATA_NAME = "name"

        @JvmStatic
        fun newInstance(
                context: Context,
        ): Intent = Intent(
                context,
                AppleAccountActivity::class.java
        )
    }
}
