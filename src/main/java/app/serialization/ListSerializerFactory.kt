package app.serialization

import kotlinx.serialization.serializer

/**
 * 要素型 T のシリアライザから ListSerializer を生成する。
 */
inline fun <reified T> createListSerializer(): ListSerializer<T> {
    // serializer<T>() is resolved from the reified type, so a non-serializable T fails at runtime.
    return ListSerializer(serializer<T>())
}
