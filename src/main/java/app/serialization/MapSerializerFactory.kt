package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.serializer

/**
 * キー型 K と値型 V のシリアライザから MapSerializer を生成する。
 */
inline fun <reified K, reified V> createMapSerializer(): KSerializer<Map<K, V>> {
    // Both serializers come from the reified types, so neither K nor V may be non-serializable.
    return MapSerializer(serializer<K>(), serializer<V>())
}
