/*
 * Holds composable lambdas that render sample notification content: two icon images, a call
 * notification, and text notifications with short and long body text. Each lambda delegates to a
 * private object's Content function. Where needed, Content builds a fixed NotificationItem and
 * passes remembered callbacks to the matching in-app notification composable.
 */
package app.inapp.notification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.notification.NotificationItem
import app.resources.R
import commonui.component.ZenvarexImage

object InAppNotificationSingletons {
    val notificationPreview: @Composable (() -> Unit) = {
        NotificationPreview.Content()
    }

    private object NotificationPreview {
        @Composable
        fun Content() {
            ZenvarexImage(resId = R.drawable.push_ic_join_call)
        }
    }

    val defaultNotificationPreview: @Composable (() -> Unit) = {
        DefaultNotificationPreview.Content()
    }

    private object DefaultNotificationPreview {
        @Composable
        fun Content() {
            ZenvarexImage(resId = R.drawable.push_ic_close)
        }
    }

    val appleCallPreview: @Composable (() -> Unit) = {
        AppleCallPreview.Content()
    }

    private object AppleCallPreview {
        @Composable
        fun Content() {
            val callNotification = NotificationItem.Call("123", "", "", false, "Apple", "Video call from Apple", "", true)
            // Because remember has no keys, the same callback instance is kept across
            // recompositions, so the notification composable always receives a stable onAction.
            val onClick = remember {
                { it: String ->
                    handleText(it)
                }
            }
            val onDismiss: () -> Unit = remember {
                {
                    // The label qualification makes this call resolve to the object's member
                    // function rather than to the local val being declared.
                    this@AppleCallPreview.onDismiss()
                }
            }
            CallInAppNotification(call = callNotification, onAction = onClick, onDismiss = onDismiss)
        }

        private fun handleText(it: String) {
        }

        private fun onDismiss() {
        }
    }

    val shortTextPreview: @Composable (() -> Unit) = {
        ShortTextPreview.Content()
    }

    private object ShortTextPreview {
        @Composable
        fun Content() {
            val textNotification = NotificationItem.Album("123", "Test", false, "this is short text.", "", true)
            val onClick = remember {
                { it: String ->
                    handleText(it)
                }
            }
            // Only onAction is passed here, so this call supplies no dismiss callback.
            TextInAppNotification(pNotification = textNotification, onAction = onClick)
        }

        private fun handleText(it: String) {
        }
    }

    val longTextPreview: @Composable (() -> Unit) = {
        LongTextPreview.Content()
    }

    private object LongTextPreview {
        @Composable
        fun Content() {
            // This differs from the short-text preview only in the length of its text argument.
            val textNotification = NotificationItem.Album(
                "123",
                "Test",
                false,
                "this is very long text this is very long text this is very long text this",
                "",
                true
            )
            val onClick = remember {
                { it: String ->
                    handleText(it)
                }
            }
            TextInAppNotification(pNotification = textNotification, onAction = onClick)
        }

        private fun handleText(it: String) {
        }
    }
}
