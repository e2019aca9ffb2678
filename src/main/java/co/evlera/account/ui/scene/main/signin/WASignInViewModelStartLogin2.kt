/*
 * Hands a token response to the view model's save-user-info use case and returns that use case's
 * flow unchanged.
 */
package co.evlera.account.ui.scene.main.signin

import co.evlera.account.domain.usecase.WASaveUserInfoData
import co.evlera.account.domain.usecase.WASaveUserInfoParameters
import co.evlera.account.repository.entity.response.TokenResponse
import kotlinx.coroutines.flow.Flow

internal class WASignInViewModelStartLogin2(
    private val viewModel: WASignInViewModel,
) {
    /**
     * Only the access and refresh tokens go into the use case parameters.
     */
    suspend operator fun invoke(response: TokenResponse): Flow<WASaveUserInfoData> = viewModel.saveUserInfoUseCase(
        WASaveUserInfoParameters(
            accessToken = response.accessToken,
            refreshToken = response.refreshToken,
        ),
    )
}
