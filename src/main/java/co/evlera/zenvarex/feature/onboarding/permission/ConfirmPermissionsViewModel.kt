package co.evlera.zenvarex.feature.onboarding.permission

import permissions.SaveConfirmPermissionsUseCase
import base.BaseViewModel
import execution.ExecuteOnce
import dispatchers.AppDispatchers
import dispatchers.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject
import navigation.AppNavigator
import destinations.Routes
import destinations.Tracking

@HiltViewModel
class ConfirmPermissionsViewModel @Inject constructor(
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val saveConfirmPermissionsUseCase: SaveConfirmPermissionsUseCase,
) : BaseViewModel(appNavigator = appNavigator) {

    /**
     * Saves the permission confirmation with a fixed ExecuteOnce.Once input, then navigates to
     * Routes for Tracking.SCREEN with isPopUp set.
     */
    fun savePermissions() {
        execute(useCase = saveConfirmPermissionsUseCase, dispatcher = dispatcher, input = ExecuteOnce.Once) {
            appNavigator.navigate(destination = Routes(), screen = Tracking.SCREEN, isPopUp = true)
        }
    }
}
