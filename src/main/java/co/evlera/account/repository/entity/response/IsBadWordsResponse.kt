/*
 * Carries one non-null flag saying whether checked text contains bad words.
 */
package co.evlera.account.repository.entity.response

internal data class IsBadWordsResponse(
    val containsBadWords: Boolean,
)
