/*
 * Fetches the user's updated terms and then their ad terms, in that order, and joins both lists
 * before building one state. The first request that fails ends the flow with an Error, carrying a
 * network kind for NetworkError and an API kind for ApiError or UnexpectedError. The exception is
 * kept only for ApiError.
 */
package co.evlera.account.ui.scene.updatedterms

import co.evlera.account.dto.AgreementItem
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.response.TermResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * The terms the user still has to answer, as the updated-terms screen's state: the updated terms,
 * then the ad terms not answered yet. Emits one state: Success (nothing checked yet) or Error.
 */
internal class GetUpdateTermsUiStateUseCase(
    private val userRepository: UserRepository,
    private val userId: String,
) {
    operator fun invoke(): Flow<UpdatedTermsUiState> = flow {
        val terms = mutableListOf<TermResponse>()
        // listOf calls both repository methods before either flow is collected. first() then takes
        // a single response from each, one after the other.
        for (request in listOf(userRepository.getUsersUpdatedTerms(userId), userRepository.getUsersAdTerms(userId))) {
            // The when covers all four response types without an else, so a new subtype would stop
            // this from compiling.
            when (val response = request.first()) {
                is NetworkResponse.Success -> terms += response.body.terms.orEmpty()
                is NetworkResponse.ApiError ->
                    return@flow emit(UpdatedTermsUiState.Error(UpdatedTermsError.ApiError.INSTANCE, response.exception, true))
                is NetworkResponse.UnexpectedError ->
                    return@flow emit(UpdatedTermsUiState.Error(UpdatedTermsError.ApiError.INSTANCE, null, true))
                is NetworkResponse.NetworkError ->
                    return@flow emit(UpdatedTermsUiState.Error(UpdatedTermsError.NetworkError.INSTANCE, null, true))
            }
        }
        // Updated terms come before ad terms in the list AgreementItem.from receives.
        val agreements = AgreementItem.from(terms)
        // An empty list also counts as all optional, since none() holds for no items.
        val allOptional = agreements.none { it.required }
        // With only optional terms, one agreed term is enough: two optional terms with none agreed
        // gives false, and one agreed gives true. Otherwise every required term must be agreed,
        // and optional ones are ignored.
        emit(
            UpdatedTermsUiState.Success(
                isAllOptionalTerms = allOptional,
                agreements = agreements,
                allTermsChecked = agreements.all { it.agreed },
                requiredTermsAllChecked = if (allOptional) agreements.any { it.agreed } else agreements.none { it.required && !it.agreed },
            )
        )
    }
}
