/*
 * Defines each destination of the account flow as a serializable type for type-safe Navigation. An
 * object is a destination with no arguments, and a data class's constructor fields become its
 * route arguments. Screens read their arguments back with the companion from(), which decodes the
 * back stack entry's SavedStateHandle with toRoute.
 */
package co.evlera.account.ui.scene.main

import androidx.annotation.Keep
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import co.evlera.account.model.WAAgreementType
import co.evlera.account.model.WATimeZoneType
import kotlinx.serialization.Serializable

/**
 * Keep stops the shrinker from removing or renaming these classes, which navigation reaches
 * through their generated serializers. Only Entry sets fixedDarkTheme to true.
 */
@Serializable
@Keep
sealed class WARoute(val fixedDarkTheme: Boolean = false) {

    @Serializable
    object Empty : WARoute()

    @Serializable
    object SignIn : WARoute()

    @Serializable
    data class Entry(
        val signUp: Boolean = false
    ) : WARoute(fixedDarkTheme = true) {

        companion object {

            /**
             * An empty typeMap registers no custom NavType, so every field must be a type the
             * navigation library decodes by default.
             */
            fun from(savedStateHandle: SavedStateHandle): Entry =
                savedStateHandle.toRoute<Entry>(typeMap = emptyMap())
        }
    }

    @Serializable
    object Password : WARoute()

    @Serializable
    object SignUp : WARoute()

    @Serializable
    object SignUpComplete : WARoute()

    /**
     * The defaults of empty strings and false let it be built with no arguments;
     * navigateToEmailEnter passes all three.
     */
    @Serializable
    data class EmailEnter(
        val socialType: String = "",
        val idToken: String = "",
        val signUp: Boolean = false,
    ) : WARoute()

    @Serializable
    data class WebView(
        val title: String,
        val url: String,
    ) : WARoute() {

        companion object {

            fun from(savedStateHandle: SavedStateHandle): WebView =
                savedStateHandle.toRoute<WebView>(typeMap = emptyMap())
        }
    }

    /**
     * Every field except type is nullable with a null default, so one route serves each agreement
     * type, and null means the value was not supplied.
     */
    @Serializable
    data class TermsAgreement(
        val type: WAAgreementType,
        val email: String? = null,
        val password: String? = null,
        val nickname: String? = null,
        val authCode: String? = null,
        val socialType: String? = null,
        val idToken: String? = null,
        val signUpBySocialWithEmail: Boolean? = null,
        val agreementUpdateRequired: Boolean? = null,
        val adAgreementUpdateRequired: Boolean? = null,
        val timeZoneUpdateRequired: Boolean? = null,
        val timeZone: String? = null,
        val blockOverseasSignin: Boolean? = null,
    ) : WARoute() {

        companion object {

            fun from(savedStateHandle: SavedStateHandle): TermsAgreement =
                savedStateHandle.toRoute<TermsAgreement>(typeMap = emptyMap())
        }
    }

    /**
     * type selects the flow, and the navigator fills only the fields that flow needs. For example,
     * SnsSignup sets socialType and idToken and leaves the rest null.
     */
    @Serializable
    data class TimeZone(
        val type: WATimeZoneType,
        val socialType: String? = null,
        val idToken: String? = null,
        val email: String? = null,
        val authCode: String? = null,
        val serviceConnected: Boolean? = null,
        val agreementUpdateRequired: Boolean? = null,
        val adAgreementUpdateRequired: Boolean? = null,
    ) : WARoute() {

        companion object {

            fun from(savedStateHandle: SavedStateHandle): TimeZone =
                savedStateHandle.toRoute<TimeZone>(typeMap = emptyMap())
        }
    }

    @Serializable
    data class TimeZoneMoved(
        val originalDisplayName: String,
        val originalZoneId: String,
        val suggestionDisplayName: String,
        val suggestionZoneId: String
    ) : WARoute() {

        companion object {

            fun from(savedStateHandle: SavedStateHandle): TimeZoneMoved =
                savedStateHandle.toRoute<TimeZoneMoved>(typeMap = emptyMap())
        }
    }
}
