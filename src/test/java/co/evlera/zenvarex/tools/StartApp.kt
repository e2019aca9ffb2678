package co.evlera.zenvarex.tools

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Device
import co.evlera.zenvarex.support.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test (surefire excludes it): run by [Start]. Launches the app's launcher activity and reads
 * commands, one a line, from stdin (or from -Dstart.commands, separated by ';'):
 * show | tap TEXT[#N] or #N | type LABEL=TEXT | submit LABEL | swipe left|right|up|down | back | wait MS | png NAME | restart
 * | link URI | signin EMAIL PASSWORD | account TOKEN | push KEY=VALUE;... | home | notifications | open N | quit
 * (restart: the activity is closed and launched again in the same process, beside the same backend;
 * signin: the account module is given the session its sign-in screens would store;
 * account TOKEN: keeps the stand-in's account session TOKEN on the device, e.g. account-token-fan2, a member;
 * push: the backend stand-in sends a push with these data fields to the users signed in on a device; home: the
 * device's home button (the app goes to the background); notifications: the system notifications the app shows;
 * open N: taps the N-th of them.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test fun start() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // The person at the start command answers "Allow" to the gallery permission the album asks for.
        org.robolectric.Shadows.shadowOf(ctx as android.app.Application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // ... and to notifications; the device creates the manifest's providers as the app starts (the push service's among them)
        org.robolectric.Shadows.shadowOf(ctx).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        Device.startProviders()
        // the device's keystore, which keeps the account module's session key (Robolectric has none)
        co.evlera.account.support.SoftwareAndroidKeyStore.install()
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        var scenario = ActivityScenario.launch<Activity>(intent)
        // the app's own activities it starts (the account's pages), shown on top until they finish
        val above = ArrayDeque<ActivityScenario<Activity>>()
        try {
            var screen = Screen(scenario, asDevice = true)
            screen.settle()
            println(screen.text())
            val given = System.getProperty("start.commands").orEmpty()
            @Suppress("UNCHECKED_CAST")
            val input = System.getProperties()["start.input"] as java.util.concurrent.BlockingQueue<String>
            // given at once, a push's KEY=VALUE fields after the first go with it
            val lines = if (given.isNotBlank()) given.split(';').fold(mutableListOf<String>()) { all, part ->
                if (all.isNotEmpty() && all.last().startsWith("push ") && part.trim().substringBefore(' ') !in COMMANDS) all[all.size - 1] += ";$part"
                else all += part
                all
            }.asSequence() else generateSequence { input.take() }
            for (raw in lines) {
                val line = raw.trim()
                if (line.isEmpty()) continue
                val cmd = line.substringBefore(' ')
                val arg = line.substringAfter(' ', "")
                println("> $line")
                try {
                    when (cmd) {
                        "quit" -> return
                        "show" -> println(screen.text())
                        "tap" -> { screen.tap(arg); println(screen.text()) }
                        "type" -> { screen.type(arg.substringBefore('='), arg.substringAfter('=')); println(screen.text()) }
                        "submit" -> { screen.submit(arg); println(screen.text()) }
                        "link" -> {
                            // the app is handed a link it opens (e.g. zenvarex://podcasts/episodes/103)
                            val link = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(arg)).setComponent(intent.component)
                            screen.onActivity { androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, link) }
                            screen.settle(1500)
                            println(screen.text())
                        }
                        "swipe" -> { screen.swipe(arg); println(screen.text()) }
                        "back" -> { screen.back(); println(screen.text()) }
                        "wait" -> { screen.settle(arg.toLongOrNull() ?: 1000); println(screen.text()) }
                        "png" -> println("saved " + screen.png("target/start/${arg.ifBlank { "screen" }}.png"))
                        "restart" -> {
                            scenario.close()
                            framesOn()
                            scenario = ActivityScenario.launch(intent)
                            screen = Screen(scenario, asDevice = true)
                            screen.settle(1500)
                            println(screen.text())
                        }
                        "signin" -> {
                            @Suppress("UNCHECKED_CAST")
                            val sentCode = System.getProperties()["start.sentCode"] as java.util.function.Function<String, String?>
                            println(AccountSession.signIn(arg.substringBefore(' '), arg.substringAfter(' '), sentCode::apply))
                        }
                        "account" -> { AccountSession.signIn(arg); println("account session $arg kept") }
                        "push" -> {
                            println(Device.push(arg.split(';').filter { '=' in it }.associate { it.substringBefore('=').trim() to it.substringAfter('=') }))
                            screen.settle(1500)
                        }
                        "home" -> { scenario.moveToState(androidx.lifecycle.Lifecycle.State.CREATED); screen.settle(1000); println("the app is in the background") }
                        "notifications" -> Device.notifications().forEachIndexed { i, n ->
                            val link = org.robolectric.Shadows.shadowOf(n.contentIntent).savedIntent.dataString.orEmpty()
                            println("  ${i + 1}. ${n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)} - ${n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)}  $link")
                        }
                        "open" -> Device.notifications()[arg.trim().toInt() - 1].contentIntent.send()
                        else -> println("commands: show | tap TEXT | type LABEL=TEXT | submit LABEL | swipe left|right|up|down | back | wait MS | png NAME | restart | link URI | signin EMAIL PASSWORD | account TOKEN | push KEY=VALUE;... | home | notifications | open N | quit")
                    }
                    // Robolectric records the activities the app starts without showing them: a device shows
                    // the app's own on top, and the one below again once they finish
                    var changed = false
                    // ... and runs the services the app starts (its messaging service, which the push service starts)
                    Device.runStartedServices().forEach { println("service: $it"); changed = true }
                    generateSequence { org.robolectric.Shadows.shadowOf(ctx as android.app.Application).nextStartedActivity }.forEach {
                        println("started: ${it.component?.className ?: it.action} ${it.dataString ?: it.getStringExtra("url").orEmpty()}")
                        // a link the app's own activity takes (a notification's deep link) opens it; an activity of
                        // one instance (its launch mode) that already runs takes it as a new intent, in the foreground
                        val info = ctx.packageManager.resolveActivity(it, 0)?.activityInfo?.takeIf { a -> a.packageName == ctx.packageName }
                        val current = above.lastOrNull() ?: scenario
                        var currentName = ""
                        current.onActivity { a -> currentName = a.javaClass.name }
                        if (info != null && info.launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE && info.name == currentName) {
                            current.onActivity { a -> androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, it) }
                            if (current.state == androidx.lifecycle.Lifecycle.State.CREATED) current.moveToState(androidx.lifecycle.Lifecycle.State.RESUMED)
                            changed = true
                        } else if (info != null) {
                            framesOn()
                            above.addLast(ActivityScenario.launch(android.content.Intent(it).setClassName(info.packageName, info.name))); changed = true
                        }
                    }
                    var closed = false
                    while (above.isNotEmpty() && finished(above.last())) {
                        above.removeLast().close(); changed = true; closed = true
                    }
                    // back on the app's first activity after it was in the background: it shows again
                    if (closed && above.isEmpty() && scenario.state == androidx.lifecycle.Lifecycle.State.CREATED) scenario.moveToState(androidx.lifecycle.Lifecycle.State.RESUMED)
                    if (changed) {
                        screen = Screen(above.lastOrNull() ?: scenario, asDevice = true)
                        screen.settle(1500)
                        println(screen.text())
                    }
                } catch (e: Throwable) {
                    println("! ${e.javaClass.simpleName}: ${e.message?.lineSequence()?.firstOrNull()}")
                }
            }
        } finally {
            above.forEach { it.close() }
            scenario.close()
        }
    }

    private companion object {
        val COMMANDS = setOf("show", "tap", "type", "swipe", "back", "wait", "png", "restart", "signin", "account", "push", "home", "notifications", "open", "quit")
    }

    /** Whether the activity has finished: Robolectric leaves one that calls finish() resumed, a device closes it. */
    private fun finished(scenario: ActivityScenario<Activity>): Boolean {
        if (scenario.state == androidx.lifecycle.Lifecycle.State.DESTROYED) return true
        var finishing = false
        scenario.onActivity { finishing = it.isFinishing }
        return finishing
    }

    /**
     * Before a launch: a new activity's window attaches on its first frame. A Screen pauses frames, and a frame
     * asked for meanwhile waits for the clock to reach it (Robolectric advances it only when frames are not
     * paused): it runs now, or the launch finds the window unattached (windowFocusChanged: root null).
     */
    private fun framesOn() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(false)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay())
    }
}
