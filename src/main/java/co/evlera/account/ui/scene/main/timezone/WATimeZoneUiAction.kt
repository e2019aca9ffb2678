/*
 * Lists the actions the time zone screen can trigger and binds each to the view model, so the
 * screen calls an interface and not the view model. The bound object is rebuilt only for a
 * different view model. A do-nothing instance stands in where no view model exists.
 */
package co.evlera.account.ui.scene.main.timezone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

@Stable
interface WATimeZoneUiAction {

    fun onBack()

    fun onClose()

    fun onNext()

    fun toggleBlockOverseasSignin()

    fun onTimeZoneDropDown()

    // Close confirmation dialog
    fun showCloseConfirmationDialog()

    fun cancelClosing()

    fun onCloseConfirmationDialogDismiss()

}

@Composable
internal fun rememberWATimeZoneUiAction(viewModel: WATimeZoneViewModel): WATimeZoneUiAction {
    // Keyed on viewModel, so recomposition reuses one object for each view model.
    return remember(viewModel) {
        object : WATimeZoneUiAction {
            override fun onBack() = viewModel.onBack()
            override fun onClose() = viewModel.onClose()
            override fun onNext() = viewModel.onNext()
            override fun toggleBlockOverseasSignin() = viewModel.toggleBlockOverseasSignin()
            /**
             * A tap on the dropdown maps to showing the time zone picker bottom sheet.
             */
            override fun onTimeZoneDropDown() = viewModel.showTimeZonePickerBottomSheet()

            override fun showCloseConfirmationDialog() =
                viewModel.showCloseConfirmationDialog()

            /**
             * Cancelling and dismissing the dialog call the same setter with false, so they behave
             * alike.
             */
            override fun cancelClosing() =
                viewModel.setTimeZoneCloseConfirmationDialogVisible(false)

            override fun onCloseConfirmationDialogDismiss() =
                viewModel.setTimeZoneCloseConfirmationDialogVisible(false)
        }
    }
}



/**
 * Every method is a no-op, for places that need the interface but no behaviour.
 */
val fakeWATimeZoneUiAction = object : WATimeZoneUiAction {
    override fun onBack() {}
    override fun onClose() {}
    override fun onNext() {}
    override fun toggleBlockOverseasSignin() {}
    override fun onTimeZoneDropDown() {}
    override fun showCloseConfirmationDialog() {}
    override fun cancelClosing() {}
    override fun onCloseConfirmationDialogDismiss() {}
}
