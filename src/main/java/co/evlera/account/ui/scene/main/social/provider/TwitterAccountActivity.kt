/*
 * Runs a Firebase sign-in with the Twitter provider and returns an ID token and display name to
 * the launching activity. The token returned is the Firebase user's own ID token, requested with
 * getIdToken after sign-in succeeds, not a token taken from the provider credential. onCreate
 * attaches to a pending sign-in or starts a new one; onSuccess requests the token, and
 * handleResult turns that task's outcome into a call to returnResult. returnResult signs Firebase
 * out, sets RESULT_OK only for a non-blank token, and finishes, with the same hold transition used
 * on opening and closing.
 */
package co.evlera.account.ui.scene.main.social.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.evlera.account.R
import com.google.firebase.auth.GetTokenResult
import co.evlera.account.extension.showToast
import co.evlera.account.ui.widget.AccountToast
import co.evlera.account.util.Logx
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.OAuthProvider

class TwitterAccountActivity : AppCompatActivity(), OnSuccessListener<AuthResult>, OnFailureListener {

    /**
     * Built with the provider ID only; startSignIn builds a new provider from it on each call.
     */
    private val providerBuilder: OAuthProvider.Builder = OAuthProvider.newBuilder(PROVIDER_ID)

    /**
     * Signs out before returning so only the token leaves this screen; a null or blank token
     * leaves the result unset, which the caller receives as RESULT_CANCELED.
     */
    private fun returnResult(idToken: String?, name: String?) {
        FirebaseAuth.getInstance().signOut()
        if (!idToken.isNullOrBlank()) {
            val resultIntent = Intent()
                    .putExtra(INTENT_EXTRA_DATA_ID_TOKEN, idToken)
                    .putExtra(INTENT_EXTRA_DATA_NAME, name)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        finish()
    }

    private fun startSignIn(auth: FirebaseAuth) {
        auth.startActivityForSignInWithProvider(this, providerBuilder.build())
                .addOnSuccessListener(this)
                .addOnFailureListener(this)
    }

    /**
     * Applying the hold animation after super.finish replaces the default closing transition;
     * onCreate does the same for opening.
     */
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

    override fun onFailure(e: Exception) {
        Logx.e(e)
        showToast(e.message, style = AccountToast.Style.ERROR, targetView = findViewById(android.R.id.content))
        finish()
    }

    override fun onSuccess(authResult: AuthResult) {
        val user: FirebaseUser? = authResult.user
        // Passing false lets Firebase return a cached token unless it has expired; with no user on
        // authResult, no token is requested.
        user?.getIdToken(false)
                ?.addOnCompleteListener { task ->
                    handleResult(this, authResult, task)
                }
    }

    companion object {
        private const val PROVIDER_ID = "twitter.com"
        const val INTENT_EXTRA_DATA_ID_TOKEN = "idToken"
        const val INTENT_EXTRA_DATA_NAME = "name"

        /**
         * Takes the activity explicitly because it lives in the companion; task.result is cast to
         * GetTokenResult because the only caller passes the getIdToken task.
         */
        private fun handleResult(
                activity: TwitterAccountActivity,
                authResult: AuthResult,
                task: Task<*>
        ) {
            if (task.isSuccessful) {
                val idToken: String? = (task.result as GetTokenResult).token
                val user: FirebaseUser? = authResult.user
                activity.returnResult(idToken, user?.displayName)
            } else {
                Logx.e(task.exception)
                activity.showToast(
                        message = task.exception?.message,
                        style = AccountToast.Style.ERROR,
                        targetView = activity.findViewById(android.R.id.content)
                )
                activity.returnResult(null, null)
            }
        }

        @JvmStatic
        fun newInstance(
                context: Context,
        ): Intent = Intent(
                context,
                TwitterAccountActivity::class.java
        )
    }
}
