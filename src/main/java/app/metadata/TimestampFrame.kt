/*
 * Parses a JSON payload of current, initial and ingest pts and utc values into a timestamp frame,
 * then derives the spans between them. Parsing runs once in init. On any failure, valid is false,
 * the utc fields stay -1 and the pts fields become 0. Pts values are divided by 1000000, while utc
 * values are kept as read. A lazily built multi-line description serves as toString.
 */
package app.metadata

import org.json.JSONObject

class TimestampFrame(data: ByteArray) : PrivFrame(OWNER, data) {
    override val type: String = OWNER
    val valid: Boolean

    val currentPts: Long
    val currentUtc: Long

    val initialPts: Long
    val initialUtc: Long

    val ingestPts: Long
    val ingestUtc: Long
    val duration: Long
    val wallclock: Long
    val serverBuffer: Long

    /**
     * The temporaries let each val be assigned exactly once after the try, wherever parsing stops.
     */
    init {
        var validTemp = false
        var currentPtsTemp: Long = -1
        var currentUtcTemp: Long = -1
        var initialPtsTemp: Long = -1
        var initialUtcTemp: Long = -1
        var ingestPtsTemp: Long = -1
        var ingestUtcTemp: Long = -1
        try {
            val dataString = String(data)
            val json = JSONObject(dataString)
            currentPtsTemp = json.getLong("current-pts")
            currentUtcTemp = json.getLong("current-utc")
            initialPtsTemp = json.getLong("initial-pts")
            initialUtcTemp = json.getLong("initial-utc")
            ingestPtsTemp = json.getLong("ingest-pts")
            ingestUtcTemp = json.getLong("ingest-utc")
            // Valid needs all six keys present and non-negative. A missing key or bad JSON throws
            // before this line, so valid stays false.
            validTemp = currentPtsTemp >= 0 && currentUtcTemp >= 0 && initialPtsTemp >= 0 && initialUtcTemp >= 0 && ingestPtsTemp >= 0 && ingestUtcTemp >= 0
        } catch (ignored: Throwable) {

        }
        valid = validTemp
        // Integer division truncates toward zero, so 90000000 becomes 90 and the -1 default
        // becomes 0.
        currentPts = currentPtsTemp / 1000000
        currentUtc = currentUtcTemp
        initialPts = initialPtsTemp / 1000000
        initialUtc = initialUtcTemp
        ingestPts = ingestPtsTemp / 1000000
        ingestUtc = ingestUtcTemp
        // The spans are computed only when valid. For example, a current pts of 90 and an initial
        // pts of 30 give a duration of 60. When not valid, each span is -1.
        duration = if(valid) currentPts - initialPts else -1
        wallclock = if(valid) currentUtc - initialUtc else -1
        serverBuffer = if(valid) ingestPts - currentPts else -1
    }

    private val description: String by lazy {
        "$owner: \n\t" +
        "pts=${currentPts.formatPts()}, utc=${currentUtc.formatUtc()}\n\t" +
        "init-pts=${initialPts.formatPts()}, utc=${initialUtc.formatUtc()}\n\t" +
        "ingest-pts=${ingestPts.formatPts()}, utc=${ingestUtc.formatUtc()}\n\t" +
        "duration=${duration.formatPts()}, wallclock=${wallclock.formatPts()}, server-buffer=${serverBuffer.formatPts()}\n"
    }

    override fun toString() = description

    companion object {
        const val OWNER = "com.navercorp.nmss.timestamp"
    }

    /**
     * Equality compares only the six stored timestamps, not valid or the derived spans.
     */
    override fun equals(other: Any?): Boolean {
        return other is TimestampFrame
                && currentPts == other.currentPts
                && currentUtc == other.currentUtc
                && initialPts == other.initialPts
                && initialUtc == other.initialUtc
                && ingestPts == other.ingestPts
                && ingestUtc == other.ingestUtc
    }

    override fun hashCode(): Int {
        var result = currentPts.hashCode()
        result = 31 * result + currentUtc.hashCode()
        result = 31 * result + initialPts.hashCode()
        result = 31 * result + initialUtc.hashCode()
        result = 31 * result + ingestPts.hashCode()
        result = 31 * result + ingestUtc.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + wallclock.hashCode()
        result = 31 * result + serverBuffer.hashCode()
        result = 31 * result + valid.hashCode()
        return result
    }
}
