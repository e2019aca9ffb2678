package app.settings.data

import android.content.Context
import app.account.AccountManager
import app.data.repository.UserRepository2
import app.model.AgeVerificationState
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine

class AgeVerificationRepositoryImpl @Inject constructor(
    private val evleraAccountManager: AccountManager,
    private val ageSignalsProvider: AgeSignalsClientFactory,
    @param:ApplicationContext private val context: Context
) : UserRepository2 {
    /**
     * Any failure, including an empty flow, yields an empty string instead of throwing.
     */
    override suspend fun getRegion(): String = runCatching {
        evleraAccountManager.ipBasedLocation().first()
    }.getOrDefault("")

    /**
     * Any thrown error becomes Error, carrying an errorCode only when it is a qd.a_2.
     */
    override suspend fun getAgeVerificationState(): AgeVerificationState = runCatching {
        val client = ageSignalsProvider.createClient()
        val signals = requestAgeSignals(client)
        // Map the user status code of the age signals result
        when (signals.f()) {
            0 -> AgeVerificationState.Verified
            3,
            2 ->
                AgeVerificationState.SupervisorPending

            // Status 1 without an install id is treated like statuses 2 and 3.
            1 -> {
                val installId = signals.e()
                if (installId == null) {
                    AgeVerificationState.SupervisorPending
                } else {
                    AgeVerificationState.Unverified(signals.b())
                }
            }

            4 -> AgeVerificationState.Unknown
            else -> AgeVerificationState.Unverified(signals.b())
        }
    }.getOrElse { throwable ->
        AgeVerificationState.Error((throwable as? qd.a_2)?.errorCode)
    }

    /**
     * Supported only when the check returns exactly 1; any other value means unsupported.
     */
    override fun hasSupervisor(): Boolean =
        Ib.h_2.y().j(context) == 1

    /**
     * Bridges the task callbacks to a suspend call; a failure is rethrown and caught by the
     * caller's runCatching.
     */
    private suspend fun requestAgeSignals(client: qd.b_2): qd.e_2 = suspendCancellableCoroutine { cont ->
        client.a(
            qd.d_2.a().a()
        )
            .addOnSuccessListener { response ->
                cont.resume(response)
            }
            .addOnFailureListener { ex ->
                cont.resumeWithException(ex)
            }
    }
}
