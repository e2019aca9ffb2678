/*
 * Drives a nickname entry screen: it checks typed nicknames, exposes the result as a
 * NicknameState, and then either signals the next sign-up step or saves the nickname to the user
 * profile. Every path goes through verifyCurrentNickname, which settles empty, unchanged and badly
 * formatted input locally and otherwise asks the server whether the text contains bad words.
 * currentNickname and the state flow are shared by all paths, so whichever check ran last decides
 * both. Navigation and suggestions reach the UI as one-shot events on screenEvent, and the
 * analytics calls do nothing until setAnalytics has run.
 */
package co.evlera.account.ui.scene.main.nickname

import androidx.lifecycle.viewModelScope
import co.evlera.account.defines.ErrorCode
import co.evlera.account.defines.NicknameState
import co.evlera.account.defines.SocialType
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.extension.isNicknameFormat
import co.evlera.account.extension.trimSpecial
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.IsBadWordsRequest
import co.evlera.account.repository.entity.request.UpdateProfileRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.util.Logx
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class EnterNicknameViewModel(
    userRepository: UserRepository,
    repository: LocalRepository?,
) : BaseViewModel(userRepository, repository) {
    /**
     * Holds the text exactly as last passed to updateNicknameState; incoming text is trimmed
     * before it is compared with this value to skip repeat checks.
     */
    private var currentNickname: String = ""
    /**
     * Only the text-change check is kept here, so a newer keystroke can cancel an older check that
     * is still running.
     */
    private var verifyJob: Job? = null
    private var analytics: EnterNickNameAnalytics? = null

    /**
     * Starts at UNKNOWN, which turns off the "same as last" shortcut until a first result has been
     * stored.
     */
    private val mutableNicknameState = MutableStateFlow(NicknameState.UNKNOWN)
    val nicknameState: StateFlow<NicknameState> = mutableNicknameState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until the current collectors take the event, and an
     * event emitted while nothing collects is lost.
     */
    private val mutableScreenEvent = MutableSharedFlow<EnterNicknameEvent>()
    val screenEvent: SharedFlow<EnterNicknameEvent> = mutableScreenEvent.asSharedFlow()

    private fun updateNicknameState(nickname: String, state: NicknameState) {
        currentNickname = nickname
        mutableNicknameState.value = state
    }

    /**
     * The local branches each emit exactly one state, while the bad-words branch emits one state
     * per response the repository flow yields. Any failure other than the two nickname error codes
     * is thrown, so every caller must catch.
     */
    private suspend fun verifyCurrentNickname(nickname: String): Flow<NicknameState> = flow {
        if (nickname.isEmpty()) {
            // Empty
            emit(NicknameState.EMPTY)
            return@flow
        }

        val trimNickname = nickname.trimSpecial()
        // For example, once some text has been stored as VALID, the same trimmed text coming in
        // again re-emits VALID without a server request.
        if (mutableNicknameState.value != NicknameState.UNKNOWN &&
            trimNickname == currentNickname
        ) {
            // Same as last
            emit(mutableNicknameState.value)
            return@flow
        }

        if (trimNickname.isNicknameFormat().not()) {
            emit(NicknameState.INVALID)
            return@flow
        }

        userRepository.isBadWords(IsBadWordsRequest(nickName = trimNickname))
            .collect { isBadWords ->
                emit(
                    when (isBadWords) {
                        is NetworkResponse.Success -> {
                            if (isBadWords.body.containsBadWords) {
                                NicknameState.BAD_WORD
                            } else {
                                NicknameState.VALID
                            }
                        }

                        is NetworkResponse.ApiError -> {
                            // Server-side format and bad-word codes become ordinary states; any
                            // other API error is raised as NetworkResponseException.
                            when (isBadWords.errorCodeType) {
                                ErrorCode.NICKNAME_FORMAT_ERROR,
                                -> NicknameState.INVALID

                                ErrorCode.NICKNAME_BADWORD,
                                -> NicknameState.BAD_WORD

                                else -> throw NetworkResponseException(isBadWords)
                            }
                        }

                        is NetworkResponse.NetworkError -> {
                            throw isBadWords.ioException
                        }

                        is NetworkResponse.UnexpectedError -> {
                            // UnexpectedError may carry no throwable, so a RuntimeException is
                            // thrown in its place.
                            throw isBadWords.throwable
                                ?: RuntimeException("Unknown Error : isBadWords")
                        }
                    }
                )
            }
    }

    fun onEnterNickNameView() {
        analytics?.onLoginInputNicknameView()
    }

    fun onNextClick() {
        analytics?.onLoginInputNicknameNextClick()
    }

    fun onTitleBarBackClick() {
        analytics?.onLoginInputNicknameTitleBarBackClick()
    }

    fun onTitleBarCloseClick() {
        analytics?.onLoginInputNicknameTitleBarCloseClick()
    }

    /**
     * The filter stores every verification state, but only VALID reaches collect, which emits
     * SignUpNext with the nickname as typed. A failure goes to handleThrowable and ends the flow
     * without an event.
     */
    fun saveNicknameAndNext(nickname: String) {
        launchDataLoad {
            verifyCurrentNickname(nickname)
                .filter { state ->
                    updateNicknameState(nickname, state)
                    state == NicknameState.VALID
                }
                .catch {
                    handleThrowable(it)
                }
                .collect {
                    mutableScreenEvent.emit(EnterNicknameEvent.SignUpNext(nickname = nickname))
                }
        }
    }

    fun setAnalytics(socialType: SocialType) {
        this.analytics = EnterNickNameAnalytics(socialType)
    }

    /**
     * A non-Success response, or a Success whose body or nickname is null, falls back to
     * ALTERNATIVE_NICKNAME; one event is emitted for each response.
     */
    fun suggestNickname() {
        launchDataLoad {
            userRepository.suggestNickname().collect {
                val suggestNickname = (it as? NetworkResponse.Success)?.body?.nickname
                    ?: ALTERNATIVE_NICKNAME

                mutableScreenEvent.emit(
                    EnterNicknameEvent.OnSuggestNickname(
                        nickname = suggestNickname,
                    )
                )
            }
        }
    }

    /**
     * Uses the same verification as saveNicknameAndNext, then for a VALID state flatMapLatest
     * switches to the profile update.
     */
    fun updateNickname(
        userId: String,
        nickname: String,
    ) {
        launchDataLoad {
            verifyCurrentNickname(nickname)
                .filter { state ->
                    updateNicknameState(nickname, state)
                    state == NicknameState.VALID
                }
                .catch {
                    handleThrowable(it)
                }
                .flatMapLatest {
                    userRepository.updateProfile(
                        userId, UpdateProfileRequest(nickname)
                    )
                }
                .collect {
                    when (it) {
                        is NetworkResponse.Success -> {
                            mutableScreenEvent.emit(
                                EnterNicknameEvent.UpdateNicknameNext(nickname)
                            )
                        }

                        is NetworkResponse.ApiError -> {
                            // Server rejections of the nickname set the state directly and leave
                            // currentNickname unchanged.
                            when (it.errorCodeType) {
                                ErrorCode.NICKNAME_FORMAT_ERROR -> {
                                    mutableNicknameState.value = NicknameState.INVALID
                                }

                                ErrorCode.NICKNAME_BADWORD -> {
                                    mutableNicknameState.value = NicknameState.BAD_WORD
                                }

                                else -> {
                                    handleApiError(it)
                                }
                            }
                        }

                        is NetworkResponse.NetworkError -> {
                            handleThrowable(it.ioException)
                        }

                        is NetworkResponse.UnexpectedError -> {
                            handleThrowable(it.throwable)
                        }
                    }
                }
        }
    }

    fun verifyOnTextChanged(nickname: String) {
        // Cancelling first means a result for earlier text can never overwrite the state, even
        // when this call then returns early.
        verifyJob?.cancel()
        if (nickname.trimSpecial() == currentNickname) {
            return
        }

        // Launched on viewModelScope rather than through launchDataLoad, and failures are only
        // logged, so the state keeps its last value.
        verifyJob = viewModelScope.launch {
            verifyCurrentNickname(nickname)
                .catch {
                    Logx.e(it)
                }
                .collect {
                    updateNicknameState(nickname, it)
                }
        }
    }

    companion object {
        /**
         * Used by suggestNickname when the server gives no suggestion.
         */
        const val ALTERNATIVE_NICKNAME = "NewMember"
    }
}
