/*
 * Flattens a TermsResponse into one ordered list of agreement rows, all unchecked. Standalone
 * terms come first. Then each group adds a title row, followed by its terms, and each term is
 * followed at once by its sub-terms. A group's rows are tied together by a generated group id
 * rather than by nesting, and the visible flag sets both the title's expanded state and each group
 * row's visibility.
 */
package co.evlera.account.ui.scene.main.termsagreement.mapper

import co.evlera.account.defines.TermsUrlType
import co.evlera.account.extension.splitIfNotEmpty
import co.evlera.account.repository.entity.response.TermsResponse
import co.evlera.account.ui.scene.main.termsagreement.WAAgreementTerm

object WATermsResponseMapper {

    /**
     * Because visible defaults to false, groups start collapsed and their rows hidden unless the
     * caller passes true.
     */
    fun map(response: TermsResponse, visible: Boolean = false): List<WAAgreementTerm> {
        val terms = mutableListOf<WAAgreementTerm>()
        // A null terms list simply adds no standalone rows before the groups.
        response.terms?.forEach {
            terms.add(
                WAAgreementTerm.WATerm(
                    isChecked = false,
                    documentId = it.termsDocumentId,
                    title = it.title.orEmpty(),
                    isRequired = it.required,
                    summaries = it.summary.splitIfNotEmpty(),
                ),
            )
        }
        response.termsGroups.forEachIndexed { idx, group ->
            val groupTermsId = "GROUP_$idx"
            terms.add(
                WAAgreementTerm.WAGroupTermsTitle(
                    groupId = groupTermsId,
                    isChecked = false,
                    title = group.title,
                    isRequired = group.required,
                    isExpanded = visible,
                ),
            )
            // A null url or urlType becomes an empty string or TermsUrlType.NONE, and null select
            // or unselect lists become empty lists.
            group.terms.forEach { groupTerm ->
                terms.add(
                    WAAgreementTerm.WAGroupTerm(
                        isChecked = false,
                        documentId = groupTerm.termsDocumentId,
                        title = groupTerm.title.orEmpty(),
                        isRequired = groupTerm.required,
                        url = groupTerm.url.orEmpty(),
                        urlType = groupTerm.urlType ?: TermsUrlType.NONE,
                        summaries = groupTerm.summary.splitIfNotEmpty(),
                        groupId = groupTermsId,
                        selectWithList = groupTerm.selectWithTerms.orEmpty(),
                        unselectWithList = groupTerm.unselectWithTerms.orEmpty(),
                        isVisible = visible,
                        isSubTerm = false,
                    ),
                )
                // Sub-terms share the group's id and differ only by isSubTerm = true. Their parent is
                // the group term placed just before them.
                groupTerm.subTerms?.forEach { subTerm ->
                    terms.add(
                        WAAgreementTerm.WAGroupTerm(
                            isChecked = false,
                            documentId = subTerm.termsDocumentId,
                            title = subTerm.title.orEmpty(),
                            isRequired = subTerm.required,
                            url = subTerm.url.orEmpty(),
                            urlType = subTerm.urlType ?: TermsUrlType.NONE,
                            summaries = subTerm.summary.splitIfNotEmpty(),
                            groupId = groupTermsId,
                            selectWithList = subTerm.selectWithTerms.orEmpty(),
                            unselectWithList = subTerm.unselectWithTerms.orEmpty(),
                            isVisible = visible,
                            isSubTerm = true,
                        ),
                    )
                }
            }
        }
        // The list is mutable inside but is handed back typed as a read-only List.
        return terms
    }
}
