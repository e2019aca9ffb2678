/*
 * Provides two helpers for SnsResidenceCountryAnalyticsAction. One is a shared do-nothing
 * implementation. The other is a composable that returns a remembered object passing each callback
 * through to a supplied implementation.
 */
@file:JvmName("WASignupSnsResidenceCountryAnalyticsKt")

package co.evlera.account.ui.scene.main.timezone.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Every one of the six callbacks ignores its arguments and returns Unit, so using this object
 * records no analytics at all.
 */
val fakeSnsResidenceCountryAnalyticsAction = object : SnsResidenceCountryAnalyticsAction {
    override fun onClickBodyBlockForeignLogin(source: String?, isOn: String) = Unit

    override fun onClickBodySelectResidenceCountry(source: String?, residenceCountry: String) = Unit

    override fun onClickBottomNext(source: String?, residenceCountry: String) = Unit

    override fun onClickTopBack(source: String?) = Unit

    override fun onClickTopCancel(source: String?) = Unit

    override fun onView(source: String?) = Unit
}

/**
 * The returned object keeps its identity across recompositions. Its methods only relay source,
 * isOn and residenceCountry unchanged to analyticsAction.
 */
@Composable
fun rememberSnsResidenceCountryAnalyticsAction(
    analyticsAction: SnsResidenceCountryAnalyticsAction
): SnsResidenceCountryAnalyticsAction {
    // remember is called without keys. The object it creates is therefore tied to the
    // analyticsAction of the first composition, and a replacement passed afterwards is never used.
    return remember {
        object : SnsResidenceCountryAnalyticsAction {
            override fun onClickBodyBlockForeignLogin(source: String?, isOn: String) =
                analyticsAction.onClickBodyBlockForeignLogin(source, isOn)

            override fun onClickBodySelectResidenceCountry(source: String?, residenceCountry: String) =
                analyticsAction.onClickBodySelectResidenceCountry(source, residenceCountry)

            override fun onClickBottomNext(source: String?, residenceCountry: String) =
                analyticsAction.onClickBottomNext(source, residenceCountry)

            override fun onClickTopBack(source: String?) =
                analyticsAction.onClickTopBack(source)

            override fun onClickTopCancel(source: String?) =
                analyticsAction.onClickTopCancel(source)

            override fun onView(source: String?) =
                analyticsAction.onView(source)
        }
    }
}
