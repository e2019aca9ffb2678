/*
 * Models content as a closed set of variants, each passing its own integer code to the shared type
 * field, so a when over Content2 can cover every case.
 */
package app.model

/**
 * The codes are 0 to 4 in declaration order, and no two variants share one.
 */
sealed class Content2(val type: Int) {
    
    data class TextContent(
        val text: String,
        val translatedText: Map<String, String>
    ) : Content2(0)
    
    data class MediaContent(
        val mediaType: MediaType2,
        val mediaUrl: String,
        val thumbnailUrl: String,
        val infraVideoId: String,
        val height: Int,
        val width: Int,
        val duration: Int,
        val position: Int
    ) : Content2(1)
    
    data class LinkContent(
        val domain: String,
        val title: String,
        val description: String,
        val url: String,
        val site: String,
        val siteType: String,
        val image: LinkImageContent?,
        val video: LinkVideoContent?,
        val audio: LinkAudioContent?
    ) : Content2(2)
    
    data class DeepLinkContent(
        val deepLink: String
    ) : Content2(3)
    
    /**
     * Holds no data, so every use refers to the same single instance.
     */
    object EmptyContent : Content2(4)
}
