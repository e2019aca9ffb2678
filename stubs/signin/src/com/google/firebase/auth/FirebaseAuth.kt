// Stand-in for Firebase Authentication's OAuth providers (firebase-auth, not served by the
// registry), used for Apple ("apple.com") and X ("twitter.com") sign-in: the provider sign-in
// answers at once with the account of stubs.signin.SignInStandIn, or fails when it is cancelled.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import stubs.signin.SignInStandIn

open class AuthCredential(val provider: String)

class OAuthCredential(provider: String, val idToken: String?) : AuthCredential(provider)

class GetTokenResult(val token: String?)

class FirebaseUser(val displayName: String?, val email: String?, private val idToken: String) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult(idToken))
}

class AuthResult(val credential: AuthCredential?, val user: FirebaseUser?)

class FirebaseAuthException(message: String) : Exception(message)

class OAuthProvider private constructor(val providerId: String) {
    class Builder(private val providerId: String) {
        fun setScopes(scopes: List<String>) = this
        fun build() = OAuthProvider(providerId)
    }

    companion object {
        @JvmStatic fun newBuilder(providerId: String) = Builder(providerId)
    }
}

class FirebaseAuth private constructor() {
    /** No sign-in is left pending between activities here. */
    val pendingAuthResult: Task<AuthResult>? get() = null

    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> {
        val name = if (provider.providerId == "twitter.com") "x" else provider.providerId.substringBefore('.')
        val account = SignInStandIn.signIn(name)
            ?: return Tasks.forException(FirebaseAuthException("The sign-in was cancelled."))
        val user = FirebaseUser(account.name, account.email, account.idToken)
        return Tasks.forResult(AuthResult(OAuthCredential(provider.providerId, account.idToken), user))
    }

    fun signOut() = Unit

    companion object {
        private val instance = FirebaseAuth()
        @JvmStatic fun getInstance() = instance
    }
}
