package co.evlera.account.wds

/** The palette type WDS.color returns (WDSColor.java is its decompiled form). */
abstract class WDSColor : WDSBaseColor, WDSTempColor
