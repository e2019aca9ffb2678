/*
 * Combines several cast providers into one, merging devices that different providers report for
 * the same receiver into a single merged device. Each wrapped provider's events reach onCastEvent
 * through one shared listener set in init. Adds, removals, selection and connection changes are
 * applied to the members held in a merged device's DeviceGroup, and the merged device's own flags
 * are then recomputed from those members. Merged devices are copies typed with the joined provider
 * types, and they carry a MergedPlayerFactory that hands player creation to one chosen member.
 * Selection flows the other way, from a merged device down to the providers that own its members.
 */
package cast

import android.content.Context
import cast.CastProvider.Device
import app.logging.nelo2.Logger
import ui.MediaItem
import player.Player
import player.Player.PlayerFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class MergingCastProvider(
    private val context: Context,
    private val providers: List<CastProvider>,
    private val merger: Merger
) : CastProvider {
    /**
     * Decides which reported devices belong together, and which member of a merged device should
     * play a given item.
     */
    interface Merger {
        fun isSameDevice(one: Device, other: Device): Boolean
        fun selectDevice(list: Collection<Device>, mediaItem: MediaItem?): Device?
    }

    class Factory(
        private val context: Context,
        private val merger: Merger,
        vararg factories: CastProvider.ProviderFactory
    ) : CastProvider.ProviderFactory {
        private val factories = factories.toList()

        /**
         * Each call builds a fresh set of wrapped providers, one per factory, in the order the
         * factories were given.
         */
        override fun create(): CastProvider {
            return MergingCastProvider(context, factories.map { it.create() }, merger)
        }
    }

    class DeviceGroup(device: Device) {
        /**
         * Holds the devices as the wrapped providers reported them; the set starts with the device
         * that caused the group to be created.
         */
        val devices = CopyOnWriteArraySet<Device>().also {
            it.add(device)
        }
    }

    /**
     * Source of merged-device ids: the first merged device gets "0", the next "1", and so on.
     */
    private var deviceCounter = 0
    override val devices = ConcurrentHashMap<String, Device>()
    /**
     * Provider types joined with ';' in list order, so providers of type a and b give "a;b".
     * Merged copies take this value as their type.
     */
    override val type: String by lazy {
        StringBuilder().apply {
            providers.forEachIndexed { index, p ->
                if (index > 0) append(';')
                append(p.type)
            }
        }.toString()
    }
    override val factory: PlayerFactory? = null
    override val extras: Any? = null
    /**
     * Recomputed on every read: it is true only when every wrapped provider is ready, and it is
     * also true for an empty list. The same AtomicBoolean instance is returned each time.
     */
    override val ready: AtomicBoolean
        get() = _ready.apply {
            set(providers.all { it.ready.get() })
        }
    private val _ready = AtomicBoolean(false)

    override fun selectDevice(device: Device?) {
        // With a null argument this falls back to defaultDevice(); if that is also null, nothing
        // happens.
        val target = device ?: defaultDevice() ?: return


        // Each member is routed to the provider whose type equals the member's type. A null
        // argument is passed on as null to those providers instead of the member.
        getDeviceGroup(target).forEach { d ->
            providers.find { it.type == d.type }
                ?.selectDevice(if (device == null) null else d)
        }
    }

    override fun stopProviders() {
        providers.forEach { it.stop() }
    }

    override fun startProviders() {
        providers.forEach { it.start() }
    }

    override var castListener: CastProvider.CastListener? = null

    fun findMatchingDevice(another: Device): Device? {
        // A candidate matches only if every one of its members is judged the same as the new
        // device, so a single dissenting member keeps the two apart.
        return devices.values.find { d ->

            getDeviceGroup(d).all {
                merger.isSameDevice(it, another)
            }
        }
    }

    fun findDeviceById(another: Device): Device? {
        // Matches by member id, so the argument is a device as a provider reports it, not a merged
        // copy.
        return devices.values.find { d ->

            getDeviceGroup(d).find {
                it.id == another.id
            } != null
        }
    }

    /**
     * Declared before init so that it is already assigned when init hands it to the providers;
     * property initializers and init blocks run in source order.
     */
    private val listener = object : CastProvider.CastListener {
        override fun onEvent(event: CastEvent) {
            onCastEvent(event)
        }
    }

    private fun onCastEvent(event: CastEvent) {
        when (event) {
            is CastEvent.DeviceAdded -> onDeviceChanged(event.device, true)
            is CastEvent.DeviceRemoved -> onDeviceChanged(event.device, false)
            is CastEvent.DeviceSelected -> onSelectionChanged(event.device, true)
            is CastEvent.DeviceUnselected -> onSelectionChanged(event.device, false)
            is CastEvent.DeviceConnected -> onConnectionChanged(event.device, true)
            is CastEvent.DeviceDisconnected -> onConnectionChanged(event.device, false)

            // other events are passed through.
            is CastEvent.Passthrough -> {
                castListener?.onEvent(event)
            }
        }
    }

    fun onConnectionChanged(device: Device, selected: Boolean) {
        Logger.v(
            "MergingCastProvider",
            "onConnectionChanged: selected=$selected, `${describe(device)}`"
        )

        // Events for ids that are not in any group are dropped.
        val d = findDeviceById(device) ?: return
        // Only the member with the event's id changes. The merged device's connected flag is then
        // recomputed from all of its members.
        getDeviceGroup(d).forEach {
            if (it.id == device.id
                && it.connected.value != selected
            ) {
                it.connected.value = selected
            }
        }

        updateConnected(d)
    }

    fun onSelectionChanged(device: Device, selected: Boolean) {
        Logger.v(
            "MergingCastProvider",
            "onSelectionChanged: selected=$selected, `${describe(device)}`"
        )

        val d = findDeviceById(device) ?: return
        getDeviceGroup(d).forEach {
            if (it.id == device.id
                && it.selected.value != selected
            ) {
                it.selected.value = selected
            }
        }

        updateSelected(d)
    }

    fun updateSelected(d: Device) {
        // A merged device counts as selected while any member is selected. Callbacks fire only
        // when this result differs from its current flag: with A selected and B not, a change on B
        // alone does nothing, and unselecting A triggers onDeviceUnselected.
        val selected = getDeviceGroup(d).any {
            it.selected.value
        }

        if (selected != d.selected.value) {
            if (selected) {
                Logger.d("MergingCastProvider", "Selected: `${describe(d)}`")

                onDeviceSelected(d)
            } else {
                Logger.d("MergingCastProvider", "UnSelected: `${describe(d)}`")

                onDeviceUnselected(d)
            }
        }
    }

    fun updateConnected(d: Device) {
        // Same rule as updateSelected: the merged device is connected while any member is, and a
        // callback fires only when that result changes.
        val connected = getDeviceGroup(d).any {
            it.connected.value
        }
        if (connected != d.connected.value) {
            if (connected) {
                Logger.d("MergingCastProvider", "Connected: `${describe(d)}`")

                onDeviceConnected(d)
            } else {
                Logger.d("MergingCastProvider", "Disconnected: `${describe(d)}`")

                onDeviceDisconnected(d)
            }
        }
    }

    // The merged device takes the latest time of its most recent member.
    fun updateLatestTime(d: Device) {
        // With an empty group, the merged device keeps its current time.
        d.latestTime = getDeviceGroup(d).maxByOrNull { it.latestTime }?.latestTime ?: d.latestTime
    }

    fun onDeviceChanged(device: Device, added: Boolean) {
        Logger.v(
            "MergingCastProvider",
            "onDevice${if (added) "Added" else "Removed"}: ${describe(device)}"
        )

        val find = findDeviceById(device)
        if (added) {
            if (find != null) {
                Logger.d(
                    "MergingCastProvider",
                    "Update `${find.name}` by `${describe(device)}`"
                )

                updateLatestTime(find)

                // Keeps a member that reappears in line with its merged device: if the merged
                // device is selected, the owning provider is asked to select the new report as
                // well.
                if (find.selected.value) {
                    Logger.i(
                        "MergingCastProvider",
                        "Select a newly added device. ${describe(device)}"
                    )

                    providers.find { it.type == device.type }?.apply {
                        selectDevice(device)
                    }
                }
            } else {
                val find = findMatchingDevice(device)
                if (find == null) {
                    // When no existing merged device matches, a copy is made with the next counter
                    // id and the joined provider type, and the new device becomes its first
                    // member.
                    val clone = device.copyWith(
                        (deviceCounter++).toString(),
                        type
                    )

                    val shared = DeviceGroup(device).also { group ->
                        clone.apply {
                            name = device.name
                            latestTime = device.latestTime
                            model = device.model
                            uuid = device.uuid
                            this.group = group
                            // Player creation for the copy is passed to its members through the
                            // merger.
                            playerFactory = MergedPlayerFactory(merger, clone)
                        }
                    }

                    Logger.i("MergingCastProvider", "Add new `${describe(clone)}`")

                    onDeviceAdded(clone)
                } else {
                    Logger.d(
                        "MergingCastProvider",
                        "Merge `${describe(device)}` with `${describe(find)}"
                    )

                    // Joins an existing merged device as an additional member.
                    getDeviceGroup(find).add(device)
                    updateLatestTime(find)
                }
            }
        } else {
            if (find != null) {
                // Removal matches by id rather than by instance.
                getDeviceGroup(find).find {
                    it.id == device.id
                }?.let {
                    getDeviceGroup(find).remove(it)
                }

                // The merged device goes away only with its last member. Otherwise its aggregate
                // flags are recomputed without the removed member.
                if (getDeviceGroup(find).isEmpty()) {
                    Logger.i("MergingCastProvider", "Remove `${describe(find)}`")

                    onDeviceRemoved(find)
                } else {
                    Logger.d("MergingCastProvider", "Child `${describe(device)}` removed")

                    // update status
                    updateSelected(find)
                    updateConnected(find)
                }
            }
        }
    }

    init {
        // Replaces any listener the wrapped providers already had, so that all of their events
        // come through onCastEvent.
        providers.forEach {
            it.castListener = listener
        }
    }

    class MergedPlayerFactory(val merger: Merger, val device: Device) : PlayerFactory {
        override fun create(): Player {
            return create(null)
        }

        override fun create(mediaItem: MediaItem?): Player {
            // The merger picks a member for the item, and the first member is used if it returns
            // null. With no members, or a chosen member without a player factory,
            // IllegalStateException is thrown.
            return (merger.selectDevice(
                getDeviceGroup(device),
                mediaItem
            )
                ?: getDeviceGroup(device).firstOrNull())
                .also {
                    Logger.i(
                        "MergingCastProvider",
                        "create `Player` using `${it?.let { describe(it) }}`"
                    )
                }
                ?.playerFactory
                ?.let {
                    it.create(mediaItem)
                }
                ?: throw IllegalStateException(
                    "No factory specified"
                )
        }
    }

    fun logDevices(
        d: Device? = null,
        tag: String = "MergingCastProvider"
    ) {
        if (d != null) {
            logDeviceTree(tag, d)
        } else {
            // Each merged device is logged with a prefix such as "#0-", followed by one line per
            // member.
            devices.values.forEachIndexed { index, device ->
                logDeviceTree(tag, device, "#${index}-")
            }
        }
    }

    private fun logDeviceTree(tag: String, d: Device, prefix: String = "") {
        Logger.d(tag, "${prefix}| ${describe(d)}")
        getDeviceGroup(d).forEachIndexed { devIdx, dev ->
            Logger.v(tag, "${prefix}$devIdx | ${describe(dev)}")
        }
    }

    private companion object {
        fun describe(
            device: Device
        ): String {
            // Produces, for example, "[O] type(id `name`)" for a selected device and "[ ] type(id
            // `name`)" otherwise.
            return "[${
                when {
                    device.selected.value -> "O"
                    else -> " "
                }
            }] ${device.type}(${device.id} `${device.name}`)"
        }

        private val sharedDevices = CopyOnWriteArraySet<Device>()

        fun resetDevices(): CopyOnWriteArraySet<Device> {
            getSharedDevices().clear()
            return getSharedDevices()
        }

        /**
         * A device without a DeviceGroup gets the shared companion set, cleared first, so the
         * caller sees an empty group. That set is the same object for every such call.
         */
        fun getDeviceGroup(d: Device): CopyOnWriteArraySet<Device> {
            val group = d.group
            return when (group) {
                is DeviceGroup -> group.devices
                else -> resetDevices()
            }
        }

        fun getSharedDevices(): CopyOnWriteArraySet<Device> {
            return sharedDevices
        }
    }
}
