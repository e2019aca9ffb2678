package app.firebase.api

/** The push service's side of the app: the token the backend sends pushes to. */
interface FirebaseService {
    /** The push token, empty when none can be had. */
    suspend fun fetchToken(): String?
}
