/*
 * Lets several holders share one underlying PlayerFocus per integer key. acquire finds or creates
 * a FocusGroup for the key in a process-wide map and wraps the group's primary focus in a new
 * SharedPlayerFocus. Each wrapper joins its group, forwards most calls to the primary focus, and
 * passes the primary's activation changes to its own observer and subscribers. Releasing a wrapper
 * removes it from its group, and when the last wrapper leaves, the group releases the primary
 * focus.
 */
package ui

import app.logging.nelo2.Logger
import app.util.Disposable

class SharedPlayerFocus private constructor(
    private val delegate: PlayerFocus,
    private val group: FocusGroup,
    observer: PlayerFocus.Callback2? = null
) : PlayerFocus {

    companion object {
        const val TAG2 = "SharedPlayerFocus"

        /**
         * Maps each acquire key to its group; a group removes its own entry when it releases.
         */
        private val focusesByKey = LinkedHashMap<Int, FocusGroup>()

        fun acquireObserved(key: Int, observer: (PlayerFocus, Boolean, Player2) -> Unit): PlayerFocus {
            return acquire(key, PlayerFocus.Callback2(observer))
        }

        fun acquire(key: Int, observer: PlayerFocus.Callback2? = null): PlayerFocus {
            // Reusing an existing group means every wrapper for the same key delegates to the same
            // primary focus, while the observer belongs only to the new wrapper.
            var group: FocusGroup? = focusesByKey[key]
            if (group == null) {
                group = FocusGroup(PlayerFocus.createFocus(key))
                focusesByKey[key] = group
            }
            return SharedPlayerFocus(group.primaryFocus, group, observer)
        }
    }

    /**
     * Tracks the wrappers that share primaryFocus. The released flag makes a second release return
     * at once, so the primary focus is released no more than once.
     */
    class FocusGroup(val primaryFocus: PlayerFocus) {
        var released: Boolean = false
        val focuses = ArrayList<PlayerFocus>()

        fun addFocus(playerFocus: PlayerFocus) {
            focuses += playerFocus
        }

        fun release() {
            if (released)
                return
            // The map entry is removed under primaryFocus.priority.
            val key = primaryFocus.priority
            released = true
            primaryFocus.release()
            focuses.clear()
            focusesByKey.remove(key)
        }

        fun removeFocus(
            playerFocus: PlayerFocus,
            onNotEmpty: (() -> Unit)? = null,
            onEmpty: (() -> Unit)? = null
        ) {
            // Only a focus that was in the list triggers anything, so removing an unknown or
            // already removed focus does nothing. onEmpty runs after the group has released;
            // onNotEmpty runs when other wrappers remain.
            if (focuses.remove(playerFocus)) {
                if (focuses.isEmpty()) {
                    release()
                    onEmpty?.invoke()
                } else {
                    onNotEmpty?.invoke()
                }
            }
        }
    }

    /** 데이터를 통지할 핸들러 */
    private var observer: PlayerFocus.Callback2? = null
    private var subscription = null as Disposable?
    private val subscriptions: MutableList<PlayerFocus.Callback2> = mutableListOf()

    /**
     * Joins the group first. setObserver then sends the current state to the constructor's
     * observer, and the delegate subscription, opened with skipInitialNotify true, passes later
     * changes through notifyObservers.
     */
    init {
        Logger.log(TAG2, "$groupName: $priority init")
        group.addFocus(this)
        setObserver(observer)
        subscription = delegate.subscribe(true) { _, active, player ->
            notifyObservers(active, player)
        }
    }

    override val callback: PlayerFocus.Callback2?
        get() = observer
    override val isActive: Boolean
        get() = delegate.isActive
    override val player: Player2?
        get() = delegate.player
    override val priority: Int
        get() = delegate.priority
    override val groupName: String
        get() = delegate.groupName
    override val position: Long
        get() = delegate.position

    /**
     * copy, forwardBy and move return the delegate's results unwrapped, so those focuses are not
     * members of this group.
     */
    override fun copy() = delegate.copy()

    override fun filter(condition: PlayerFocus.Condition2) {
        delegate.filter(condition)
    }

    override fun forwardBy(millis: Long): PlayerFocus {
        return delegate.forwardBy(millis)
    }

    override fun move(direction: Int): PlayerFocus {
        return delegate.move(direction)
    }

    override fun release() {
        // subscription also serves as the released flag: the first call sets it to null, so any
        // later call returns at once.
        val sub = subscription ?: return
        subscription = null
        Logger.log(TAG2, "$groupName: $priority release")
        // isActive is read before removal. If other wrappers remain, this wrapper's observers get
        // a final inactive notice; if it was the last, the group releases and no notice is sent.
        val wasActive = isActive
        //  포커스 객체를 그룹에서 삭제, 관찰자 삭제, 생성된 구독삭제
        group.removeFocus(this, {
            if (wasActive)
                notifyObservers(false)
        })
        // Observer and subscribers are cleared only after that notice, and the delegate
        // subscription is cancelled last.
        setObserver(null)
        subscriptions.clear()
        sub.cancel()
    }

    override fun seek(position: Long) {
        delegate.seek(position)
    }

    override fun setBuilder(block: (PlayerFocus.Condition2.ConditionBuilder) -> PlayerFocus.Condition2?) {
        delegate.setBuilder(block)
    }

    override fun setListener(block: (Player2) -> Unit) {
        delegate.setListener(block)
    }

    /**
     * Replaces the single observer rather than adding one. A non-null observer is called at once
     * with this wrapper's isActive if the group's activated target has a player; passing null only
     * clears it.
     */
    override fun setObserver(observer: PlayerFocus.Callback2?) {
        this.observer = observer
        //  activated 된 player에 대해서 observer에게 즉시 notify 처리
        val activated = PlayerFocusImpl.findTarget(groupName)
        if (activated != null) {
            val activatedPlayer = activated.player
            if (activatedPlayer != null) {
                if (observer != null) {
                    observer.onResult(this, isActive, activatedPlayer)
                }
            }
        }
    }

    override fun subscribeObserver(
        skipInitialNotify: Boolean,
        observer: PlayerFocus.Callback2
    ): Disposable {
        // The subscription list holds subscribers strongly. The returned WeakSubscription removes
        // one subscriber on cancel, and release clears them all.
        subscriptions += observer
        if (!skipInitialNotify) {
            //  activated 된 player에 대해서 observer에게 즉시 notify 처리
            val activated = PlayerFocusImpl.findTarget(groupName)
            if (activated != null) {
                val activatedPlayer = activated.player
                if (activatedPlayer != null) {
                    observer.onResult(this, isActive, activatedPlayer)
                }
            }
        }
        return WeakSubscription(subscriptions, observer)
    }

    override fun subscribe(
        skipInitialNotify: Boolean,
        observer: (PlayerFocus, Boolean, Player2) -> Unit
    ): Disposable {
        return subscribeObserver(skipInitialNotify, PlayerFocus.Callback2(observer))
    }

    override fun swapPlayer(player: Player2, notify: Boolean): Player2? {
        return delegate.swapPlayer(player, notify)
    }

    private fun notifyObservers(
        active: Boolean,
        activatedPlayer: Player2? = null
    ) {
        //  player가 주어지지 않으면 현재 activated 된 player를 사용하고, 없으면 notify 하지 않음.
        val activated: Player2 =
            activatedPlayer
                ?: PlayerFocusImpl.findTarget(groupName)
                    ?.player
                ?: return
        // The single observer is notified first, then each subscriber in the order it registered,
        // all with the same player.
        callback?.onResult(this, active, activated)
        //  등록된 구독자들에게 notify() 처리.
        subscriptions.forEach {
            it.onResult(this, active, activated)
        }
    }

}
