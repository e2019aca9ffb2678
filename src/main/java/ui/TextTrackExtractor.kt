package ui

import com.naver.prismplayer.media3.common.Format
import extractor.Extractor
import extractor.ExtractorInput
import extractor.ExtractorOutput
import extractor.PositionHolder
import extractor.SeekMap
import extractor.TrackOutput

class TextTrackExtractor(val format: Format) : Extractor {
    /**
     * Accepts any input without reading from it.
     */
    override fun sniff(input: ExtractorInput): Boolean {
        return true
    }

    override fun init(output: ExtractorOutput) {
        // Single text track (type 3), unseekable with unset duration
        val trackOutput: TrackOutput = output.track(0, 3)
        output.seekMap(SeekMap.Unseekable(-9223372036854775807L))
        output.endTracks()
        // Keeps the given format but relabels its sample type as text/x-unknown.
        trackOutput.format(format.buildUpon().s0("text/x-unknown").R(format.o).build())
    }

    override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int {
        // Discards the bytes without parsing them. Returns -1 only once skip reports end of input,
        // otherwise 0 so reading continues.
        return if (input.skip(Int.MAX_VALUE) == -1) -1 else 0
    }

    override fun seek(position: Long, timeUs: Long) {

    }

    override fun release() {

    }
}
