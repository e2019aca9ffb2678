/*
 * Exposes a media stream as one text track without parsing it. The track's format is rewritten so
 * that the original sample MIME type moves into the codecs field, and reading discards the input,
 * so no samples are ever written.
 */
package ui

import androidx.media3.common.Format
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput

class TextTrackExtractor(val format: Format) : Extractor {
    override fun sniff(input: ExtractorInput): Boolean {
        // Accepts any input, so this extractor never rejects a stream when sniffing.
        return true
    }

    override fun init(output: ExtractorOutput) {
        // Single text track (type 3), unseekable with unset duration
        val trackOutput: TrackOutput = output.track(0, 3)
        output.seekMap(SeekMap.Unseekable(-9223372036854775807L))
        output.endTracks()
        // For example, a sample MIME of text/vtt becomes codecs text/vtt under the generic
        // text/x-unknown type.
        trackOutput.format(format.buildUpon().setSampleMimeType("text/x-unknown").setCodecs(format.sampleMimeType).build())
    }

    override fun read(input: ExtractorInput, seekPosition: PositionHolder): Int {
        // Returns -1 (end of input) once skip reports the end, and 0 (continue) otherwise.
        return if (input.skip(Int.MAX_VALUE) == -1) -1 else 0
    }

    override fun seek(position: Long, timeUs: Long) {

    }

    override fun release() {

    }
}
