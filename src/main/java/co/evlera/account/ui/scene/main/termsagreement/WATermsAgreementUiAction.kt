/*
 * Supplies two implementations of the terms agreement screen's action contract: a do-nothing
 * object and a composable that forwards each action to WATermsAgreementViewModel. The forwarding
 * object is built once per view model through remember. Only the decline-all confirmation also
 * receives the Android Context read from the composition.
 */
package co.evlera.account.ui.scene.main.termsagreement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import co.evlera.account.ui.scene.main.termsagreement.WAAgreementTerm.WAGroupTermsTitle

/**
 * No-op implementation of [WATermsAgreementUiAction].
 */
val fakeWATermsAgreementUiAction =
    object : WATermsAgreementUiAction {
        // Every override has an empty body, so any callback invoked on this object returns without
        // effect.
        override fun onBack() {}

        override fun onClose() {}

        override fun onAcceptTerms() {}

        override fun onGroupTermDropdown(target: WAGroupTermsTitle) {}

        override fun onToggleTermChecked(
            target: WAAgreementTerm,
            checked: Boolean,
        ) {}

        override fun onTermsDetailClicked(
            title: String,
            url: String,
            documentId: String,
        ) {}

        override fun onTermsMoreClicked(
            title: String,
            url: String,
        ) {}

        override fun onTermsAgreementConfirmed() {}

        override fun onSignUp() {}

        override fun onToggleAllChecked() {}

        override fun onDeclineAllTerms() {}

        override fun onDeclineAllConfirmed() {}

        override fun onDeclineAllCanceled() {}
    }

/**
 * Binds the view-model callbacks to the screen contract.
 */
@Composable
internal fun rememberWATermsAgreementUiAction(viewModel: WATermsAgreementViewModel): WATermsAgreementUiAction {
    // LocalContext can only be read inside a composable, so the context is captured here for later
    // use in the non-composable onDeclineAllConfirmed.
    val context = LocalContext.current

    // Keyed on viewModel alone, so recompositions get the same object back, and a new one is built
    // only when a different view model is passed.
    return remember(viewModel) {
        object : WATermsAgreementUiAction {
            override fun onBack() = viewModel.onBack()

            override fun onClose() = viewModel.onClose()

            override fun onAcceptTerms() = viewModel.onAcceptTerms()

            /**
             * Several callback names differ from the view-model methods they call. The dropdown
             * toggles the group's fold state, a row toggle calls updateTermState, and the
             * all-checked toggle calls toggleAllChecked.
             */
            override fun onGroupTermDropdown(target: WAGroupTermsTitle) = viewModel.toggleGroupTermFoldState(target)

            override fun onToggleTermChecked(
                target: WAAgreementTerm,
                checked: Boolean,
            ) = viewModel.updateTermState(target, checked)

            override fun onTermsDetailClicked(
                title: String,
                url: String,
                documentId: String,
            ) = viewModel.onTermsDetailClicked(title, url, documentId)

            override fun onTermsMoreClicked(
                title: String,
                url: String,
            ) = viewModel.onTermsMoreClicked(title, url)

            override fun onTermsAgreementConfirmed() = viewModel.onTermsAgreementConfirmed()

            override fun onSignUp() = viewModel.onSignUp()

            override fun onToggleAllChecked() = viewModel.toggleAllChecked()

            override fun onDeclineAllTerms() = viewModel.onDeclineAllTerms()

            override fun onDeclineAllConfirmed() = viewModel.onDeclineAllConfirmed(context)

            override fun onDeclineAllCanceled() = viewModel.onDeclineAllCanceled()
        }
    }
}
