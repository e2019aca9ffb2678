/*
 * Starts every child condition with the same priority, counts their completion callbacks and
 * completes when each child has called back; cancel is passed to all children.
 */
package ui

/**
 * 모든 하위 [PlayerFocus.Condition2]들을 동시에 시작하고,
 * [conditions]가 모두 완료되면 완료한다.
 */
class AndCondition(private val conditions: List<PlayerFocus.Condition2>) : FocusConditionBase() {

    /**
     * With an empty list no child calls back, so complete is not called from here.
     */
    private var completedCount = 0

    override fun cancel() {
        conditions.forEach(PlayerFocus.Condition2::cancel)
    }

    override fun onStart(priority: Int) {
        conditions.forEach { condition ->
            condition.start(priority) {
                completedCount++

                if (completedCount == conditions.size) {
                    complete()
                }
            }
        }
    }

    override fun toString(): String {
        return conditions.joinToString(" and ")
    }
}
