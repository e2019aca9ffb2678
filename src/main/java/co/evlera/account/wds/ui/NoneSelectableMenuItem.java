/*
 * A marker object that implements WDSSelectableMenuItem but holds no fields. INSTANCE is the
 * shared object the class provides to mean that no menu item is chosen.
 */
package co.evlera.account.wds.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * A [WDSSelectableMenuItem] means none of the menu is selected.
 *
 */
@StabilityInferred(parameters = 1)
public final class NoneSelectableMenuItem implements WDSSelectableMenuItem, Serializable {
    public static final int $stable = 0;

    @NotNull
    public static final NoneSelectableMenuItem INSTANCE = new NoneSelectableMenuItem();
}
