/*
 * Answers age-verification questions by asking the Play age signals service and mapping its reply.
 * getAgeVerificationState and hasSupervisor each build a fresh client through the injected factory
 * and pass it to requestAgeSignals, which turns the task's success and failure callbacks into a
 * suspending call. Every query here swallows failures: the region falls back to an empty string,
 * the state to Error, and the supervisor check to false.
 */
package app.settings.data

import android.content.Context
import app.account.EvleraAccountManager as AccountManager
import app.data.repository.UserRepository2
import app.model.AgeVerificationState
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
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
     * If the location flow throws, or ends without emitting, first() fails and the empty string is
     * returned.
     */
    override suspend fun getRegion(): String = runCatching {
        evleraAccountManager.ipBasedLocation().first()
    }.getOrDefault("")

    /**
     * Any thrown error becomes Error, carrying an errorCode only when it is an AgeSignalsException.
     */
    override suspend fun getAgeVerificationState(): AgeVerificationState = runCatching {
        val client = ageSignalsProvider.createClient()
        val signals = requestAgeSignals(client)
        // Map the user status code of the age signals result
        when (signals.userStatus()) {
            0 -> AgeVerificationState.Verified
            3,
            2 ->
                AgeVerificationState.SupervisorPending

            // Status 1 yields an age only when an install id is present; without one it is treated
            // like statuses 2 and 3.
            1 -> {
                val installId = signals.installId()
                if (installId == null) {
                    AgeVerificationState.SupervisorPending
                } else {
                    AgeVerificationState.AgeKnown(signals.ageUpper())
                }
            }

            4 -> AgeVerificationState.Unknown
            else -> AgeVerificationState.AgeKnown(signals.ageUpper())
        }
    }.getOrElse { throwable ->
        AgeVerificationState.Error((throwable as? AgeSignalsException)?.errorCode)
    }

    /**
     * A supervised account (statuses 1 to 3) has a supervisor; when the store cannot be asked,
     * none is known.
     */
    override suspend fun hasSupervisor(): Boolean = runCatching {
        requestAgeSignals(ageSignalsProvider.createClient()).userStatus() in 1..3
    }.getOrDefault(false)

    override fun isAgeVerificationSupported(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 1

    /**
     * A default request with no extra options is sent, and the coroutine resumes with the result
     * or throws the task's exception.
     */
    private suspend fun requestAgeSignals(client: AgeSignalsManager): AgeSignalsResult = suspendCancellableCoroutine { cont ->
        client.checkAgeSignals(
            AgeSignalsRequest.builder().build()
        )
            .addOnSuccessListener { response ->
                cont.resume(response)
            }
            .addOnFailureListener { ex ->
                cont.resumeWithException(ex)
            }
    }
}
