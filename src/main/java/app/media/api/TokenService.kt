package app.media.api

import age.verification.Result

/** Saves a web page's photo to the gallery: a data URL ([requestToken]) or a file address ([revokeToken]). */
interface TokenService {
    suspend fun requestToken(auth: String): Result<Unit>

    suspend fun revokeToken(auth: String): Result<Unit>
}
