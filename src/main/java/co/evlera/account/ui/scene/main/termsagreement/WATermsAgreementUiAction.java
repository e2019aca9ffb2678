/*
 * Declares the callbacks a terms-agreement screen reports: checking single terms or all of them,
 * expanding groups, opening term pages, decline-all with its confirm and cancel replies,
 * acceptance, sign-up and exits.
 */
package co.evlera.account.ui.scene.main.termsagreement;

import org.jetbrains.annotations.NotNull;

public interface WATermsAgreementUiAction {

    void onTermsAgreementConfirmed();

    void onToggleTermChecked(@NotNull WAAgreementTerm term, boolean isChecked);

    void onGroupTermDropdown(@NotNull WAAgreementTerm.WAGroupTermsTitle label);

    void onTermsMoreClicked(@NotNull String title, @NotNull String url);

    /**
     * Unlike onTermsMoreClicked, this also carries a version.
     */
    void onTermsDetailClicked(@NotNull String title, @NotNull String url, @NotNull String version);

    void onClose();

    void onBack();

    void onToggleAllChecked();

    void onDeclineAllTerms();

    void onDeclineAllConfirmed();

    void onDeclineAllCanceled();

    void onAcceptTerms();

    void onSignUp();
}
