/*
 * Writes several values through the preferences wrapper on a NetworkStack, reads each back, then
 * clears everything and checks that the defaults return.
 */
package co.evlera.zenvarex.network

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    @Test fun storedValuesReadBackUntilCleared() = NetworkStack().use { stack ->
        val prefs = stack.preferences
        runBlocking {
            prefs.saveFirebaseToken("push-token", 1234L)
            prefs.setPermissionsConfirmed(true)
            prefs.markWatched(7L, 99L)
            // Asking the device source for its id must also store it, as the last check before the
            // clear shows.
            val deviceId = stack.device.getDeviceId()

            assertEquals("push-token", prefs.getPushToken())
            assertEquals(1234L, prefs.getSavedFirebaseTokenTime())
            // The confirmed-permissions flag is the value that isZenvarexEnabled reads back.
            assertTrue(prefs.isZenvarexEnabled())
            // The count saved by markWatched for id 7 comes back through getMediaCount for the
            // same id.
            assertEquals(99L, prefs.getMediaCount(7L))
            assertEquals(deviceId, prefs.getStoredDeviceId())

            // After the clear, the push token reads as "" and the flag as false.
            prefs.clearPreferences()
            assertEquals("", prefs.getPushToken())
            assertFalse(prefs.isZenvarexEnabled())
        }
    }
}
