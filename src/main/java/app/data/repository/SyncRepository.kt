package app.data.repository

import age.verification.Result

/**
 * Signs the user in to and out of the backend with the push token's type and value (the Kotlin form
 * of the decompiled SyncRepository.java).
 */
interface SyncRepository {
    suspend fun logout(tokenType: String, deviceToken: String): Result<Unit>
    suspend fun login(tokenType: String, deviceToken: String): Result<Unit>
}
