/*
 * Builds a List serializer from the element type's serializer, resolved at the call site through
 * reified T.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.serializer

/**
 * 要素型 T のシリアライザから ListSerializer を生成する。
 */
inline fun <reified T> createListSerializer(): KSerializer<List<T>> {
    return ListSerializer(serializer<T>())
}
