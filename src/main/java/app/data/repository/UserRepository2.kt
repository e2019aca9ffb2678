package app.data.repository

import app.model.AgeVerificationState

/** The age check's sources (the Kotlin form of the decompiled UserRepository2.java). */
interface UserRepository2 {
    fun hasSupervisor(): Boolean
    suspend fun getRegion(): String
    suspend fun getAgeVerificationState(): AgeVerificationState
}
