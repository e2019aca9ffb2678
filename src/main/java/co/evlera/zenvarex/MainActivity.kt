package co.evlera.zenvarex

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import analytics.LocalEventLogger
import app.analytics.EventLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The launcher activity: hosts the app's root composable. */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var eventLogger: EventLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            CompositionLocalProvider(LocalEventLogger provides eventLogger) {
            }
        }
    }
}
