/*
 * Describes a titled section with a numeric id and a position; all fields nullable.
 */
package co.evlera.zenvarex.core.network.dto

data class SectionResponse(
    val sectionId: Int?,
    val title: String?,
    val position: Int?
)
