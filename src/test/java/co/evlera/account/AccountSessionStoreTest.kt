/*
 * Checks the account module's local repository against a real preferences DataStore under
 * Robolectric, with a software keystore installed first so encryption can run. One test saves
 * tokens, confirms that the raw stored values don't contain them, drops the in-memory cache and
 * reads them back through a new repository. The other clears the session and checks that a saved
 * language survives.
 */
package co.evlera.account

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import co.evlera.account.domain.manager.WASecurityDataStoreManager
import co.evlera.account.repository.local.LocalRepositoryImpl
import co.evlera.account.support.SoftwareAndroidKeyStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in session on the device: kept encrypted, read back after a restart, wiped on sign-out. */
@RunWith(RobolectricTestRunner::class)
class AccountSessionStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val dataStore = PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("account-session-test") }

    /**
     * Runs before each test; install returns at once when a provider named AndroidKeyStore is
     * already registered, so calling it again does no harm.
     */
    @Before fun keystore() = SoftwareAndroidKeyStore.install()

    @Test fun tokenIsStoredEncryptedAndReadBackAfterRestart() = runBlocking {
        LocalRepositoryImpl(dataStore).run {
            saveToken("at-secret-1", "rt-secret-1")
            saveUserInformation("account-1", true)
        }
        // Joins every stored value into one string so that the assertions below can check that
        // neither token appears in plain text on disk.
        val stored = dataStore.data.first().asMap().values.joinToString()
        assertFalse(stored.contains("at-secret-1"))
        assertFalse(stored.contains("rt-secret-1"))

        WASecurityDataStoreManager.clearMemoryCache() // a new process: only the disk is left
        // A new repository over the same DataStore must decrypt the values written above for these
        // equality checks to pass.
        val session = LocalRepositoryImpl(dataStore).getUserStore()
        assertEquals("at-secret-1", session.accessToken)
        assertEquals("rt-secret-1", session.refreshToken)
        assertTrue(session.hasEvleraToken())
    }

    @Test fun signOutClearsTheSessionButKeepsTheSettings() = runBlocking {
        val repository = LocalRepositoryImpl(dataStore)
        repository.saveToken("at-secret-2", "rt-secret-2")
        repository.saveUserInformation("account-1", true)
        repository.saveServiceSettingLanguage("ja")

        repository.clearUserStore()

        // Reading through a new repository shows that clearUserStore removed the tokens from
        // storage, while the language saved earlier through the same repository is still returned.
        val session = LocalRepositoryImpl(dataStore).getUserStore()
        assertFalse(session.hasEvleraToken())
        assertEquals("ja", repository.loadServiceSettingLanguage())
    }
}
