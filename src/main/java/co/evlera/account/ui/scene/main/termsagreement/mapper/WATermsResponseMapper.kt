package co.evlera.account.ui.scene.main.termsagreement.mapper

import co.evlera.account.defines.TermsUrlType
import co.evlera.account.extension.splitIfNotEmpty
import co.evlera.account.repository.entity.response.TermsResponse
import co.evlera.account.ui.scene.main.termsagreement.WAAgreementTerm

object WATermsResponseMapper {

    /**
     * Builds one flat list. Ungrouped terms come first, then each group's title row, then each
     * group term followed directly by its sub-terms. Every item starts unchecked, and visible
     * applies only to group rows.
     */
    fun map(response: TermsResponse, visible: Boolean = false): List<WAAgreementTerm> {
        val terms = mutableListOf<WAAgreementTerm>()
        // A null terms list adds nothing.
        response.terms?.forEach {
            terms.add(
                WAAgreementTerm.WATerm(
                    isChecked = false,
                    id = it.termsDocumentId,
                    title = it.title.orEmpty(),
                    required = it.required,
                    summary = it.summary.splitIfNotEmpty(),
                ),
            )
        }
        response.termsGroups.forEachIndexed { idx, group ->
            val groupTermsId = "GROUP_$idx"
            terms.add(
                WAAgreementTerm.WAGroupTermsTitle(
                    id = groupTermsId,
                    isChecked = false,
                    title = group.title,
                    required = group.required,
                    visible = visible,
                ),
            )
            group.terms.forEach { groupTerm ->
                terms.add(
                    WAAgreementTerm.WAGroupTerm(
                        isChecked = false,
                        id = groupTerm.termsDocumentId,
                        title = groupTerm.title.orEmpty(),
                        required = groupTerm.required,
                        url = groupTerm.url.orEmpty(),
                        urlType = groupTerm.urlType ?: TermsUrlType.NONE,
                        summary = groupTerm.summary.splitIfNotEmpty(),
                        groupTermsId = groupTermsId,
                        selectWithTerms = groupTerm.selectWithTerms.orEmpty(),
                        unselectWithTerms = groupTerm.unselectWithTerms.orEmpty(),
                        visible = visible,
                        sub = false,
                    ),
                )
                // Sub-terms share the group's id and differ only by sub = true. Their parent is
                // the group term placed just before them.
                groupTerm.subTerms?.forEach { subTerm ->
                    terms.add(
                        WAAgreementTerm.WAGroupTerm(
                            isChecked = false,
                            id = subTerm.termsDocumentId,
                            title = subTerm.title.orEmpty(),
                            required = subTerm.required,
                            url = subTerm.url.orEmpty(),
                            urlType = subTerm.urlType ?: TermsUrlType.NONE,
                            summary = subTerm.summary.splitIfNotEmpty(),
                            groupTermsId = groupTermsId,
                            selectWithTerms = subTerm.selectWithTerms.orEmpty(),
                            unselectWithTerms = subTerm.unselectWithTerms.orEmpty(),
                            visible = visible,
                            sub = true,
                        ),
                    )
                }
            }
        }
        return terms
    }
}
