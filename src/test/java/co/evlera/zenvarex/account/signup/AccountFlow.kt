package co.evlera.zenvarex.account.signup

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.account.core.di.WAInjector
import co.evlera.account.support.SoftwareAndroidKeyStore
import co.evlera.zenvarex.core.account.EvleraAccountManagerInitializer
import co.evlera.zenvarex.support.Backend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import android.os.SystemClock
import co.evlera.account.EvleraService
import co.evlera.account.external.EvleraAccountListener
import org.robolectric.shadows.ShadowSystemClock
import co.evlera.zenvarex.support.Screen

/** The account module on the stand-in, and the activities it starts, followed as a person sees them. */
internal class AccountFlow(private val backend: Backend) {
    val app: Application = ApplicationProvider.getApplicationContext()
    val account: JsonObject get() = backend.server.data.getAsJsonObject("account")

    init {
        // A device creates the manifest's providers at process start; Robolectric only on first use.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "co.evlera.zenvarex.androidx-startup")
        SoftwareAndroidKeyStore.install()
        EvleraAccountManagerInitializer().initAccountClient(app)
        // a process starts with the module's start checks on; an earlier test's account page may have paused them
        co.evlera.account.EvleraService.resumeAppStartCheck()
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun runUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * The app goes to the background and comes back, once the start checks have handed the module its listener and the
     * module's copy of the store (followed on another thread) has the session; waits for the activity the check starts.
     * The process lifecycle is one for all the tests of a class (a process each), so it is moved here, not counted. The
     * module's foreground throttle keeps the time of the last check it let through across those tests too, while
     * Robolectric's clock (its currentTimeMillis is the uptime) starts again at each test: the clock goes half an hour
     * on, and a minute past the last move of an earlier test, short of the session's hour.
     */
    fun comeBackToTheForeground() {
        runUntil(20000) { EvleraAccountListener.termsScreenListener != null && EvleraService.hasEvleraToken() }
        val moveAt = maxOf(Duration.ofMinutes(30).toMillis(), lastForegroundMove + Duration.ofMinutes(1).toMillis())
        ShadowSystemClock.advanceBy(Duration.ofMillis(moveAt - SystemClock.uptimeMillis()))
        lastForegroundMove = SystemClock.uptimeMillis()
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).run {
            handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            handleLifecycleEvent(Lifecycle.Event.ON_START)
        }
        runUntil(20000) { shadowOf(app).peekNextStartedActivity() != null }
    }

    /** Launches the next activity the app started (Robolectric only records a start). */
    fun nextActivity(): ActivityScenario<Activity> {
        var intent: android.content.Intent? = null
        runUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return ActivityScenario.launch(intent!!)
    }

    /** The person already signed in on this device: the stand-in's session, kept by the module. */
    fun signedIn(email: String, password: String): String {
        val body = """{"email":"$email","password":"$password"}"""
        val connection = URL(backend.server.baseUrl() + "api/v3/auth/token/by-credentials").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        val token = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
        val userId = accountByEmail(email).get("userId").asString
        runBlocking {
            WAInjector.provideLocalRepository().run {
                saveToken(token.get("accessToken").asString, token.get("refreshToken").asString)
                saveUserInformation(userId, true)
            }
        }
        return userId
    }

    /**
     * Signs in on the module's own screens, in the activity the app started: entry, e-mail and
     * password, the e-mail code the stand-in sent ([beforeCode] sees the code step first), updated
     * terms when the account is asked to agree; the activity then finishes. [whileOpen] runs once it is up.
     */
    fun signInOnScreens(email: String, password: String, whileOpen: () -> Unit = {}, beforeCode: (Screen, String) -> Unit = { _, _ -> }) {
        ShadowChoreographer.setPaused(false)
        nextActivity().use { scenario ->
            whileOpen()
            val screen = Screen(scenario)
            screen.settle(1500)
            screen.tap("Login email")
            screen.type("email", email)
            screen.type("#2", password)
            screen.tap("Button login")
            screen.settle(1500)
            if (screen.text().contains("Code placeholder")) {
                val code = account.getAsJsonArray("sentCodes").last().asJsonObject.get("code").asString
                beforeCode(screen, code)
                screen.type("#3", code)
                screen.tap("Signup check code")
                screen.settle(1500)
                screen.tap("Button ok")
                screen.settle(1500)
            }
            if (screen.text().contains("Terms update title")) {
                screen.tap("Updated terms agree")
                screen.tap("Button ok")
                screen.settle(1500)
            }
            if (screen.text().contains("Ad terms title")) { // the optional one, asked again later
                screen.tap("Updated terms agree")
                screen.settle(1500)
                if (screen.text().contains("Button ok")) screen.tap("Button ok")
                screen.settle(1500)
            }
            var finishing = scenario.state == Lifecycle.State.DESTROYED
            if (!finishing) scenario.onActivity { finishing = it.isFinishing }
            check(finishing) { screen.text() }
        }
    }

    /**
     * Signs the device out again: the module keeps its session in memory across tests. The main looper
     * runs meanwhile, so the module's work queued on it lands before a test ends (a test's end drops
     * what is left, and a store write left half done would hold the store for the next test).
     */
    fun signOut() {
        var cleared = false
        CoroutineScope(Dispatchers.IO).launch { WAInjector.provideLocalRepository().clearUserStore(); cleared = true }
        runUntil(20000) { cleared }
        co.evlera.account.EvleraService.userStore = null
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    fun accountByEmail(email: String): JsonObject =
        account.getAsJsonArray("accounts").map { it.asJsonObject }.first { it.get("email").asString == email }

    fun terms(code: String): JsonObject =
        account.getAsJsonArray("terms").map { it.asJsonObject }.first { it.get("termsCode").asString == code }

    private companion object {
        /** The clock time of the last foreground move, kept like the module's throttle across a class's tests. */
        var lastForegroundMove = 0L
    }
}
