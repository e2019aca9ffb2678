/*
 * Provides two helpers for WALoginResidenceCountryAnalyticsAction. One is a shared object whose
 * methods do nothing. The other is a composable that remembers a wrapper forwarding every callback
 * to a given implementation.
 */
@file:JvmName("WALoginResidenceCountryAnalyticsKt")

package co.evlera.account.ui.scene.main.timezone.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Every method returns Unit and sends no event. It is one top-level object, so all users share the
 * same instance.
 */
val fakeLoginResidenceCountryAnalyticsAction = object : WALoginResidenceCountryAnalyticsAction {
    override fun onClickBodyBlockForeignLogin(source: String?, isOn: String) = Unit

    override fun onClickBodySelectResidenceCountry(source: String?, residenceCountry: String) = Unit

    override fun onClickBottomNext(source: String?, residenceCountry: String) = Unit

    override fun onClickTopBack(source: String?) = Unit

    override fun onClickTopCancel(source: String?) = Unit

    override fun onView(source: String?) = Unit
}

/**
 * Each wrapper method passes its arguments unchanged to the matching method of analyticsAction and
 * returns that method's result.
 */
@Composable
fun rememberLoginResidenceCountryAnalyticsAction(
    analyticsAction: WALoginResidenceCountryAnalyticsAction
): WALoginResidenceCountryAnalyticsAction {
    // Because remember has no keys, the wrapper is built once per composition slot. It keeps
    // delegating to the analyticsAction from that first composition, and a different instance
    // passed later is ignored.
    return remember {
        object : WALoginResidenceCountryAnalyticsAction {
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
