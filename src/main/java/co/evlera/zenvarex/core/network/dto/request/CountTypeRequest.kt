/*
 * Wraps one non-null countType string; data class equality compares only that value.
 */
package co.evlera.zenvarex.core.network.dto.request

data class CountTypeRequest(
    val countType: String
)
