/*
 * Groups terms under a title and a required flag; no field has a default.
 */
package co.evlera.account.repository.entity.response

data class TermsGroupResponse(
    val title: String,
    val required: Boolean,
    val terms: List<TermResponse>
)
