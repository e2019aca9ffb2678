/*
 * Runs Firebase's Apple sign-in in a bare activity and returns the Apple ID token, the display
 * name and the APPLE social type to the caller as result extras, under the keys that
 * SnsLoginContract reads. onCreate either resumes a pending flow or starts a new one, and both
 * paths report to this activity's onSuccess and onFailure. Every outcome finishes the activity,
 * but only a non-blank token sets RESULT_OK, so failures reach the caller as a cancelled result.
 */
package co.evlera.account.ui.scene.main.entry.sns

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import co.evlera.account.defines.SocialType
import co.evlera.account.util.Logx
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider

internal class WAAppleAccountActivity : AppCompatActivity(), OnSuccessListener<AuthResult>,
    OnFailureListener {

    companion object

    private val providerBuilder: OAuthProvider.Builder = OAuthProvider.newBuilder("apple.com").apply {
        setScopes(mutableListOf("email", "name"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.Black.toArgb()),
            navigationBarStyle = SystemBarStyle.dark(Color.Black.toArgb())
        )
        super.onCreate(savedInstanceState)

        // A flow started before the activity was recreated is still pending in Firebase, and
        // attaching to it avoids launching a second provider screen.
        val auth = FirebaseAuth.getInstance()
        // Resume a sign-in flow that is already in progress
        auth.pendingAuthResult?.let { pending ->
            pending.addOnSuccessListener(this)
                .addOnFailureListener(this)
            return
        }

        auth.startActivityForSignInWithProvider(this, providerBuilder.build())
            .addOnSuccessListener(this)
            .addOnFailureListener(this)
    }

    override fun onFailure(e: Exception) {
        Logx.e(e)
        this@WAAppleAccountActivity.finish()
    }

    override fun onSuccess(authResult: AuthResult) {
        val credentialIdToken = (authResult.credential as? OAuthCredential)?.idToken
        Logx.xi("Apple credentialIdToken is null = ${credentialIdToken == null}")

        credentialIdToken ?: run {
            Logx.e("Apple 인증 실패 : IdToken is NULL")
            this@WAAppleAccountActivity.finish()
            return
        }

        val userName = authResult.user?.displayName
        // The display name is read before this point, and signing out leaves no Firebase user
        // behind, since the caller only needs the token.
        FirebaseAuth.getInstance().signOut()

        if (!credentialIdToken.isNullOrBlank()) {
            setResult(RESULT_OK, Intent().apply {
                putExtra("idToken", credentialIdToken)
                putExtra("name", userName)
                putExtra("socialType", SocialType.APPLE.name)
            })
        }
        this@WAAppleAccountActivity.finish()
    }
}
