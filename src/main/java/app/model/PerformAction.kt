/*
 * Describes one action as an immutable record of a numeric id, a name, a key and an alert flag,
 * all read through getters, and data-class equality compares all four values.
 */
package app.model

data class PerformAction(
    private val performActionId: Int,
    private val name: String,
    private val key: String,
    private val alert: Boolean,
) {

    fun getPerformActionId(): Int {
        return performActionId
    }

    fun getName(): String {
        return name
    }

    fun getKey(): String {
        return key
    }

    fun getAlert(): Boolean {
        return alert
    }

    override fun toString(): String {
        return "PerformAction(" +
                "performActionId=$performActionId, " +
                "name=$name, " +
                "key=$key, " +
                "alert=$alert" +
                ")"
    }
}
