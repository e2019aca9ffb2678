package app.data.repository

import app.model.AgeVerificationState

/** What the start-up age check asks of the device and the account (the Kotlin form of UserRepository2.java). */
interface UserRepository2 {
    suspend fun getAgeVerificationState(): AgeVerificationState

    /** The user's region by IP, e.g. "US-TX"; empty when unknown. */
    suspend fun getRegion(): String

    suspend fun hasSupervisor(): Boolean

    fun isAgeVerificationSupported(): Boolean
}
