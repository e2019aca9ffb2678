package co.evlera.account.ui.component.timezone.bottomsheet

// Default per-item function of the lazy list that yields null for every item.
object NullItemKey : (Any?) -> Nothing? {
    /**
     * The Nothing? return type allows no result but null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
