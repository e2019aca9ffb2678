/*
 * Creates each ViewModel of the account screens from a when over the requested class. Each one
 * that takes a SavedStateHandle gets one built from the creation extras. When the owner is a
 * navigation back stack entry, those extras carry the route arguments, so a ViewModel can decode
 * its WARoute through from().
 */
package co.evlera.account.ui.scene.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import co.evlera.account.ui.component.blockoverseassignin.WABlockOverseasSignInViewModel
import co.evlera.account.ui.scene.main.email.WAEmailEnterViewModel
import co.evlera.account.ui.scene.main.entry.WAEntryViewModel
import co.evlera.account.ui.scene.main.password.WAPasswordViewModel
import co.evlera.account.ui.scene.main.signin.WASignInViewModel
import co.evlera.account.ui.scene.main.signup.WASignUpViewModel
import co.evlera.account.ui.scene.main.signupcomplete.WASignUpCompleteViewModel
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementViewModel
import co.evlera.account.ui.scene.main.timezone.WATimeZoneViewModel
import co.evlera.account.ui.scene.main.timezone.moved.WATimeZoneMovedViewModel
import co.evlera.account.ui.scene.main.webview.WAWebViewViewModel

internal object WAViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The handle is built before the class is matched, so it is created even for the two
        // ViewModels that take no arguments. createSavedStateHandle throws when the extras lack a
        // saved-state owner or a ViewModelStore owner.
        val savedStateHandle = extras.createSavedStateHandle()
        // Classes are compared by equality, so a subclass, or any ViewModel without a branch here,
        // ends in IllegalArgumentException. A new screen's ViewModel needs its own branch. Each
        // unchecked cast matches the class tested on its branch.
        return when (modelClass) {
            WASignUpViewModel::class.java -> WASignUpViewModel(savedStateHandle) as T
            WASignInViewModel::class.java -> WASignInViewModel(savedStateHandle) as T
            WAEntryViewModel::class.java -> WAEntryViewModel(savedStateHandle) as T
            WAEmailEnterViewModel::class.java -> WAEmailEnterViewModel(savedStateHandle) as T
            WATermsAgreementViewModel::class.java -> WATermsAgreementViewModel(savedStateHandle) as T
            WASignUpCompleteViewModel::class.java -> WASignUpCompleteViewModel() as T
            WAPasswordViewModel::class.java -> WAPasswordViewModel(savedStateHandle) as T
            WAWebViewViewModel::class.java -> WAWebViewViewModel(savedStateHandle) as T
            WATimeZoneViewModel::class.java -> WATimeZoneViewModel(savedStateHandle) as T
            WATimeZoneMovedViewModel::class.java -> WATimeZoneMovedViewModel(savedStateHandle) as T
            WABlockOverseasSignInViewModel::class.java -> WABlockOverseasSignInViewModel() as T
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
