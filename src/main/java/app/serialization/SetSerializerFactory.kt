/*
 * Wraps the serializer found for reified element type T at each call site into a Set serializer.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.serializer

/**
 * 要素型 T のシリアライザから SetSerializer を生成する。
 */
inline fun <reified T> createSetSerializer(): KSerializer<Set<T>> {
    return SetSerializer(serializer<T>())
}
