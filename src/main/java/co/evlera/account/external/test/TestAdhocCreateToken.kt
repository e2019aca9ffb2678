/*
 * Creates an ad hoc token on the QA server and stores it locally. init(context) must run before
 * createToken, because createToken reads two lateinit fields that are only set in init.
 * createToken unwraps the NetworkResponse and rethrows any failure, then saves the access and
 * refresh tokens before returning the body.
 */
package co.evlera.account.external.test

import android.content.Context
import co.evlera.account.AppInfo
import co.evlera.account.defines.EvleraAccountServer
import co.evlera.account.extension.dataStore
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import java.net.UnknownServiceException

@Suppress("unused")
internal object TestAdhocCreateToken {
    private lateinit var localRepository: LocalRepository
    private lateinit var repository: TestAdhocRepository

    suspend fun createToken(
        email: String,
        accessTokenTtl: Long,
        refreshTokenTtl: Long,
        platform: String = "SDK",
        policy: String = "USE_V2",
        serviceId: String = "evlera"
    ): AdhocTokenResponse {
        // On any server other than QA this throws before a request is sent.
        val token =  if (AppInfo.evleraAccountServer == EvleraAccountServer.QA) {
            AdhocTokenBody(accessTokenTtl, refreshTokenTtl, email, platform, policy, serviceId)
                .let { body ->
                    val response = repository.createToken(body)
                    when (response) {
                        is NetworkResponse.Success -> response
                        is NetworkResponse.ApiError -> throw response.exception
                        is NetworkResponse.NetworkError -> throw response.ioException
                        is NetworkResponse.UnexpectedError -> throw response.throwable ?: UnknownServiceException()
                    }
                }
        } else {
            throw RuntimeException("TestAdhocCreateToken does support QA Phase only.")
        }

        token.body.accessToken
        // Tokens are saved only after a Success, so a failed request leaves the stored tokens
        // unchanged.
        localRepository.saveToken(token.body.accessToken, token.body.refreshToken)
        return token.body
    }

    fun init(context: Context) {
        repository = TestAdhocRepository()
        localRepository = LocalRepositoryImpl(context.dataStore)
    }
}
