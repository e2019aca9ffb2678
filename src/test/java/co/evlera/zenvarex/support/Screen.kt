package co.evlera.zenvarex.support

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.platform.ViewRootForTest
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ActivityScenario
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * Reads and drives what the app shows, as a person would: the texts of every window's Compose
 * semantics tree (dialogs included), taps on a text, typing into a field, back, PNG snapshots.
 */
class Screen(private val scenario: ActivityScenario<*>, private val asDevice: Boolean = false) {

    init {
        // A device runs the app's own services: binding one creates it (onCreate, onBind) and hands its
        // binder to the caller; the last unbinding destroys it. Robolectric does so when asked.
        System.setProperty("robolectric.bindRealServices", "true")
    }

    // With asDevice, while the screen is driven, frames run only as settle() moves the clock: an
    // endless animation (a loading indicator) would otherwise move it itself and never let the looper
    // go idle; and network callbacks hear of the device's Wi-Fi. Launches outside keep Robolectric's frames.
    private var driving = 0

    private fun <T> driven(block: () -> T): T {
        if (driving++ == 0 && asDevice) ShadowChoreographer.setPaused(true)
        try { return block() } finally {
            if (--driving == 0 && asDevice) {
                // frames scheduled meanwhile run now, or a window opened next would wait for them
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                ShadowChoreographer.setPaused(false)
            }
        }
    }

    /** Runs [block] on the activity, as the screen is driven (see [driven]). */
    fun onActivity(block: (Activity) -> Unit) = driven { scenario.onActivity { block(it) } }

    private fun activity(): Activity {
        var a: Activity? = null
        scenario.onActivity { a = it }
        return a!!
    }

