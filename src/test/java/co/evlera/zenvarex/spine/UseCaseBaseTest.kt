/*
 * Tests the SuspendUseCase base class through three small subclasses, each overriding a different
 * member: build, invoke or buildSuspend. The first test checks that the invoke operator,
 * buildSuspend and execute with an argument all reach build, and how Result.Error and map behave.
 * The second uses the execute overload that launches on a CoroutineScopeOwner's scope with
 * callbacks, to see which callbacks fire for a thrown error, a null value and a cancellation.
 */
package co.evlera.zenvarex.spine

import age.verification.Result
import age.verification.map
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import coroutine.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UseCaseBaseTest {
    private val owner = object : CoroutineScopeOwner {
        // Unconfined dispatching starts launched work on the caller's thread, which lets the
        // second test assert straight after execute returns.
        override val scope = CoroutineScope(Dispatchers.Unconfined)
    }

    /** Written in build only, as the album use cases are. */
    private class Doubling : SuspendUseCase<Int, Result<Int>>() {
        /**
         * A negative argument is returned as Result.Error, not thrown.
         */
        override suspend fun build(arg: Int): Result<Int> =
            if (arg < 0) Result.Error(IllegalArgumentException("negative")) else Result.Success(arg * 2)
    }

    private class Failing(val error: Throwable) : SuspendUseCase<NoParams, String?>() {
        override suspend fun invoke(params: NoParams): String? = throw error
    }

    private class Absent : SuspendUseCase<NoParams, String?>() {
        override suspend fun buildSuspend(arg: NoParams): String? = null
    }

    @Test fun everyEntryReachesTheOneMethodASubclassWrites() = runBlocking {
        val useCase = Doubling()
        assertEquals(Result.Success(4), useCase(2))
        assertEquals(Result.Success(6), useCase.buildSuspend(3))
        assertEquals(Result.Success(8), useCase.execute(4))
        val error = useCase(-1) as Result.Error
        assertEquals("negative", error.exception.message)
        // exception carries the message, and throwable and error must be equal.
        assertEquals(error.throwable, error.error)
        // map changes a success's value and keeps an error an error.
        assertEquals(Result.Success("8"), useCase(4).map { it.toString() })
        assertTrue(useCase(-1).map { it.toString() } is Result.Error)
    }

    @Test fun executeReportsThrownErrorsAndSkipsAbsentValues() {
        var next: Any? = "unset"
        var started = false
        var failure: Throwable? = null
        with(owner) {
            // setOnStart fires before the throw and setOnError receives the thrown exception.
            // setOnNext is never called, so next keeps its marker value.
            Failing(IllegalStateException("boom")).execute(Dispatchers.Unconfined, NoParams) {
                setOnStart { started = true }
                setOnNext { next = it }
                setOnError { failure = it }
            }
            // A null result also skips setOnNext, as the unchanged marker shows.
            Absent().execute(Dispatchers.Unconfined, NoParams) { setOnNext { next = it } }
        }
        assertTrue(started)
        assertEquals("boom", failure?.message)
        assertEquals("unset", next)

        var cancelled: Throwable? = null
        with(owner) {
            // A CancellationException counts as cancellation, not failure, so setOnError must not
            // be called.
            Failing(kotlinx.coroutines.CancellationException("gone")).execute(Dispatchers.Unconfined, NoParams) {
                setOnError { cancelled = it }
            }
        }
        assertNull(cancelled)
    }
}
