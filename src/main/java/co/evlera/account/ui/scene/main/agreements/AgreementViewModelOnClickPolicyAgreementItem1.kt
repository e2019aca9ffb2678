/*
 * Toggles one agreement item while keeping parent and sub-agreement states consistent, then
 * recomputes the all-agreed and required-agreed flags from the new list.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.dto.AgreementItem

internal fun AgreementViewModel.toggleAgreementItem(policyAgreementItem: AgreementItem) {
    val isAgreed = !policyAgreementItem.agreed

    // 동의하지 않은 서브 약관을 동의하면 상위 약관도 함께 동의합니다.
    agreements.value = if (policyAgreementItem.isSubAgreement() && !policyAgreementItem.agreed) {
        agreements.value.map {
            if (policyAgreementItem.parentTermsDocumentId == it.termsDocumentId || policyAgreementItem == it) {
                it.copy(agreed = true)
            } else {
                it
            }
        }
    } else if (!policyAgreementItem.hasSubAgreement || !policyAgreementItem.agreed) {
        // Reached when the item has no sub-agreements or is not yet agreed, so turning a parent on
        // changes only that parent and leaves its sub-agreements as they were.
        val list = agreements.value.toMutableList()
        val clickedItemIndex = list.indexOfFirst {
            // An empty termsDocumentId falls back to full equality, so two items without ids are
            // not mistaken for each other.
            it.termsDocumentId == policyAgreementItem.termsDocumentId && (policyAgreementItem.termsDocumentId.isNotEmpty() || it == policyAgreementItem)
        }
        list[clickedItemIndex] = policyAgreementItem.copy(agreed = isAgreed)
        list
    }
    // 부모 약관을 토글했을때, 여기서만 자식 약관들을 OFF해줍니다. 자식 약관을 직접 Toggle했을때는 OFF해주지 않습니다.
    else {
        agreements.value.map {
            if (policyAgreementItem.termsDocumentId == it.parentTermsDocumentId || policyAgreementItem == it) {
                it.copy(agreed = false)
            } else {
                it
            }
        }
    }

    // Both flags read the list assigned just above. For example, one required item left off makes
    // isRequiredAgreed false, however many optional items are on.
    isAllAgreed.value = agreements.value.all { it.agreed }
    isRequiredAgreed.value = !agreements.value.any { !it.agreed && it.required }
}
