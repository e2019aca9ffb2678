/*
 * Factory that builds BridgeViewModel for a ViewModelProvider and rejects any other class.
 */
package co.evlera.account.external

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository

internal class BridgeViewModelFactory(
    private val userRepository: UserRepository,
    private val localRepository: LocalRepository?
) :
    ViewModelProvider.Factory {

    /**
     * isAssignableFrom also accepts a supertype of BridgeViewModel; only userRepository is
     * forwarded, so the view model's localRepository comes from its default value.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BridgeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BridgeViewModel(
                userRepository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
