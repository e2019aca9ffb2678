/*
 * Shows a profile picture in a box five units wide to six tall, with a Glide-loaded sticker pinned
 * to the bottom center over it. The picture is a full-width square centered in the box, and the
 * sticker's height follows its own loaded aspect ratio.
 */
package commonui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import imageloader.GlideImageLoader
import imageloader.rememberGlideImageLoader

/**
 * Width over height of the outer box: at 60 dp wide it is 72 dp tall.
 */
private const val imageScale = 5 / 6f
private val profileSize = 32.dp
private val stickerSize = 3.dp

@Composable
fun ProfileImage(modifier: Modifier = Modifier, profileUrl: String, stickerUrl: String, value: Long) {
    Box(modifier = modifier.aspectRatio(imageScale), contentAlignment = Alignment.Center) {
        // Centered square inside the taller box, so at 60 dp wide it leaves 6 dp above and 6 dp
        // below.
        ZenvarexAsyncImage(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f), profileUrl
        )
        StickerProfile(stickerUrl = stickerUrl)
    }
}

@Composable
private fun BoxScope.StickerProfile(
    modifier: Modifier = Modifier,
    stickerUrl: String
) {
    val painter = rememberGlideImageLoader(model = stickerUrl)
    // Intrinsic width/height ratio once loaded, square until then
    val aspectRatio = remember {
        derivedStateOf {
            // Until the sticker loads, its size is not used, so the ratio stays 1f; a loaded
            // 200x100 sticker gives 2f, making its height half its width.
            if (painter.currentPainter is GlideImageLoader.State.Success)
                painter.intrinsicSize.width.toFloat() /
                        painter.intrinsicSize.height.toFloat()
            else 1f
        }
    }

    // Padding comes before the width fill, so the sticker spans the box width minus 40 dp, and its
    // height follows from that width.
    ZenvarexAsyncImageContent(modifier = modifier
        .padding(start = 20.dp, end = 20.dp)
        .fillMaxWidth()
        .aspectRatio(aspectRatio.value)
        .align(alignment = Alignment.BottomCenter),
        painter = painter
    )
}
