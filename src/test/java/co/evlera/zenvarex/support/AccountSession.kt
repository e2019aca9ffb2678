package co.evlera.zenvarex.support

import co.evlera.account.EvleraService
import co.evlera.account.support.SoftwareAndroidKeyStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * While the account module's sign-in screens are out of the build: signs in by e-mail on the account
 * server (the stand-in), with the e-mail code when the account asks for one ([sentCode] reads the code
 * the server sent to the address), and stores the tokens where the module keeps its session, as its
 * sign-in screen does. The app then signs in to its backend by its own login ("Login button").
 */
object AccountSession {
    private val server get() = System.getProperty("zenvarex.server").trimEnd('/')

    fun signIn(email: String, password: String, sentCode: (String) -> String?): String {
        var tokens = post("/api/v3/auth/token/by-credentials", "email" to email, "password" to password)
        if (tokens.get("code")?.asInt == -15024) {
            val session = post("/api/v1/auth/otp-sessions", "email" to email).get("otpSessionId").asString
            post("/api/v1/auth/otp", "otpSessionId" to session)
            tokens = post("/api/v1/auth/token/by-credentials-with-otp",
                "email" to email, "password" to password, "otpSessionId" to session, "otpCode" to sentCode(email))
        }
        val access = tokens.get("accessToken")?.asString ?: return "sign-in refused: $tokens"
        runBlocking {
            SoftwareAndroidKeyStore.install()
            EvleraService.localRepository.saveToken(access, tokens.get("refreshToken").asString)
            EvleraService.localRepository.saveUserInformation(me(access).get("userId")?.asString, true)
            EvleraService.initUserStore()
        }
        return "signed in to the account module as $email"
    }

    /** Keeps a session by the stand-in's account token, as the module does after a sign-in. */
    fun signIn(accountToken: String): Unit = runBlocking {
        SoftwareAndroidKeyStore.install()
        EvleraService.localRepository.run {
            saveToken(accountToken, "")
            saveUserInformation(null, true)
        }
        EvleraService.initUserStore()
        // each test starts the module again, and the store's collectors of the earlier starts may still hand on
        // the store as it was before (signed out) for a moment: the session is kept until they have caught up
        repeat(50) { Thread.sleep(20); if (EvleraService.getEvleraToken()?.accessToken != accountToken) EvleraService.initUserStore() }
    }

    private fun me(access: String): JsonObject {
        val request = Request.Builder().url("$server/api/v2/auth/token").header("Authorization", "Bearer $access").build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    private fun post(path: String, vararg fields: Pair<String, String?>): JsonObject {
        val body = JsonObject().apply { fields.forEach { (k, v) -> addProperty(k, v) } }.toString()
        val request = Request.Builder().url(server + path).post(body.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }
}
