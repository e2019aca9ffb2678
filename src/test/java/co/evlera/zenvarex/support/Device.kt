package co.evlera.zenvarex.support

import android.app.NotificationManager
import android.app.Service
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What a device does beside the app, which Robolectric leaves to its host: providers at start, services, pushes. */
object Device {
    private val app: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * A device creates the manifest's providers at process start; Robolectric only on first use. androidx.startup
     * keeps its first results for the whole JVM: the process lifecycle (foreground or background) follows this
     * test's Application, as a new process's would.
     */
    fun startProviders() {
        val started = AppInitializer.getInstance(app).isEagerlyInitialized(ProcessLifecycleInitializer::class.java)
        @Suppress("UNCHECKED_CAST")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        if (started) ProcessLifecycleInitializer().create(app)
    }

    /** The app's last activity has closed: the process lifecycle reaches the background, after its delay. */
    fun endProcess() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Runs the services the app's side started (Robolectric only records a start); one that stops itself ends. */
    fun runStartedServices(): List<String> {
        val ran = mutableListOf<String>()
        generateSequence { shadowOf(app as android.app.Application).nextStartedService }.forEach { intent ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            val controller = Robolectric.buildService(type, intent).create().startCommand(0, 1)
            if (shadowOf(controller.get()).isStoppedBySelf) controller.destroy()
            ran += "${type.simpleName} ${intent.action.orEmpty()}"
        }
        return ran
    }

    /** The backend sends a push (the stand-in's POST stand-in/pushes) with the data message's fields: its answer. */
    fun push(data: Map<String, String>, user: String? = null): String {
        val server = System.getProperty("zenvarex.server").trimEnd('/')
        val body = JsonObject().apply { data.forEach { (k, v) -> addProperty(k, v) } }.toString()
        val request = Request.Builder().url("$server/stand-in/pushes" + (user?.let { "?user=$it" } ?: ""))
            .post(body.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    /** The system notifications the app shows. */
    fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
}
