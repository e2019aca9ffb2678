/*
 * Process-wide singleton that holds the shared download manager, the service class, the current
 * state, the requirements status, a map of known downloads and the listener set. Each nested
 * action is a no-argument function object. When invoked, it pushes settings onto the manager,
 * updates the shared state, or passes an event to every registered listener. The map is updated
 * before listeners are told, so a listener calling getDownloads sees the change. serviceClass must
 * be assigned before ServiceClassProvider is invoked because it is lateinit, and with no
 * downloadManager set the apply actions do nothing.
 */
package download

import offline.Download
import offline.DownloadManager
import com.naver.prismplayer.media3.exoplayer.scheduler.Requirements
import com.naver.prismplayer.media3.exoplayer.offline.DownloadHelper
import reactive.SingleEmitter
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

public object DownloadHost {

    /**
     * Reads serviceClass at each call, not at construction, so a later assignment is picked up.
     */
    public class ServiceClassProvider : () -> Class<out DownloadService> {

        override fun invoke(): Class<out DownloadService> {
            return DownloadHost.serviceClass
        }
    }

    public class ApplyConfigAction(private val config: DownloadConfig, private val persist: () -> Unit) : () -> Unit {

        override fun invoke() {
            // With no manager this returns early, and persist is skipped as well.
            val downloadManager = getDownloadManager() ?: return

            downloadManager.maxParallelDownloads = config.maxParallelDownloads
            downloadManager.minRetryCount = config.minRetryCount

            // Persist runs only after both values are on the manager.
            persist()
        }
    }

    public class ApplyRequirementsAction(private val requirementsStatus: Int) : () -> Unit {

        override fun invoke() {
            val downloadManager = getDownloadManager() ?: return

            downloadManager.requirements = Requirements(requirementsStatus)
        }
    }

    public class UpdateStateAction(private val newState: DownloadState, private val updateActiveState: (Boolean) -> Unit, private val persist: () -> Unit) : () -> Unit {

        override fun invoke() {
            // getAndSet swaps atomically, so if two callers race with the same new state, only one
            // sees a change and notifies.
            val oldState = stateRef.getAndSet(newState)
            if (oldState != newState) {
                listeners.forEach {
                    it.onStateChanged(oldState, newState)
                }

                // The flag is true only for ACTIVE; listeners, this callback and persist run only
                // on a real change, so invoking again with the current state does nothing.
                updateActiveState(newState === DownloadState.ACTIVE)
                persist()
            }
        }
    }

    public class HelperCallback(private val emitter: SingleEmitter<Unit>) : DownloadHelper.Callback {

        override fun onPrepared(helper: DownloadHelper) {
            // Nothing is emitted once the subscriber has disposed.
            if (!emitter.isDisposed) {
                emitter.onSuccess(Unit)
            }
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Unlike UpdateStateAction, this leaves stateRef untouched and only relays the given pair.
     */
    public class NotifyStateChangedAction(private val oldState: DownloadState, private val newState: DownloadState) : () -> Unit {

        override fun invoke() {
            listeners.forEach {
                it.onStateChanged(oldState, newState)
            }
        }
    }

    public class NotifyRequirementsChangedAction(private val requirementsStatus: Int, private val requirements: Requirements) : () -> Unit {

        override fun invoke() {
            // The status is stored before listeners run, so a listener reading requirementsStatus
            // sees the new value.
            DownloadHost.requirementsStatus.set(requirementsStatus)

            listeners.forEach {
                it.onRequirementsChanged(requirements, requirementsStatus)
            }
        }
    }

    public class NotifyDownloadsChangedAction(private val downloads: Map<String, Download>) : () -> Unit {

        override fun invoke() {
            listeners.forEach {
                it.onDownloadsChanged(downloads)
            }
        }
    }

    public class NotifyRemovedAction(private val download: Download) : () -> Unit {

        override fun invoke() {
            // Removal is by request id; an absent id leaves the map unchanged.
            downloads.remove(download.request.id)

            listeners.forEach {
                it.onDownloadRemoved(download)
            }
        }
    }

    public class NotifyAddedAction(private val download: Download) : () -> Unit {

        override fun invoke() {
            // Inserts or replaces by request id; replacing an existing key keeps its original
            // position in the linked map.
            downloads[download.request.id] = download

            listeners.forEach {
                it.onDownloadAdded(download)
            }
        }
    }

    public class NotifyFailedAction(private val download: Download, private val error: Exception) : () -> Unit {

        override fun invoke() {
            // A failed download stays listed, replaced by this latest copy.
            downloads[download.request.id] = download

            listeners.forEach {
                it.onDownloadFailed(download, error)
            }
        }
    }

    /**
     * Returns a snapshot copy in insertion order, so later map changes don't affect the caller's
     * list.
     */
    public fun getDownloads(): List<Download> {
        return downloads.values.toList()
    }

    @JvmStatic
    public fun getDownloadManager(): DownloadManager? {
        return downloadManager
    }

    /**
     * Iteration sees a fixed snapshot, so a listener may add or remove listeners during
     * notification; adding the same listener twice keeps one entry.
     */
    internal val listeners = CopyOnWriteArraySet<DownloadManagerListener>()

    internal val stateRef = AtomicReference(DownloadState.IDLE)

    /**
     * Starts as Requirements.NETWORK until NotifyRequirementsChangedAction stores a new status.
     */
    internal val requirementsStatus = AtomicInteger(Requirements.NETWORK)

    private val downloads = linkedMapOf<String, Download>()

    internal lateinit var serviceClass: Class<out DownloadService>

    internal var downloadManager: DownloadManager? = null
}
