/*
 * Network data holder for one message's content; every field is nullable, so any of them may be
 * missing.
 */
package co.evlera.zenvarex.core.network.dto

/**
 * Groups text and translations, media with size and duration, and link details with nested image,
 * video and audio.
 */
data class MessageContentResponse(
    val contentType: String?,

    val text: String?,
    val translatedText: Map<String, String>?,

    val mediaType: String?,
    val mediaUrl: String?,
    val thumbnailUrl: String?,
    val infraVideoId: String?,

    val height: Int?,
    val width: Int?,
    val duration: Int?,

    val domain: String?,
    val title: String?,
    val description: String?,
    val url: String?,
    val site: String?,
    val siteType: String?,

    val image: LinkImageContentResponse?,
    val video: LinkVideoContentResponse?,
    val audio: LinkAudioContentResponse?,

    val position: Int?,
    val deepLink: String?,
)
