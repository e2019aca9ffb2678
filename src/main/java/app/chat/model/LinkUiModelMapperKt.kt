package app.chat.model

import app.model.LinkAudioContent
import app.model.LinkImageContent
import app.model.LinkVideoContent

/**
 * The arguments are positional, so urlValue becomes url and typeValue becomes type. Reordering the
 * constructor would swap them silently.
 */
fun LinkAudioContent.toLinkAudioUiModel(): LinkAudioUiModel {
    return LinkAudioUiModel(urlValue, typeValue)
}

fun LinkImageContent.toLinkImageUiModel(): LinkImageUiModel {
    return LinkImageUiModel(url = urlValue, height = heightValue, width = widthValue)
}

fun LinkVideoContent.toLinkPreviewUiModel(): LinkVideoUiModel {
    return LinkVideoUiModel(url = urlValue, type = typeValue, height = heightValue, width = widthValue)
}
