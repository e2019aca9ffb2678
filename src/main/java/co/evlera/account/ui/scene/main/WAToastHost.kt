/*
 * Shows toast messages from a WAToastController at the bottom of the screen. WAToastHost collects
 * the controller's message flow into one nullable state, turns the current message into text using
 * the Android context, and passes it to WAToastAnimated. WAToastAnimated fades the label in, keeps
 * it up for the message's duration, fades it out, and then calls back so the host clears its
 * state. WAToastBase draws the bubble above the navigation bar and keyboard. The previews draw the
 * bubble at two widths with long and short text.
 */
package co.evlera.account.ui.scene.main

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.evlera.account.core.WAToastController
import co.evlera.account.core.WAToastMessage
import co.evlera.account.wds.WDS
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

@Composable
internal fun WAToastHost(
    toastController: WAToastController
) {
    // Holds only the newest message, and null means no toast is shown. A new emission replaces
    // whatever is on screen.
    var toastState by remember { mutableStateOf<WAToastMessage?>(null) }
    val context: Context = LocalContext.current

    // Keyed on Unit, so collection starts once when the host enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(Unit) {
        toastController.toastMessage.collectLatest { message ->
            toastState = message
        }
    }

    toastState?.let { message ->
        val label = toastController.resolveMessage(context, message)

        WAToastAnimated(
            label = label,
            durationMillis = message.durationMillis,
            onFinished = { toastState = null }
        )
    }
}

@Composable
fun WAToastAnimated(
    label: String,
    durationMillis: Long,
    onFinished: () -> Unit
) {
    var visibleState by remember { mutableStateOf(false) }

    // Keyed on label, so a message with different text restarts the sequence. For example, with
    // durationMillis 2000 the toast appears at 0, starts fading at 2000 and onFinished runs at
    // about 2300.
    LaunchedEffect(label) {
        visibleState = true
        delay(durationMillis)
        visibleState = false
        // This wait matches the 300 ms fadeOut tween. Clearing the host state earlier would remove
        // the composable in the middle of its fade.
        delay(300) // 애니메이션 종료될 시간
        onFinished()
    }

    AnimatedVisibility(
        visible = visibleState,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        WAToastBase(label = label)
    }
}

@Composable
fun WAToastBase(label: String) {

    // The outer box fills the screen and pins the bubble bottom-center. The system-bar and IME
    // insets lift it above the navigation bar and keyboard, and 24dp is added on top of that.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .imePadding()
            .padding(
                bottom = 24.dp
            )
            .padding(horizontal = WDS.size.paddingBox200),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The bubble shrinks to fit its text but stops at 340dp. Long labels wrap onto more lines,
        // while short ones stay compact.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .widthIn(max = 340.dp)
                .background(
                    color = WDS.color.surfaceDefaultreverse600aUnequal,
                    shape = RoundedCornerShape(WDS.size.radiusBox100)
                )
                .padding(
                    horizontal = WDS.size.paddingBox200,
                    vertical = WDS.size.paddingBox150
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = label,
                color = WDS.color.fixedTextDefault,
                style = WDS.textStyle.bodyXs400
            )
        }
    }
}

// ---- Preview ----
@Preview(name = "Long Toast - Large Screen", widthDp = 480)
@Composable
fun PreviewLongToastLarge() {
    // Centered rather than bottom-aligned in the preview. The inner fillMaxSize still places the
    // bubble at the bottom.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        WAToastBase(
            label = "이메일 인증코드를 입력해주세요. 3분 내에 입력해야 합니다."
        )
    }
}

@Preview(name = "Long Toast - Small Screen", widthDp = 280)
@Composable
fun PreviewLongToastSmall() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        WAToastBase(
            label = "이메일 인증코드를 입력해주세요. 3분 내에 입력해야 합니다."
        )
    }
}

@Preview(name = "Short Toast - Large Screen", widthDp = 480)
@Composable
fun PreviewShortToastLarge() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        WAToastBase(
            label = "완료됨"
        )
    }
}

@Preview(name = "Short Toast - Small Screen", widthDp = 280)
@Composable
fun PreviewShortToastSmall() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        WAToastBase(
            label = "완료됨"
        )
    }
}
