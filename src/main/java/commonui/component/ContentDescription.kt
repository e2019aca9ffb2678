package commonui.component

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** Names the element for accessibility services (and for tests, which find it by this label). */
fun Modifier.withContentDescription(contentDescription: String): Modifier =
    semantics { this.contentDescription = contentDescription }
