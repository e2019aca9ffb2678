/*
 * Lets responses with an empty body convert to a placeholder object instead of failing, by
 * wrapping whichever body converter Retrofit would otherwise use next.
 */
package co.evlera.account.repository.remote.retrofit

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.EOFException
import java.lang.reflect.Type

/**
 * Body가 없는 200 응답 시 처리.
 */
internal class NullOnEmptyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {

        // nextResponseBodyConverter skips this factory, so it must be registered before the actual
        // converter for this wrapping to take effect.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return Converter<ResponseBody, Any> { body ->
            if (body.contentLength() == 0L) return@Converter Any()
            try {
                delegate.convert(body)
            } catch (e: EOFException) {
                Any() // empty object
            }
        }
    }

}
