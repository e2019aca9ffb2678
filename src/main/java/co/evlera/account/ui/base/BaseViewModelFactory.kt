/*
 * Builds the configured view model class by reflection, passing both repositories to its
 * constructor.
 */
package co.evlera.account.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository

internal class BaseViewModelFactory(
    private val viewModelClass: Class<*>,
    private val userRepository: UserRepository,
    private val localRepository: LocalRepository?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts only the configured class or a supertype, so the unchecked cast below holds.
        if (!modelClass.isAssignableFrom(viewModelClass)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        // Requires a public (UserRepository, LocalRepository) constructor, or getConstructor
        // throws NoSuchMethodException.
        val constructor = viewModelClass.getConstructor(
            UserRepository::class.java,
            LocalRepository::class.java,
        )
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(userRepository, localRepository) as T
    }
}
