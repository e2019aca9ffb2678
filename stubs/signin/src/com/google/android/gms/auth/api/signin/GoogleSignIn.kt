// Stand-in for Google Sign-In (a sign-in service: the served play-services-auth signs in at Google's servers): the sign-in
// intent carries no UI; its result gives the account of stubs.signin.SignInStandIn.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import stubs.signin.SignInStandIn

class GoogleSignInOptions private constructor(val serverClientId: String?) {
    class Builder(@Suppress("UNUSED_PARAMETER") options: GoogleSignInOptions) {
        private var serverClientId: String? = null
        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }
        fun requestEmail() = this
        fun build() = GoogleSignInOptions(serverClientId)
    }

    companion object {
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
    }
}

class GoogleSignInAccount(val idToken: String?, val displayName: String?, val email: String?)

class GoogleSignInClient internal constructor(private val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent(ACTION_SIGN_IN).putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId)

    fun signOut(): Task<Void?> = Tasks.forResult(null)

    internal companion object {
        const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
        const val EXTRA_SERVER_CLIENT_ID = "serverClientId"
    }
}

object GoogleSignIn {
    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)

    /** The result of the sign-in intent: the stand-in's account, or a cancelled sign-in. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val account = data?.let { SignInStandIn.signIn("google") }
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
        return Tasks.forResult(GoogleSignInAccount(account.idToken, account.name, account.email))
    }
}
