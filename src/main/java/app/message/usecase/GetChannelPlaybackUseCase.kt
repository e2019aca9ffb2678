/*
 * Gets a string token for one playback in a channel. The caller puts both ids into Params, and
 * invoke reads them back through the getters to call the injected API's fetchToken, returning its
 * Result untouched.
 */
package app.message.usecase

import age.verification.Result
import api.service.AgeVerificationApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetChannelPlaybackUseCase @Inject constructor(
    private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<GetChannelPlaybackUseCase.Params, Result<String>>() {

    override suspend fun invoke(
        params: Params
    ): Result<String> {
        return userMessageRepository.fetchToken(
            channelId = params.getChannelKey(),
            playbackId = params.getPlaybackKey()
        )
    }

    data class Params(
        val channelId: String,
        val playbackId: String
    ) {
        /**
         * The getters return the constructor values unchanged, the same as the data class
         * properties.
         */
        fun getChannelKey(): String {
            return channelId
        }

        fun getPlaybackKey(): String {
            return playbackId
        }

        /**
         * This prints the same text as the data class's generated toString.
         */
        override fun toString(): String {
            return "Params(channelId=$channelId, playbackId=$playbackId)"
        }
    }
}
