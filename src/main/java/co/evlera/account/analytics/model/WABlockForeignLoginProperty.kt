/*
 * Body for the foreign-login block popup event: a copy of the parent's entries, with nothing
 * added.
 */
package co.evlera.account.analytics.model

internal class WABlockForeignLoginProperty(
    action: String
) : BaseEventProperty(
    action_id = action,
    page_id = "popup/login/block_foreign_login",
) {

    override fun toBodyMap() =
        mutableMapOf<String, String>().apply {
            putAll(super.toBodyMap())
        }
}
