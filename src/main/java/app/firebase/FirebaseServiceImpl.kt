package app.firebase

import app.firebase.api.FirebaseService
import coroutine.resume
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Implementation of [FirebaseService] that retrieves Firebase-related data.
 */
class FirebaseServiceImpl : FirebaseService {

	/**
	 * Retrieves the Firebase Cloud Messaging (FCM) registration token.
	 *
	 * Uses [FirebaseMessaging.getToken] to fetch the token and resolves the result
	 * as a [String]. If the token cannot be fetched, an empty string is returned.
	 *
	 * @return The FCM registration token, or an empty string if unavailable.
	 */
	override suspend fun fetchToken(): String? =
		suspendCancellableCoroutine { continuation ->
			val listener = FirebaseTokenListener(continuation)
			// The caller stays suspended until the listener resumes it with the task outcome.
			FirebaseMessaging.getInstance()
				.token
				.addOnCompleteListener(listener)
		}

	/**
	 * Listener that handles completion of [FirebaseMessaging.getToken].
	 *
	 * Resumes the provided [CancellableContinuation] with the token if retrieval succeeds,
	 * or returns an empty string if the task fails or yields an empty token.
	 *
	 * @property continuation Continuation waiting for the FCM token result.
	 */
	private class FirebaseTokenListener(
		private val continuation: CancellableContinuation<String>,
	) : OnCompleteListener<String> {

		/**
		 * Callback invoked when the token retrieval task completes.
		 *
		 * @param task Task containing the FCM token result.
		 */
		override fun onComplete(task: Task<String>) {
			// isSuccessful is checked first, so task.result is read only from a successful task. A
			// failure and a null or empty token both resolve to "", never null or an exception.
			val result =
				if (task.isSuccessful && !task.result.isNullOrEmpty()) {
					task.result
				} else {
					""
				}

			// Each completion resumes the continuation exactly once.
			continuation.resume(result)
		}
	}
}
