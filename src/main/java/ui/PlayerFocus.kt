/*
 * Declares a focus handle that binds a Player2 to a priority and a group name, plus a companion
 * whose static entry points forward to PlayerFocusImpl for acquiring, creating, looking up and
 * observing focuses. Default methods build release behaviour out of Condition objects: addCallback
 * starts a condition and releases the focus when it finishes, while seekOrStop and
 * setBuilderCondition feed conditions into it. Conditions combine through and, or and the
 * ConditionBuilder factories.
 */
package ui

interface PlayerFocus {
    companion object {
        const val TAG = "PlayerFocus"
        const val MAX_PRIORITY = Int.MAX_VALUE
        const val MIN_PRIORITY = Int.MIN_VALUE
        /**
         * This equals 2147482647, which leaves 1000 priority values above it up to MAX_PRIORITY.
         */
        const val DEFAULT_PRIORITY = Int.MAX_VALUE - 1000
        const val ANY_GROUP = "*"

        fun findByPriority(priority: Int): PlayerFocus? = PlayerFocusImpl.findByPriority(priority)

        fun acquire(groupName: String = ANY_GROUP): PlayerFocus? = PlayerFocusImpl.acquire(groupName)

        @JvmStatic
        val current: PlayerFocus?
            get() = PlayerFocusImpl.current

        @JvmStatic
        val currentPriority: Int
            get() = PlayerFocusImpl.currentPriority

        fun currentPriority(groupName: String = ANY_GROUP) : Int = PlayerFocusImpl.currentPriority(groupName)

        @JvmStatic
        @JvmOverloads
        fun acquire(priority: Int, callback: Callback? = null): PlayerFocus = PlayerFocusImpl.acquire(priority, callback)

        // 그룹이 없으면 DEFAULT_PRIORITY를 반환합니다.
        fun getCapacity(groupName: String = ANY_GROUP): Int =
            PlayerFocusImpl.getGroup(groupName)?.capacity ?: DEFAULT_PRIORITY

        @JvmStatic
        fun acquire(priority: Int, observer: (PlayerFocus, Boolean, Player2?) -> Unit): PlayerFocus =
            PlayerFocusImpl.acquire(priority, observer)

        @JvmStatic
        fun addObserver(observer: Observer) {
            PlayerFocusImpl.addObserver(observer)
        }

        @JvmStatic
        fun removeObserver(observer: Observer) {
            PlayerFocusImpl.removeObserver(observer)
        }

        @JvmStatic
        fun run(task: nk.b_2<PlayerFocus, Player2>): PlayerFocus? {
            return runOnTask { focus, player ->  task.accept(focus, player) }
        }

        @JvmStatic
        fun runOnTask(task: (PlayerFocus, Player2) -> Unit): PlayerFocus? {
            // Returns null without running the task when there is no current focus; a current
            // focus with no bound player makes the !! throw.
            val focus = current ?: return null
            task(focus, focus.player!!)
            return focus
        }

        @JvmStatic
        fun setHints(vararg hints: Pair<Int, String>) {
            // Each pair maps a priority to a display name in PriorityNames, applied in argument
            // order.
            hints.forEach { (priority, name) ->
                PriorityNames[priority] = name
            }
        }

        @JvmStatic
        fun setPriorities(groupName: String, vararg priorities: Int) {
            PlayerFocusImpl.setPriorities(groupName, *priorities)
        }

        /**
         * [until] 시간 동안 유지되는 조건으로 [PlayerFocus]를 요청합니다.
         */
        @JvmStatic
        fun keepAliveUntil(until: Long): PlayerFocus? = acquire { forKeepAlive(until) }

        @JvmStatic
        fun acquire(
            block: Condition.ConditionBuilder.() -> Condition
        ): PlayerFocus? = PlayerFocusImpl.acquire(block)

        fun create(
            priority: Int,
            observer: (PlayerFocus, Boolean, Player2?) -> Unit
        ): PlayerFocus = PlayerFocusImpl.create(priority, observer)

        fun create(
            priority: Int,
            callback: Callback? = null
        ): PlayerFocus = PlayerFocusImpl.create(priority, callback)
    }

