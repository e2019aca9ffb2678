/*
 * Turns term responses into a flat, parcelable list of agreement items that a list of terms can
 * show. The list overload calls the single-term factory for each top-level term, then feeds each
 * of its sub-terms, with the parent's document id, to the sub-term factory. Terms without a title
 * or document id are dropped and return null instead of an item.
 */
package co.evlera.account.dto

import android.os.Parcelable
import co.evlera.account.defines.TermsTag
import co.evlera.account.defines.TermsUrlType
import co.evlera.account.repository.entity.response.SubTermResponse
import co.evlera.account.repository.entity.response.TermResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class AgreementItem constructor(
    val agreed: Boolean = false,
    val termsDocumentId: String,
    val parentTermsDocumentId: String? = null,
    val hasSubAgreement: Boolean, // true if there is any sub-agreement item
    val tags: List<TermsTag>?,
    val required: Boolean,
    val title: String,
    val summary: List<String>,
    val url: String?,
    val urlType: TermsUrlType,
) : Parcelable {

    /**
     * True only for items built by the sub-term factory, which is the only place a parent id is
     * set.
     */
    val isSubAgreement: Boolean
        get() = parentTermsDocumentId != null

    companion object {
        fun from(termResponse: TermResponse): AgreementItem? {
            val id = termResponse.termsDocumentId?.ifEmpty { null } ?: return null
            // A null sub-term list and an empty one both give false.
            val hasSubAgreement = termResponse.subTerms?.isEmpty() == false
            val tags = termResponse.tags?.toList()
            val required = termResponse.required
            val title = termResponse.title ?: return null
            // Null or empty summary gives an empty list rather than a single blank line; "a\nb"
            // becomes ["a", "b"].
            val summaryList = termResponse.summary?.ifEmpty { null }?.split("\n") ?: emptyList()
            val url = termResponse.url
            // The URL type is kept only when a non-empty URL exists, so a type without a URL, or a
            // null type, becomes NONE.
            val urlType = termResponse.urlType?.takeIf { !termResponse.url.isNullOrEmpty() }
                ?: TermsUrlType.NONE

            return AgreementItem(
                termsDocumentId = id,
                hasSubAgreement = hasSubAgreement,
                tags = tags,
                required = required,
                title = title,
                summary = summaryList,
                url = url,
                urlType = urlType
            )
        }

        fun from(subTermResponse: SubTermResponse, parentTermsDocumentId: String): AgreementItem? {
            // Unlike the top-level factory, only a null id is rejected here, so an empty id is
            // kept.
            val id = subTermResponse.termsDocumentId ?: return null
            val tags = subTermResponse.tags?.toList()
            val required = subTermResponse.required
            val title = subTermResponse.title ?: return null
            val summaryList = subTermResponse.summary?.ifEmpty { null }?.split("\n") ?: emptyList()
            val url = subTermResponse.url
            val urlType = subTermResponse.urlType?.takeIf { !subTermResponse.url.isNullOrEmpty() }
                ?: TermsUrlType.NONE

            return AgreementItem(
                termsDocumentId = id,
                parentTermsDocumentId = parentTermsDocumentId,
                hasSubAgreement = false,
                tags = tags,
                required = required,
                title = title,
                summary = summaryList,
                url = url,
                urlType = urlType
            )
        }

        fun from(terms: List<TermResponse>): List<AgreementItem> {
            val items = mutableListOf<AgreementItem>()
            terms.forEach {
                // A dropped parent also skips all of its sub-terms, because return@forEach moves
                // straight to the next term.
                val item = from(it) ?: return@forEach
                items.add(item)
                it.subTerms?.let { subTerms ->
                    for (subTerm in subTerms) {
                        // A sub-term with a null id or title is left out without affecting its
                        // siblings.
                        from(SubTermResponse(subTerm.termsDocumentId, subTerm.termsCode, subTerm.tags, subTerm.required, subTerm.title, subTerm.summary, subTerm.url, subTerm.urlType), item.termsDocumentId)?.let { subItem ->
                            items.add(subItem)
                        }
                    }
                }
            }
            // Each parent comes right before its own sub-items, in response order.
            return items
        }

    }
}
