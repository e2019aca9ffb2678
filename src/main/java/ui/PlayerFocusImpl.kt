/*
 * Each PlayerFocusImpl is a focus handle placed in a FocusTarget group that tracks whether it
 * holds a Player2, queues listeners until it does, and reports changes to one primary callback and
 * to any added observers. swapPlayer and updatePlayer change the held player, and
 * notifyFocusChange then runs the queued listeners and, unless a swap is muting it, logs and
 * notifies. The companion keeps a static registry made of a root group "*" and named groups, sends
 * a priority to the first group that lists it, and passes every group event to the registered
 * PlayerFocus.Observer set.
 */
package ui

import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArraySet
import app.logging.nelo2.Logger
import app.util.Disposable

class PlayerFocusImpl(
    private val focusGroup: FocusTarget,
    data: Int,
    focus: PlayerFocus.Callback2? = null
) : PlayerFocus {
    override val groupName: String = focusGroup.name
    /**
     * Ids come from a shared counter, so instances are numbered 0, 1, 2 and so on in the order
     * they are built.
     */
    override val id: Long = instanceCount++
    val context = Player2.Companion.environment().context
    private val pendingListeners = LinkedList<((player: Player2) -> Unit)>()
    private val observers: MutableList<PlayerFocus.Callback2> = ArrayList()
    /**
     * Both labels are filled lazily: reading either one while it is empty runs refreshLabels,
     * which sets both.
     */
    var paddedLabel: String = ""
        get() {
            if (field.length == 0) {
                refreshLabels()
            }
            return field
        }

    var label: String = ""
        get() {
            if (field.length == 0) {
                refreshLabels()
            }
            return field
        }

    private var observer: PlayerFocus.Callback2? = null
    private var switchingPlayer = false
    private var hasPlayer = false
    override val isActive: Boolean
        get() = hasPlayer
    override val callback: PlayerFocus.Callback2?
        get() = this.observer
    /**
     * Changing the priority rebuilds the labels, so log text always shows the current priority.
     */
    var priority2 = data
        set(value) {
            field = value
            refreshLabels()
        }
    override val priority: Int
        get() = this.priority2
    override var player: Player2? = null
        private set

    /**
     * priority2 is declared above this block, so the label built for the log already reflects the
     * given priority.
     */
    init {
        Logger.info(
            "PlayerFocus",
            "${focusGroup.name}: ${label} init"
        )
        focusGroup.detach(this)
        setObserver(focus)
    }

    /**
     * Replaces the primary callback and, if the group already has a player, reports the state to
     * it at once; the group's player is used, not this.player.
     */
    override fun setObserver(observer: PlayerFocus.Callback2?) {
        this.observer = observer
        val player = focusGroup.player
        if (player != null && observer != null) {
            observer.onResult(this, isActive, player)
        }
    }

    /**
     * Observers are cleared whatever accepts returns, but the release is logged only when it
     * returns true.
     */
    override fun release() {
        val released = focusGroup.accepts(this)
        observers.clear()
        if (!released) {
            return
        }
        Logger.info(
            "PlayerFocus",
            "${focusGroup.name}: ${label} release"
        )
    }

    /**
     * Runs the listener at once with the current player when active; otherwise it waits until
     * notifyFocusChange is called with active true.
     */
    override fun setListener(listener: (Player2) -> Unit) {
        if (isActive) {
            listener.invoke(player!!)
        } else {
            pendingListeners.add(listener)
        }
    }

    override fun move(priority: Int): PlayerFocus {
        this.focusGroup.attach(this, priority)
        return this
    }

    /**
     * Unless silent, the new observer hears the group's current player right away; the returned
     * Disposable wraps the list and this observer.
     */
    override fun addObserver(silent: Boolean, observer: PlayerFocus.Callback2): Disposable {
        observers.add(observer)
        if (!silent) {
            focusGroup.player?.let { observer.onResult(this, isActive, it) }
        }
        return WeakSubscription(observers, observer)
    }

    /**
     * Does something only when a player is held and it differs from the new one, then returns the
     * old player; otherwise it returns null. When notifyFocusChange is true, switchingPlayer stays
     * true through both steps, so the log and callbacks are skipped while queued listeners still
     * run.
     */
    override fun swapPlayer(
        player: Player2,
        notifyFocusChange: Boolean
    ): Player2? {
        return this.player?.takeIf { it != player }?.also {
            switchingPlayer = notifyFocusChange
            updatePlayer(null)
            this.focusGroup.player = null
            updatePlayer(player)
            this.focusGroup.player = player
            switchingPlayer = false
        }
    }

    /**
     * The order matters. When gaining a player, this.player is set before notifying, so callbacks
     * get the new one. When losing it, the old player is reported first and then cleared. For
     * example, holding A and calling updatePlayer(null) gives notify(false, A) and then player =
     * null. Passing the player already held does nothing.
     */
    override fun updatePlayer(player: Player2?) {
        player.let { it: Player2? ->
            if (it != this.player) {
                hasPlayer = it != null
                if (isActive) {
                    this.player = it
                }
                this.player?.let { notifyFocusChange(isActive, it) }
                if (!isActive) {
                    this.player = it
                }
            }
        }
    }

    fun notifyFocusChange(active: Boolean, player: Player2) {
        // The queue is copied and cleared before any listener runs, so a listener that queues
        // another does not change the loop.
        if (active && pendingListeners.isNotEmpty()) {
            val listeners = pendingListeners.toTypedArray()
            pendingListeners.clear()
            for (listener in listeners) {
                listener.invoke(player)
            }
        }
        if (!switchingPlayer) {
            Logger.info(
                "PlayerFocus",
                "${focusGroup.name}: ${label} focusChange: $active"
            )
            this.callback?.onResult(this, active, player)
            observers.forEach { it.onResult(this, active, player) }
        }
    }

    /**
     * label looks like "<description>(#id)"; paddedLabel is built from a space-prefixed form of
     * the same text with width 20.
     */
    fun refreshLabels() {
        paddedLabel = Qm.X_2.F9(
            "               ${PriorityFormat.describePriority(priority)}(#$id|",
            20
        )
        label = "${PriorityFormat.describePriority(priority)}(#$id)"
    }

    companion object {
        private var instanceCount = 0L

        // Priorities of groups made by createGroup start right after the root group's.
        private var nextPriority: Int = Int.MAX_VALUE - 1000 + 1
        /**
         * The root group takes priority Int.MAX_VALUE - 1000, and created groups take the values
         * after it, one per call.
         */
        private val rootGroup: FocusTarget = PlayerFocusGroup(
            "*",
            Int.MAX_VALUE - 1000
        )

        /**
         * Set as listener on the root group and on each created group, so one observer set hears
         * the events of all groups.
         */
        private val groupObserver: PlayerFocus.Observer = object : PlayerFocus.Observer {
            override fun onPriorityChanged(priority: Int) {
                observers2.forEach {
                    it.onPriorityChanged(priority)
                }
            }

            override fun onPriorityRangeChanged(min: Int, max: Int) {
                observers2.forEach { it.onPriorityRangeChanged(min, max) }
            }

            override fun onStateChanged(hasFocus: Int) {
                observers2.forEach { it.onStateChanged(hasFocus) }
            }
        }

        /**
         * Duplicates are ignored, and iteration runs over a snapshot, so observers may add or
         * remove themselves during a callback.
         */
        private val observers2: CopyOnWriteArraySet<PlayerFocus.Observer> = CopyOnWriteArraySet()
        private val focusGroups: MutableList<FocusTarget> = ArrayList()

        init {
            rootGroup.listener = groupObserver
        }

        /**
         * The root group's focus wins; only without it are the created groups' focus states passed
         * to Tk.S_2.L2.
         */
        val topFocus: PlayerFocus?
            get() = rootGroup.focusState ?: Tk.S_2.L2(
                focusGroups.mapNotNull { it.focusState }
            )

        /**
         * Int.MAX_VALUE means that no focus is held anywhere.
         */
        val topPriority: Int
            get() = topFocus?.priority ?: Int.MAX_VALUE

        fun getFocus(groupName: String = "*"): PlayerFocus? {
            return findGroup(groupName)?.focusState
        }

        /**
         * Both "*" and an unknown name are handled by findGroup, and an unknown name gives
         * Int.MAX_VALUE.
         */
        fun getPriorityOf(groupName: String = "*"): Int {
            return findGroup(groupName)?.priority ?: Int.MAX_VALUE
        }

        fun getRootGroup(): FocusTarget = rootGroup

        /**
         * The group is chosen by which group's childIds contain the priority, and the root is used
         * if none do.
         */
        fun newFocus(priority: Int, observer: PlayerFocus.Callback2? = null): PlayerFocus {
            return PlayerFocusImpl(findGroupForPriority(priority), priority, observer)
        }

        fun newFocusWithObserver(
            priority: Int,
            observer: (PlayerFocus, Boolean, Player2) -> Unit
        ): PlayerFocus {
            return newFocus(priority, PlayerFocusObserver(observer))
        }

        /**
         * Each call uses up the next priority; adding the same name twice keeps both groups, but
         * findGroup returns only the first.
         */
        fun createGroup(groupName: String, vararg priorities: Int) {
            val priority = nextPriority++
            focusGroups.add(
                PlayerFocusGroup(
                    groupName,
                    priority,
                    *priorities
                ).apply {
                    listener = groupObserver
                }
            )
        }

        fun getFocusAt(priority: Int): PlayerFocus? {
            return findGroupForPriority(priority).get(priority)
        }

        fun findGroupForPriority(priority: Int): FocusTarget {
            // When priority lists overlap, the earliest created group wins.
            return focusGroups.firstOrNull { it.childIds.contains(priority) } ?: getRootGroup()
        }

        fun findGroup(groupName: String): FocusTarget? {
            return if (groupName == "*") {
                getRootGroup()
            } else {
                for (group in focusGroups) {
                    if (group.name == groupName) {
                        return group
                    }
                }
                null
            }
        }

        fun createFocus(priority: Int, observer: PlayerFocus.Callback2? = null): PlayerFocus {
            // Builds through SharedPlayerFocus.FOCUS_FACTORY instead of calling this constructor.
            return SharedPlayerFocus.FOCUS_FACTORY.create(priority, observer)
        }

        fun createFocusWithObserver(
            priority: Int,
            observer: (PlayerFocus, Boolean, Player2) -> Unit
        ): PlayerFocus {
            return createFocus(priority, PlayerFocusObserver(observer))
        }

        /**
         * Returns null when no focus is held or when createWithCapacity returns null; the capacity
         * is looked up by the top focus's group name.
         */
        fun createFocusWithDefault(
            block: (PlayerFocus.Condition2.ConditionBuilder) -> PlayerFocus.Condition2
        ): PlayerFocus? {
            return topFocus?.let {
                PlayerFocus.createWithCapacity(
                    PlayerFocus.getCapacity(it.groupName)
                )?.also {
                    it.setBuilder(block)
                }
            }
        }

        fun removeObserver(observer: PlayerFocus.Observer) {
            observers2.remove(observer)
        }

        fun addObserver(observer: PlayerFocus.Observer) {
            observers2.add(observer)
        }

        fun reset() {
            // The root and the created groups are released, then the created groups are forgotten;
            // nextPriority keeps counting.
            getRootGroup().release()
            this.focusGroups.forEach { it.release() }
            this.focusGroups.clear()
        }
    }
}
