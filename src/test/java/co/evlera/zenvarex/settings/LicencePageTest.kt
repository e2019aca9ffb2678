/*
 * Reads the licence text from the app's packaged assets under Robolectric and checks that it lists
 * one dependency coordinate and the Apache License 2.0 heading.
 */
package co.evlera.zenvarex.settings

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicencePageTest {
    /** The settings' licence entry opens file:///android_asset/licenses/license_evlera_android.txt. */
    @Test fun theLicencePageShipsWithTheAppAndNamesItsLibraries() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // open throws if the asset is not packaged, so a missing file fails the test before any
        // assertion runs, and the whole file is read into one string.
        val text = context.assets.open("licenses/license_evlera_android.txt").bufferedReader().readText()
        assertTrue(text.contains("com.squareup.retrofit2:retrofit"))
        assertTrue(text.contains("Apache License, Version 2.0"))
    }
}
