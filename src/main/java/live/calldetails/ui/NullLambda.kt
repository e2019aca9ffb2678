package live.calldetails.ui

/** Selector that returns null for every item. */
object NullLambda : (Any?) -> Nothing? {
    /**
     * The Nothing? return type admits only null, so no other value comes back.
     */
    override fun invoke(obj: Any?): Nothing? {
        return null
    }
}
