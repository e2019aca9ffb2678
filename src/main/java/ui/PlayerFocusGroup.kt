/*
 * Keeps a group's player focuses sorted so that the head of the set is the only one given the
 * group's player: the lowest priority comes first, and a tie goes to the higher position. attach,
 * detach and accepts change membership or order. Each captures the old head first, then calls
 * updatePlayer, which strips the player from every other focus, creates or releases the player as
 * the set fills or empties, and reports changes to the listener. The set is shared state whose
 * ordering depends on focus fields, so a focus leaves the set before those fields change.
 */
package ui

import app.media.PlayerFactory2
import app.logging.nelo2.Logger
import java.util.TreeSet

class PlayerFocusGroup(override val name: String, override val index: Int, vararg priorities: Int) :
    FocusTarget {
    override var player: PrismPlayer? = null
    override var listener: PlayerFocus.Observer? = null
    override var isActive = true
        set(value) {
            if (field != value) {
                field = value
                updatePlayer(null, focusState?.priority)
            }
        }

    /**
     * The group's own index is always one of its priorities.
     */
    private val priorities = priorities.toSet()
        .plus(index)

    override val childIds get() = priorities

    private val focuses = TreeSet<PlayerFocusImpl> { o1, o2 -> compareFocus(o1, o2) }
    override val focusState get() = focuses.firstOrNull()

    override fun get(priority: Int): PlayerFocus? = focuses.firstOrNull { it.priority == priority }

    override fun release() {
        // Active focuses lose the player before the player itself is released.
        focuses.toList().forEach { if (it.isActive) it.updatePlayer(null) }
        player?.release()
        player = null
        focuses.clear()
    }

    override fun accepts(playerFocus: PlayerFocusImpl): Boolean {
        val contains = focuses.contains(playerFocus)
        // A focus not in this group returns false and leaves all state untouched.
        if (!contains) return false

        val oldFocus = focusState
        val wasActive = playerFocus.isActive
        focuses.remove(playerFocus)
        if (wasActive) playerFocus.updatePlayer(null)
        updatePlayer(oldFocus) { listener?.onStateChanged(playerFocus.priority) }
        if (Logger.isDebugEnabled()) Logger.debug("PlayerFocus", describe())
        return true
    }

    override fun attach(playerFocus: PlayerFocusImpl, priority: Int) {
        // The priority must map back to this group, otherwise IllegalArgumentException is thrown.
        require(PlayerFocusImpl.findGroupForPriority(priority) == this) {
            "`priority: $priority` should be in $childIds!"
        }

        val oldPriority = playerFocus.priority
        // An unchanged priority causes no reordering and no events.
        if (oldPriority == priority) return

        val wasActive = playerFocus.isActive
        val oldFocus = focusState
        val previousPriority = oldFocus?.priority
        // The focus is removed before priority2 is set and added back after, so the set orders it
        // by its new state.
        focuses.remove(playerFocus)
        playerFocus.priority2 = priority
        focuses.add(playerFocus)

        // The callback gets false when the head did not change, so onPriorityRangeChanged fires
        // only then, and only for a focus that was active.
        updatePlayer(oldFocus, previousPriority) { same ->
            listener?.onPriorityChanged(priority)
            listener?.onStateChanged(oldPriority)
            if (!same && wasActive) listener?.onPriorityRangeChanged(priority, oldPriority)
        }
    }

    override fun detach(playerFocus: PlayerFocusImpl) {
        val oldFocus = focusState
        // A focus that compares equal to one already held (same priority and position) is not
        // added.
        focuses.add(playerFocus)
        updatePlayer(oldFocus) { listener?.onPriorityChanged(playerFocus.priority) }
        if (Logger.isDebugEnabled()) Logger.debug("PlayerFocus", describe())
    }

    fun describe(compact: Boolean = true) = buildString {
        if (!name.isBlank()) append("$name: ")
        if (compact) {
            focuses.forEachIndexed { index, focus ->
                if (index > 0) append(", ")
                if (focus.isActive) {
                    append("focus=`${focus.label}`")
                } else {
                    append(focus.label)
                }
            }
        } else {
            append("ls -al")
            for (focus in focuses) {
                appendLine()
                append(focus.paddedLabel)
                append("focus: ${if (focus.isActive) "O" else "X"}")
            }
        }
    }

    // Only the first focus in order keeps the player; every other focus is detached from it.
    fun updatePlayer(
        focus: PlayerFocus?,
        previousPriority: Int? = focus?.priority,
        callback: ((Boolean) -> Unit)? = null
    ) {
        var keep: PlayerFocusImpl? = null
        // Walks a snapshot of the set. The first element is the head and is left alone, and every
        // later one is given null.
        for (f in focuses.toList()) {
            if (keep == null) {
                keep = f
            } else {
                f.updatePlayer(null)
            }
        }

        // An inactive group stops here, after the detaching, without touching the head or the
        // player.
        if (!isActive) {
            return
        }

        // If the head is unchanged, it calls callback(false) and skips the player action and the
        // range event.
        if (focus == keep) {
            callback?.invoke(false)
            return
        }

        if (keep != null) {
            if (player == null) {
                Logger.info("PlayerFocus", "$name: create PrismPlayer")
                player = PlayerFactory2.create()
            }
            keep.updatePlayer(player)
        } else {
            Logger.info("PlayerFocus", "$name: release PrismPlayer")
            player?.release()
            player = null
        }

        val groupPriority = priority

        callback?.invoke(true)

        player?.sendAction("PLAYER_PRIORITY", groupPriority)
        // When there was no previous head, Int.MAX_VALUE is reported as the old priority.
        listener?.onPriorityRangeChanged(groupPriority, previousPriority ?: Int.MAX_VALUE)
    }

    companion object {
        private fun compareFocus(a: PlayerFocusImpl, b: PlayerFocusImpl): Int {
            // Example: priorities 1 and 3 give -2, so 1 sorts first. Equal priorities with
            // positions 8 and 5 put 8 first, because 5 - 8 is negative.
            val i = a.priority - b.priority
            if (i == 0) {
                return (b.position - a.position).toInt()
            } else {
                return i
            }
        }
    }
}
