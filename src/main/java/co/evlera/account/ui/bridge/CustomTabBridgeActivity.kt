/*
 * Opens a URL in a Custom Tab and reports the outcome through a static listener. newInstance
 * stores the listener and builds the launch intent. onCreate binds to the Custom Tabs service of
 * AppInfo.packageName and opens the tab with a warmed-up session once connected. If binding cannot
 * start, it opens the tab at once without a session. When the tab returns, or launching it throws,
 * the listener is called once, cleared, and the activity finishes.
 */
package co.evlera.account.ui.bridge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.net.toUri
import co.evlera.account.AppInfo

class CustomTabBridgeActivity : AppCompatActivity() {

    /**
     * Null until the service connects and again after it disconnects; openCustomTab uses whatever
     * it holds at that moment.
     */
    private var customTabsClient: CustomTabsSession? = null
    private var serviceConnection: CustomTabsServiceConnection? = null
    /**
     * Runs when the tab activity returns, whatever its result code.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            listener?.onFinish()
            listener = null
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the tab has already been launched, so this avoids a second bind and a
        // second tab.
        if (savedInstanceState != null) return
        // A missing extra gives an empty URI.
        val url = intent.getStringExtra("url") ?: ""
        val uri = url.toUri()
        serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                name: ComponentName,
                client: CustomTabsClient,
            ) {
                client.warmup(0L)
                customTabsClient = client.newSession(null)
                openCustomTab(uri)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                customTabsClient = null
            }
        }
        // False means binding could not start, so the tab opens without a session.
        if (!CustomTabsClient.bindCustomTabsService(
                this,
                AppInfo.packageName,
                serviceConnection!!,
            )) {
            openCustomTab(uri)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change isFinishing is false, so the listener is kept for the
        // recreated instance.
        if (isFinishing) listener = null
        serviceConnection?.let {
            try {
                // Throws IllegalArgumentException if the bind never succeeded.
                unbindService(it)
            } catch (e: IllegalArgumentException) {
                // The service was not bound
            }
        }
        serviceConnection = null
        customTabsClient = null
    }

    private fun openCustomTab(uri: Uri) {
        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder(customTabsClient).setShareState(
            CustomTabsIntent.SHARE_STATE_ON,
        ).setShowTitle(true).build()
        customTabsIntent.intent.addCategory("android.intent.category.BROWSABLE")
        customTabsIntent.intent.setData(uri)
        try {
            resultLauncher.run { launch(customTabsIntent.intent) }
        } catch (e: Exception) {
            listener?.onError(
                IllegalStateException(
                    "Sorry, your device does not support CustomTabs. " +
                            "Please consider installing Chrome browser or using your default " +
                            "browser to open this link",
                ),
            )
            listener = null
            finish()
        }
    }

    companion object {

        /**
         * Static: a second newInstance replaces the first listener. Cleared after any callback and
         * in onDestroy when finishing, so it is notified at most once.
         */
        private var listener: Listener? = null

        @JvmStatic
        fun newInstance(
            context: Context,
            url: String,
            listener: Listener,
        ): Intent {
            this.listener = listener
            return Intent(context, CustomTabBridgeActivity::class.java)
                .putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    interface Listener {
        fun onError(exception: Exception)
        fun onFinish()
    }
}
