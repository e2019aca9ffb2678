/*
 * Keeps a shared, bounded history of player lifecycle events and publishes each one as it is
 * added. Each record subtype captures one event, such as creation, an error, a source, media, a
 * stream or a stop, and holds its player only weakly. A record is stored and emitted only when
 * register is called. Callers can query past records per player or subscribe for new ones.
 */
package app.media

import app.logging.nelo2.Logger
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.LinkedList
import ui.Player2

sealed class PlaybackRecord(player: Player2) {
    companion object {
        private const val TAG = "PlaybackRecord"
        private val LOCK = Any()

        /**
         * A PublishSubject replays nothing, so subscribers see only records added after they
         * subscribe. Earlier ones are available through findRecordsFor.
         */
        private val subjectRelay = PublishSubject.create<PlaybackRecord>()

        val subject: Observable<PlaybackRecord>
            get() = subjectRelay

        /**
         * Read and written only while holding LOCK.
         */
        private val records = LinkedList<PlaybackRecord>()

        @JvmStatic
        fun findRecordsFor(player: Player2): List<PlaybackRecord> {
            val list = ArrayList<PlaybackRecord>()
            synchronized(LOCK) {
                records.forEach {
                    val recordedPlayer = it.playerRef.get()
                    if (recordedPlayer == player) {
                        list.add(it)
                    }
                }
            }
            return list
        }

        /**
         * Trims while more than 50 records are stored, then appends. For example, 51 stored
         * records become 50, and after the add there are 51 again. onNext runs inside the lock.
         */
        fun addRecord(record: PlaybackRecord) = synchronized(LOCK) {
            // Drop the oldest records so the history stays bounded.
            while (50 < records.size) {
                Logger.verbose(TAG, "record removed: ${records.removeFirst()}")
            }
            records.add(record)
            Logger.verbose(TAG, "record added: $record")
            subjectRelay.onNext(record)
        }
    }

    /**
     * Weak, so a stored record does not keep its player alive.
     */
    val playerRef = WeakReference(player)
    val createdAt = System.currentTimeMillis()

    /**
     * Constructing a record alone neither stores nor publishes it.
     */
    fun register() = addRecord(this)

    override fun toString() = "${javaClass.simpleName} player=${playerRef.get()}"

    class ErrorRecord(player: Player2,
                      val errorCode: String,
                      val message: String,
                      val errorLocation: String) : PlaybackRecord(player)

    class SourceRecord(player: Player2,
                       val source: MediaSource) : PlaybackRecord(player) {

        override fun toString() = "${super.toString()}, source=${source.javaClass.name}"
    }

    class CreateRecord(player: Player2) : PlaybackRecord(player)

    class MediaRecord(player: Player2,
                      val media: Media) : PlaybackRecord(player)

    class StopRecord(player: Player2) : PlaybackRecord(player)

    class MediaStreamRecord(player: Player2,
                            val mediaStream: MediaEntry,
                            val tag: String? = null) : PlaybackRecord(player)
}
