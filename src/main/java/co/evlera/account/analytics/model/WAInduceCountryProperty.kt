/*
 * Body for the residence country induce popup event: a copy of the parent's entries, with nothing
 * added.
 */
package co.evlera.account.analytics.model

internal class WAInduceCountryProperty(
    action: String
) : BaseEventProperty(
    action_id = action,
    page_id = "popup/residence_country/induce",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
        }
}
