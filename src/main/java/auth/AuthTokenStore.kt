package auth

import app.model.Auth
import javax.inject.Inject
import javax.inject.Singleton

/** The backend's tokens of the signed-in user, set by login and refresh, cleared by logout. */
@Singleton
class AuthTokenStore @Inject constructor() {
    @Volatile
    var tokens: Auth? = null
}