    /** Runs the main looper (and its delayed tasks up to [ms]) so network answers and animations land. */
    fun settle(ms: Long = 300) = driven {
        val end = System.currentTimeMillis() + ms
        do {
            ShadowLooper.idleMainLooper()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            layOut()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        ShadowLooper.idleMainLooper()
        layOut()
        onWifi()
        applyAppLocales()
        startServices()
    }

    private var startIds = 0

    /**
     * What a device does with the app's media playback services (bound while they play) that it starts: the
     * start reaches the running service's onStartCommand. Robolectric only records the start; the service's
     * local binder hands out the service it belongs to. Other starts are left for the test to run.
     */
    private fun startServices() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        while (true) {
            val intent = shadowOf(app).peekNextStartedService() ?: return
            val info = intent.component?.let { runCatching { app.packageManager.getServiceInfo(it, 0) }.getOrNull() } ?: return
            if ((info.foregroundServiceType and ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK) == 0) return
            shadowOf(app).nextStartedService
            // Robolectric records each binding among the starts too: a start says what it asks for
            if (intent.action == null) continue
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    val service = binder?.javaClass?.methods?.firstOrNull { it.name == "getService" }?.invoke(binder) as? Service
                    service?.onStartCommand(Intent(intent), 0, ++startIds)
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            }
            if (app.bindService(Intent().setComponent(intent.component), connection, 0)) {
                ShadowLooper.idleMainLooper()
                app.unbindService(connection)
            }
        }
    }

    // A device draws every frame and Compose measures as it draws; here no window draws (Robolectric
    // drops the invalidations of a window that never drew), so layout runs as Compose's test rule runs it.
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layOut() {
        if (scenario.state == androidx.lifecycle.Lifecycle.State.DESTROYED) return
        val views = mutableListOf<View>()
        for (root in rootViews()) collect(root, views)
        views.forEach { (it as ViewRootForTest).measureAndLayoutForTest() }
    }

    private val told = HashSet<ConnectivityManager.NetworkCallback>()

    /** The device is on Wi-Fi: Robolectric tells a new network callback nothing, a device tells it its network. */
    private fun onWifi() {
        if (!asDevice) return
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        val new = shadowOf(cm).networkCallbacks.filter { told.add(it) }
        new.forEach { it.onCapabilitiesChanged(cm.activeNetwork ?: ShadowNetwork.newInstance(1), wifi) }
        if (new.isNotEmpty()) ShadowLooper.idleMainLooper()
    }

    /**
     * What the system does on Android 13+ when the app sets its own locales (AppCompatDelegate ->
     * LocaleManager): the app's configuration takes the new locale and its windows hear of it.
     * Robolectric keeps the locales but leaves that step to the host.
     */
    private fun applyAppLocales() {
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
        val wanted = context.getSystemService(android.app.LocaleManager::class.java)!!.applicationLocales
        if (wanted.isEmpty || wanted[0].language == context.resources.configuration.locales[0].language) return
        org.robolectric.RuntimeEnvironment.setQualifiers("+" + wanted[0].language)
        val config = android.content.res.Configuration(context.resources.configuration)
        scenario.onActivity { activity ->
            @Suppress("DEPRECATION")
            activity.resources.updateConfiguration(config, activity.resources.displayMetrics)
            for (root in rootViews()) root.dispatchConfigurationChanged(config)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun roots(): List<SemanticsNode> {
        val views = mutableListOf<View>()
        for (root in rootViews()) collect(root, views)
        return views.mapNotNull { (it as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode }
    }

    private fun rootViews(): List<View> = try {
        @Suppress("UNCHECKED_CAST")
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val f = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        // the windows of this activity (its dialogs too), not of the one below it
        val mine = activity()
        (f.get(global) as List<View>).filter { v ->
            generateSequence(v.context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === mine }
        }.ifEmpty { listOf(mine.window.decorView) }
    } catch (e: Exception) {
        listOf(activity().window.decorView)
    }

    private fun collect(v: View, out: MutableList<View>) {
        if (v is ViewRootForTest) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    private fun all(node: SemanticsNode): Sequence<SemanticsNode> =
        sequenceOf(node) + node.children.asSequence().flatMap { all(it) }

    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())

    /** Every text on screen, one a line, in drawing order; fields as [text], buttons marked. */
    fun text(): String = driven {
        settle()
        val sb = StringBuilder("== screen\n")
        var unlabeled = 0
        for (root in roots()) for (n in all(root)) {
            val t = texts(n).filter { it.isNotBlank() }
            if (t.isEmpty() && isUnlabeled(n)) sb.append("  (tap #${++unlabeled})\n")
            if (t.isEmpty()) continue
            val editable = n.config.contains(SemanticsProperties.EditableText)
            val click = n.config.contains(SemanticsActions.OnClick)
            sb.append(if (editable) "  [${t.joinToString(" ")}]" else "  " + t.joinToString(" ") + if (click) "  (tap)" else "").append('\n')
        }
        sb.toString()
    }

    /** A tappable element that shows no text (e.g. a bare image cell). */
    private fun isUnlabeled(n: SemanticsNode) =
        n.config.contains(SemanticsActions.OnClick) && all(n).all { c -> texts(c).all { it.isBlank() } }

    /** "TEXT#N" finds the N-th (from 1) element showing TEXT exactly; "#N" the N-th tappable one without text. */
    private fun find(text: String): SemanticsNode? {
        val nodes = roots().flatMap { all(it).toList() }
        if (text.startsWith("#")) return nodes.filter(::isUnlabeled).getOrNull(text.drop(1).toInt() - 1)
        val nth = text.substringAfterLast('#', "").toIntOrNull()
        if (nth != null) return nodes.filter { n -> texts(n).any { it == text.substringBeforeLast('#') } }.getOrNull(nth - 1)
        val hit = nodes.firstOrNull { n -> texts(n).any { it == text } } ?: nodes.firstOrNull { n -> texts(n).any { it.contains(text, true) } }
        return hit
    }

    private fun clickable(n: SemanticsNode): SemanticsNode? {
        var c: SemanticsNode? = n
        while (c != null && !c.config.contains(SemanticsActions.OnClick)) c = c.parent
        return c
    }

    fun tap(text: String) = driven {
        // a person waits for the screen to show it: a slow machine may still be on the way there
        var wait = 0
        while (find(text) == null && wait++ < 50) settle(200)
        val n = find(text) ?: error("no text \"$text\" on screen:\n${this.text()}")
        val target = clickable(n) ?: error("\"$text\" is not tappable")
        check(!target.config.contains(SemanticsProperties.Disabled)) { "\"$text\" is disabled" }
        scenario.onActivity { target.config[SemanticsActions.OnClick].action?.invoke() }
        settle()
    }

    /** Whether the control showing [text] is on (a tap here reaches a disabled one too, as no finger would). */
    fun enabled(text: String): Boolean = driven {
        val n = find(text) ?: error("no text \"$text\" on screen")
        clickable(n)?.config?.contains(SemanticsProperties.Disabled) == false
    }

    /** Types into the field whose label, placeholder or current text holds [label] (or the first field; "#N" the N-th). */
    fun type(label: String, value: String) = driven {
        val nodes = roots().flatMap { all(it).toList() }
        val fields = nodes.filter { it.config.contains(SemanticsActions.SetText) }
        val field = (if (label.startsWith("#")) fields.getOrNull(label.drop(1).toInt() - 1) else null)
            ?: fields.firstOrNull { f -> all(f).any { n -> texts(n).any { it.contains(label, true) } } }
            ?: fields.firstOrNull { label.isBlank() } ?: error("no field \"$label\"")
        scenario.onActivity { field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value)) }
        settle()
    }

    /** Presses the keyboard's action key (search, done, go) of the field found as [type] finds it. */
    fun submit(label: String) = driven {
        val fields = roots().flatMap { all(it).toList() }.filter { it.config.contains(SemanticsActions.OnImeAction) }
        val field = (if (label.startsWith("#")) fields.getOrNull(label.drop(1).toInt() - 1) else null)
            ?: fields.firstOrNull { f -> all(f).any { n -> texts(n).any { it.contains(label, true) } } }
            ?: fields.firstOrNull { label.isBlank() } ?: error("no field \"$label\"")
        scenario.onActivity { field.config[SemanticsActions.OnImeAction].action?.invoke() }
        settle()
    }

    /** Swipes the first pager or list on screen: "left" brings the next page, "up" what lies below. */
    fun swipe(direction: String) = driven {
        val nodes = roots().flatMap { all(it).toList() }
        val page = mapOf("left" to SemanticsActions.PageRight, "right" to SemanticsActions.PageLeft, "up" to SemanticsActions.PageDown, "down" to SemanticsActions.PageUp)[direction]
            ?: error("swipe left|right|up|down")
        val pager = nodes.firstOrNull { it.config.contains(page) }
        if (pager != null) {
            scenario.onActivity { pager.config[page].action?.invoke() }
        } else {
            val list = nodes.firstOrNull { it.config.contains(SemanticsActions.ScrollBy) } ?: error("nothing to swipe")
            val (w, h) = list.size.width.toFloat() to list.size.height.toFloat()
            val by = mapOf("left" to (w to 0f), "right" to (-w to 0f), "up" to (0f to h), "down" to (0f to -h))[direction]!!
            scenario.onActivity { list.config[SemanticsActions.ScrollBy].action?.invoke(by.first, by.second) }
        }
        settle()
    }

    fun back() = driven {
        scenario.onActivity { (it as ComponentActivity).onBackPressedDispatcher.onBackPressed() }
        settle()
    }

    fun png(path: String): String = driven {
        var out = ""
        scenario.onActivity {
            val root = it.window.decorView
            val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val f = File(path).apply { parentFile?.mkdirs() }
            f.outputStream().use { s -> bmp.compress(Bitmap.CompressFormat.PNG, 100, s) }
            out = f.absolutePath
        }
        out
    }
}
