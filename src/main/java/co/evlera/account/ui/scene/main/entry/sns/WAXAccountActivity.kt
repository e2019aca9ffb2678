/*
 * Runs Firebase's Twitter sign-in in a bare activity and returns the signed-in Firebase user's ID
 * token, the display name and the TWITTER social type as result extras, under the keys that
 * SnsLoginContract reads. onCreate resumes a pending flow or starts a new one. onSuccess then
 * requests the user's ID token, and handleSignInTask builds the result once that task completes.
 * Every path finishes the activity, and only a non-blank token sets RESULT_OK.
 */
package co.evlera.account.ui.scene.main.entry.sns

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import co.evlera.account.defines.SocialType
import co.evlera.account.util.Logx
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.OAuthProvider

internal class WAXAccountActivity : AppCompatActivity(), OnSuccessListener<AuthResult>,
    OnFailureListener {
    private val providerBuilder = OAuthProvider.newBuilder("twitter.com")

    companion object {
        // Declared as a private extension on the activity so that setResult and finish act on the
        // instance whose sign-in produced the token. The display name comes from authResult and is
        // read before signOut clears the Firebase user.
        private fun WAXAccountActivity.handleSignInTask(task: Task<GetTokenResult>, authResult: AuthResult) {
            if (task.isSuccessful) {
                val result = task.result.token
                val userName = authResult.user?.displayName

                FirebaseAuth.getInstance().signOut()
                if (!result.isNullOrBlank()) {
                    setResult(RESULT_OK, Intent().apply {
                        putExtra("idToken", result)
                        putExtra("name", userName)
                        putExtra("socialType", SocialType.TWITTER.name)
                    })
                }

                this@handleSignInTask.finish()
            } else {
                Logx.e(task.exception)
                this@handleSignInTask.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.Black.toArgb()),
            navigationBarStyle = SystemBarStyle.dark(Color.Black.toArgb())
        )
        super.onCreate(savedInstanceState)

        FirebaseAuth.getInstance().run {
            // Resume a sign-in flow that is already in progress
            pendingAuthResult?.let { pending ->
                pending.addOnSuccessListener(this@WAXAccountActivity)
                    .addOnFailureListener(this@WAXAccountActivity)
                return
            }

            startActivityForSignInWithProvider(
                this@WAXAccountActivity,
                providerBuilder.build()
            ).addOnSuccessListener(this@WAXAccountActivity)
                .addOnFailureListener(this@WAXAccountActivity)
        }
    }

    override fun onFailure(e: Exception) {
        Logx.e(e)
        findViewById<View>(android.R.id.content)
        this@WAXAccountActivity.finish()
    }

    override fun onSuccess(authResult: AuthResult) {
        // Without a user there is no token to request, so the activity finishes with no result.
        val user = authResult.user
            ?: return finish()

        // Passing false lets Firebase return its cached ID token and refresh it only once it has
        // expired.
        user.getIdToken(false)?.addOnCompleteListener { task ->
            handleSignInTask(task, authResult)
        }
    }
}
