package co.evlera.account.ui.component.timezone.bottomsheet

import co.evlera.account.ui.scene.main.signup.model.WATimeZone

// Maps a list index to the result of the per-item function for the item at that index.
class IndexedItemType(
    private val itemContent: (WATimeZone) -> Any?,
    private val items: List<WATimeZone>
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = itemContent(items[index])
}
