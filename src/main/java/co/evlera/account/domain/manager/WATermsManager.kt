package co.evlera.account.domain.manager

import android.content.Intent
import co.evlera.account.AppInfo
import co.evlera.account.core.WAAccountContextProvider
import co.evlera.account.defines.StartDestination
import co.evlera.account.model.WAAgreementType
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.response.TermsResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.scene.main.WAMainActivity
import co.evlera.account.ui.scene.main.termsagreement.WAAgreementTerm
import co.evlera.account.ui.scene.main.termsagreement.mapper.WATermsResponseMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Terms of the account: the terms each agreement screen shows, and the check that runs on every
 * foreground (EvleraService's observer) and opens the updated-terms, ad-terms or time-zone screen
 * when the server asks for it.
 */
internal class WATermsManager(
    private val userRepository: UserRepository,
    private val localRepository: LocalRepository,
) {

    /** The terms of one agreement screen, as the screen's items. */
    fun getTerms(type: WAAgreementType): Flow<NetworkResponse<List<WAAgreementTerm>>> =
        kotlinx.coroutines.flow.flow {
            val response = when (type) {
                WAAgreementType.SignUpEmail, WAAgreementType.SignUpSocial -> userRepository.getTermsSignUp(AppInfo.serviceId)
                WAAgreementType.ServiceConnection -> userRepository.getTermsServiceConnection(AppInfo.serviceId)
                WAAgreementType.UpdatedTerms -> userRepository.getUsersUpdatedTerms(userId())
                WAAgreementType.AdTerms -> userRepository.getUsersAdTerms(userId())
            }.first()
            emit(response.mapBody { WATermsResponseMapper.map(it) })
        }

    /** Whether the screen of this type has any term to show. */
    fun hasTerms(type: WAAgreementType): Flow<Boolean> =
        getTerms(type).map { it is NetworkResponse.Success && it.body.isNotEmpty() }

    /**
     * Asks the server what the signed-in user must update and opens the matching screen: updated
     * terms first, then ad terms, then the time zone. Nothing happens without a signed-in user.
     */
    suspend fun checkUpdatedTerms() {
        val userId = localRepository.getUserStore().userId
        if (userId.isNullOrEmpty()) return
        val response = userRepository.getUpdateRequired(userId).first()
        if (response !is NetworkResponse.Success) return
        val required = response.body
        val context = WAAccountContextProvider.get()
        val timeZone = required.timeZone
        val intent = when {
            required.agreementUpdateRequired -> WAMainActivity.newInstance(
                context, StartDestination.UPDATED_TERMS, isTimeZoneUpdateRequired = timeZone.updateRequired
            )
            required.adAgreementUpdateRequired -> WAMainActivity.newInstance(
                context, StartDestination.AD_TERMS, isTimeZoneUpdateRequired = timeZone.updateRequired
            )
            timeZone.updateRequired && timeZone.original != null -> WAMainActivity.newInstance(
                context,
                timeZone.original.displayName,
                timeZone.original.zoneId,
                timeZone.suggestion?.displayName,
                timeZone.suggestion?.zoneId,
            )
            timeZone.updateRequired -> WAMainActivity.newInstance(context, StartDestination.TIMEZONE)
            else -> return
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private suspend fun userId(): String = localRepository.getUserStore().userId.orEmpty()

    private fun <T, R> NetworkResponse<T>.mapBody(transform: (T) -> R): NetworkResponse<R> = when (this) {
        is NetworkResponse.Success -> NetworkResponse.Success(statusCode, transform(body))
        is NetworkResponse.ApiError -> this
        is NetworkResponse.NetworkError -> this
        is NetworkResponse.UnexpectedError -> this
    }
}