    /**
     * 바운드 플레이어를 반환합니다.
     */
    val player: Player2?

    val callback: Callback?

    val isActive: Boolean

    // 주어진 우선순위
    val priority: Int

    // 주어진 그룹이름
    val groupName: String

    val timestamp: Long

    /**
     * Moves this focus to its group's capacity priority, then, on the moved focus, either keeps it
     * alive for a positive position or releases it.
     */
    fun seekCopy(position: Long): PlayerFocus {
        return moveToNextGroup().apply { seekOrStop(position) }
    }

    // 콜백을 설정합니다.
    fun setObserver(callback: Callback?)

    fun release()

    fun setBuilderCondition(block: Condition.ConditionBuilder.() -> Condition) {
        // The block runs with ConditionBuilder as its receiver, so factories such as whenPlaying
        // can be called unqualified.
        addCallback(block(Condition.ConditionBuilder))
    }

    fun setListener(block: Player2.() -> Unit)

    fun move(priority: Int): PlayerFocus

    /**
     * The new priority is the capacity of this focus's group, or DEFAULT_PRIORITY when
     * PlayerFocusImpl has no such group.
     */
    fun moveToNextGroup() : PlayerFocus = move(getCapacity(groupName))

    // 조건이 충족되면 포커스를 해제합니다.
    fun addCallback(condition: Condition) {
        // The condition is started with this focus's current priority, and its completion callback
        // is the only trigger for release here.
        condition.start(priority) {
            release()
        }
    }

    fun seekOrStop(deltaTimeMs: Long) {
        when {
            // Zero or negative deltas release immediately instead of starting a timeout.
            deltaTimeMs > 0 -> addCallback(Condition.forKeepAlive(deltaTimeMs))
            else -> release()
        }
    }

    fun subscribe(weak: Boolean = false, observer: (PlayerFocus, Boolean, Player2?) -> Unit): lj.g_2 {
        // Wraps the lambda in PlayerFocusObserver so both overloads share the Callback-based
        // implementation.
        return subscribe(weak, PlayerFocusObserver(observer))
    }

    fun subscribe(weak: Boolean = false, observer: Callback): lj.g_2

    fun swapPlayer(player: Player2, release: Boolean = false): Player2?

    interface Callback {
        fun onResult(playerFocus: PlayerFocus, granted: Boolean, player: Player2)
    }

    interface Observer {
        /**
         * All three defaults do nothing, so implementers override only the notifications they
         * need.
         */
        fun onStateChanged(state: Int) {}

        fun onPriorityChanged(priority: Int) {}

        fun onPriorityRangeChanged(priority: Int, delta: Int) {}
    }

    interface Condition {
        fun cancel()
        fun start(priority: Int, onDone: () -> Unit)
        /**
         * Both combinators wrap exactly two conditions, whereas all and any in the builder take
         * any number.
         */
        fun and(condition: Condition): Condition = AndCondition(listOf(this, condition))
        fun or(condition: Condition): Condition = OrCondition(listOf(this, condition))

        companion object ConditionBuilder {
            fun all(vararg conditions: Condition): Condition = AndCondition(conditions.toList())

            // always and afterPriority build the same request type and differ only in passing null
            // or a given priority.
            fun always(): Condition = FocusRequest(null)

            fun afterPriority(priority: Int): Condition = FocusRequest(priority)

            @JvmOverloads
            fun whenPlaying(resolution: Int? = null): Condition = GotFocusRequest(resolution)

            @JvmOverloads
            fun whenPaused(buffering: Int? = null): Condition = LostFocusRequest(buffering)

            fun forKeepAlive(until: Long): Condition = TimeoutRequest(until)

            fun any(vararg conditions: Condition): Condition = OrCondition(conditions.toList())
        }
    }
}
