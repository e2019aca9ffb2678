/*
 * Parses a manifest with baseParser, by default Ih.d_2, then returns what applyManifestProcessors
 * makes of that result and the optional postProcessors list.
 */
package tellano

import android.net.Uri
import java.io.IOException
import java.io.InputStream

internal class FilteredMediaParser(
    private val baseParser: ai.q_2.a_2<Ih.c_2> = Ih.d_2(),
    private val postProcessors: List<Function1<Ih.c_2, Ih.c_2>>? = null
) : ai.q_2.a_2<Ih.c_2> {

    @Throws(IOException::class)
    override fun a(uri: Uri, inputStream: InputStream): Ih.c_2 {
        val parsed = baseParser.a(uri, inputStream)
        return applyManifestProcessors(parsed, postProcessors)
    }
}
