package co.evlera.account.wds.ui

import java.io.Serializable

/**
 * Wraps any Serializable value so the item itself can be serialized.
 */
data class SelectableMenuItem<T : Serializable>(val value: T) : WDSSelectableMenuItem, Serializable
