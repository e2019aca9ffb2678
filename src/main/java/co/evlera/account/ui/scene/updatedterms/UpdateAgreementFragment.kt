/*
 * Shows the updated-terms agreement screen and drives it from an activity-scoped view model. Taps
 * on the title bar, check-all, confirm, retry and reject are forwarded to the view model. The view
 * model's UI state then switches the screen between a network-error panel, an API-error panel and
 * the agreement list. State collection is registered in onCreate, but view setup waits for
 * onViewCreated. Agreement rows that carry a URL open a detail screen through navigation.
 */
package co.evlera.account.ui.scene.updatedterms

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import co.evlera.account.R
import co.evlera.account.databinding.WaFragmentUpdateAgreementBinding
import co.evlera.account.dto.AgreementItem
import co.evlera.account.extension.repeatOnStarted
import co.evlera.account.extension.setOnClick
import co.evlera.account.ui.base.BaseFragment
import co.evlera.account.ui.scene.main.agreements.AgreementItemAdapter
import co.evlera.account.ui.widget.TitleBarView
import co.evlera.account.util.Tools

internal class UpdateAgreementFragment : BaseFragment<WaFragmentUpdateAgreementBinding>(
	WaFragmentUpdateAgreementBinding::inflate
), AgreementItemAdapter.OnItemClickListener {
	/**
	 * Scoped to the hosting activity, so other fragments of the same activity get this same
	 * instance and state.
	 */
	val viewModel by activityViewModels<UpdatedTermsViewModel>()

	/**
	 * The adapter reports row, "more" and detail taps back to this fragment.
	 */
	val adapter = AgreementItemAdapter().apply {
		onItemClickListener = this@UpdateAgreementFragment
	}

	private fun initView() {
		binding.titleBarView.listener = object : TitleBarView.OnTitleBarViewListener {
			// Back is ignored; only close leaves, reporting false to the view model before
			// finishing the activity.
			override fun onBackClick() = Unit

			override fun onCloseClick() {
				viewModel.onFinish(false)
				activity?.finish()
			}
		}
		binding.titleBarView.set()

		// Highlighted parts of the message are drawn in the primary text colour
		binding.pushMessageTextView.text = Html.fromHtml(
			getString(R.string.wa_ad_terms_image_web_msg)
				.replace("<strong>", "<font color=\"${context?.let { Tools.getColorHex(it, R.color.text_primary) } ?: "#000000"}\">")
				.replace("</strong>", "</font>"),
			Html.FROM_HTML_MODE_LEGACY
		)

		binding.termsRecyclerView.adapter = adapter

		binding.checkAllTextView.setOnClick {
			// Requests the inverse of the current selection; the check-all view is re-selected
			// only when the next Success state arrives.
			viewModel.setAllAgreement(binding.checkAllTextView.isSelected.not())
		}

		binding.confirmButton.setOnClick {
			viewModel.submitAcceptedAgreements()
		}

		// Both retry buttons, here and on the network panel, just refetch the terms.
		binding.temporaryErrorLayout.apiErrorTryAgainButton.setOnClick {
			viewModel.fetchUpdatedTerms()
		}

		binding.networkErrorLayout.tryAgainButton.setOnClick {
			viewModel.fetchUpdatedTerms()
		}

		binding.rejectTextView.setOnClick {
			viewModel.onReject()
		}
	}

	private fun initViewModel() {
		repeatOnStarted {
			viewModel.updatedTermsUiState.collect { state ->
				when (state) {
					is UpdatedTermsUiState.Loading -> {}

					is UpdatedTermsUiState.Error -> {
						// Whether close is shown comes from the error state; error types other
						// than network and API leave the panels as they were.
						binding.titleBarView.set(
							showClose = state.isCloseButtonVisible
						)

						when (state.error) {
							is UpdatedTermsError.NetworkError -> showNetworkError()
							is UpdatedTermsError.ApiError -> showApiError()
							else -> {}
						}
					}

					is UpdatedTermsUiState.Success -> {
						showAgreements()

						binding.titleBarView.set()
						// The isAllOptionalTerms flag picks the layout; true gives the ad-terms
						// title, subtitle and push panel, and false hides those and shows the
						// guide text instead.
						binding.mainTitleTextView.text = getString(
							if (state.isAllOptionalTerms) R.string.wa_ad_terms_title
							else R.string.wa_updated_terms_contents
						)

						binding.subTitleTextView.isVisible = state.isAllOptionalTerms
						binding.pushUiFrameLayout.isVisible = state.isAllOptionalTerms
						binding.guideTextLinearLayout.isVisible = !state.isAllOptionalTerms

						adapter.setItems(state.agreements)

						binding.checkAllTextView.isSelected = state.allTermsChecked
						// Confirm stays disabled until every required term is checked.
						binding.confirmButton.isEnabled = state.requiredTermsAllChecked
					}
				}
			}
		}
	}

	/**
	 * Each helper below passes exactly one true flag, so only one of the three content areas is
	 * visible at a time.
	 */
	fun setLayoutState(networkError: Boolean, apiError: Boolean, showAgreements: Boolean) {
		binding.networkErrorLayout.root.isVisible = networkError
		binding.temporaryErrorLayout.root.isVisible = apiError

		binding.agreementsConstraintLayout.isVisible = showAgreements
		binding.confirmButton.isVisible = showAgreements
	}

	fun showNetworkError() = setLayoutState(
		networkError = true,
		apiError = false,
		showAgreements = false
	)

	fun showApiError() = setLayoutState(
		networkError = false,
		apiError = true,
		showAgreements = false
	)

	fun showAgreements() = setLayoutState(
		networkError = false,
		apiError = false,
		showAgreements = true
	)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initViewModel()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initView()
	}

	/**
	 * Rows without a URL do nothing; detail taps take the same path.
	 */
	override fun onMoreClick(item: AgreementItem) {
		item.url?.let {
			findNavController().navigate(
				UpdateAgreementFragmentDirections.actionToUpdateAgreementDetailFragment(
					title = item.title,
					url = it
				)
			)
		}
	}

	override fun onDetailClick(item: AgreementItem) {
		item.url?.let {
			findNavController().navigate(
				UpdateAgreementFragmentDirections.actionToUpdateAgreementDetailFragment(
					title = item.title,
					url = it
				)
			)
		}
	}

	override fun onItemClick(item: AgreementItem) {
		// Checking is handled by the view model, and the updated list returns through the next
		// Success state.
		viewModel.onClickPolicyAgreementItem(item)
	}
}
