/*
 * Forwards each edited text-field value, including its selection, unchanged to the view model's
 * search-query handler.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import androidx.compose.ui.text.input.TextFieldValue

internal class SearchQueryChangedHandler(
    private val viewModel: WATimeZonePickerViewModel
) : (TextFieldValue) -> Unit {
    override fun invoke(query: TextFieldValue) {
        viewModel.onSearchQueryChanged(query)
    }
}
