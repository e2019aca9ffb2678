/*
 * Maps the image, video and audio parts of a link preview to their UI models field by field. Video
 * maps to LinkVideoUiModel.
 */
package app.chat.model

import app.model.LinkAudioContent
import app.model.LinkImageContent
import app.model.LinkVideoContent

fun LinkAudioContent.toLinkAudioUiModel(): LinkAudioUiModel {
    return LinkAudioUiModel(url, type)
}

fun LinkImageContent.toLinkImageUiModel(): LinkImageUiModel {
    return LinkImageUiModel(url = url, height = height, width = width)
}

fun LinkVideoContent.toLinkPreviewUiModel(): LinkVideoUiModel {
    return LinkVideoUiModel(url = url, type = type, height = height, width = width)
}
