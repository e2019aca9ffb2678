/*
 * Saves the user's confirmation of permissions and then moves on to login. The confirm action
 * hands the save use case and a setOnNext block to the base view model's execute helper, on the
 * injected Default dispatcher. That block is the only place navigation happens.
 */
package co.evlera.zenvarex.feature.onboarding.permission

import app.config.usecase.SaveConfirmPermissionsUseCase
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject
import navigation.session.BaseNavigator
import onboarding.LoginDestination
import onboarding.OnboardingNavOptions

@HiltViewModel
class ConfirmPermissionsViewModel @Inject constructor(
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    zenvarexStateManagement: BaseNavigator,
    private val saveConfirmPermissionsUseCase: SaveConfirmPermissionsUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Saves the permission confirmation, then moves on to the login step, leaving nothing to go
     * back to.
     */
    fun savePermissions() {
        // NoParams because the save takes no input.
        execute(useCase = saveConfirmPermissionsUseCase, dispatcher = dispatcher, params = NoParams) {
            setOnNext {
                // Passing clearBackStack = true means back cannot return to this screen once login
                // opens.
                tryNavigateTo(route = LoginDestination(), navOptions = OnboardingNavOptions.create(), clearBackStack = true)
            }
        }
    }

    /**
     * This is an alias for savePermissions, so either entry point saves before it navigates.
     */
    fun confirm() = savePermissions()
}
