package ui

import com.naver.prismplayer.LoadOption

/**
 * [options]에 있는 Capability를 필터 해주는 Function
 *
 * @return [MediaItem]
 */
fun MediaItem.withoutListedItems(options: Collection<LoadOption>?): MediaItem {
    // A null collection returns this same instance, while an empty one still produces a copy.
    if (options == null) {
        return this
    }
    val src = capabilities
    val dst = src.filterNot { capability ->
        options.contains(capability)
    }.toSet()

    return copyWithDefaults(capabilities = dst)
}
