/*
 * Describes one subject by category, contents, service id and a list of term codes with versions.
 */
package co.evlera.account.repository.entity.request

import co.evlera.account.external.model.IdentificationCategory
import co.evlera.account.external.model.TermsCodeAndVersion

internal data class IdentificationSubject(
    val category: IdentificationCategory,
    val contents: String,
    val serviceId: String,
    val terms: List<TermsCodeAndVersion>,
)
