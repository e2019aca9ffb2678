package co.evlera.account.wds.ui

import java.io.Serializable

/** An item of a selectable menu; [NoneSelectableMenuItem] when none is selected. */
interface WDSSelectableMenuItem

/**
 * Wraps any Serializable value so the item itself can be serialized.
 */
data class SelectableMenuItem<T : Serializable>(val value: T) : WDSSelectableMenuItem, Serializable
