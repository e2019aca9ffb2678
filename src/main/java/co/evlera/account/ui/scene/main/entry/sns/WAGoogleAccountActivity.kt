/*
 * Gets a Google ID token through the Google Sign-In client and returns it, with the display name
 * and the GOOGLE social type, as result extras under the keys that SnsLoginContract reads.
 * onCreate records whether the activity is being restored. businessLogic then builds the client
 * from the serverClientId extra and launches the account chooser through the launcher, whose
 * callback runs handleSignInResult. Only a non-blank token sets RESULT_OK, and every other outcome
 * finishes with the default cancelled result.
 */
package co.evlera.account.ui.scene.main.entry.sns

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import co.evlera.account.defines.SocialType
import co.evlera.account.util.Logx
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

internal class WAGoogleAccountActivity : AppCompatActivity() {
    private var googleSignInClient: GoogleSignInClient? = null
    private var isRestored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.Black.toArgb()),
            navigationBarStyle = SystemBarStyle.dark(Color.Black.toArgb())
        )
        super.onCreate(savedInstanceState)
        isRestored = savedInstanceState != null
        businessLogic()
    }

    private fun businessLogic() {
        val serverClientId = intent.getStringExtra("serverClientId")

        // A missing or blank id throws here and crashes the activity. SnsLoginContract adds this
        // extra only for GOOGLE, and it is an empty string by default.
        if (serverClientId == null || serverClientId.isBlank()) {
            throw RuntimeException("GoogleAuthId is null or blank")
        }

        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(serverClientId)
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)

        // A recreated activity keeps its pending chooser, so the intent is launched only once.
        if (!isRestored) {
            googleSignInClient?.signInIntent?.let { signInIntent ->
                launchSignInIntent.launch(signInIntent)
            }
        }
    }

    /**
     * Registered as a property initializer so that it exists before the activity is started, as
     * registerForActivityResult requires. On recreation, the new registration receives the pending
     * result.
     */
    private val launchSignInIntent = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleSignInResult(result = result)
    }

    private fun handleSignInResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            try {
                // getResult rethrows a failed sign-in as ApiException, which is handled below by
                // logging and finishing without a result.
                val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(
                    ApiException::class.java
                )

                account?.let { googleAccount ->
                    val idToken = googleAccount.idToken
                    val userName = googleAccount.displayName

                    // The token and name have already been read, so signing the client out does
                    // not change the result returned.
                    googleSignInClient?.signOut()

                    if (!idToken.isNullOrBlank()) {
                        setResult(RESULT_OK, Intent().apply {
                            putExtra("idToken", idToken)
                            putExtra("name", userName)
                            putExtra("socialType", SocialType.GOOGLE.name)
                        })
                    }

                    this@WAGoogleAccountActivity.finish()
                }

            } catch (e: ApiException) {
                Logx.e(e)
                googleSignInClient?.signOut()
                googleSignInClient?.signOut()
                this@WAGoogleAccountActivity.finish()
            }
        } else {
            this@WAGoogleAccountActivity.finish()
        }
    }
}
