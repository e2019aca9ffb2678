/*
 * Wraps a list of IdentificationSubject values; nothing here rejects an empty list.
 */
package co.evlera.account.repository.entity.request

internal data class CreateIdentificationSessionForApplicationRequest(
    val subjects: List<IdentificationSubject>,
)
