/*
 * Describes one sub-term: ids, tags, title, summary and a typed URL, every nullable field
 * defaulting to null.
 */
package co.evlera.account.repository.entity.response

import co.evlera.account.defines.TermsTag
import co.evlera.account.defines.TermsUrlType

data class SubTermResponse(
    val termsDocumentId: String? = null,
    val termsCode: String? = null,
    val tags: List<TermsTag>? = null,
    val required: Boolean = false,
    val title: String? = null,
    val summary: String? = null,
    val url: String? = null,
    val urlType: TermsUrlType? = null,
)
