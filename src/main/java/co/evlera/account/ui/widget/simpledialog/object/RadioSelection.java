/*
 * Mutable holder for one radio option: whether it is checked, its displayed title and an arbitrary
 * tag object. The main constructor and the setters reject a null title or tag.
 */
package co.evlera.account.ui.widget.simpledialog.object;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RadioSelection {
    public boolean selected;

    @NotNull
    public String title;

    @NotNull
    public Object tag;

    public RadioSelection(boolean selected, @NotNull String title, @NotNull Object tag) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.selected = selected;
        this.title = title;
        this.tag = tag;
    }

    @NotNull
    public final Object getTag() {
        return this.tag;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setTag(@NotNull Object tag) {
        Intrinsics.checkNotNullParameter(tag, "<set-?>");
        this.tag = tag;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    /**
     * Each mask bit replaces an argument with a default: bit 1 gives selected false, bit 2 gives
     * the title "TITLE", and bit 4 gives an empty-string tag.
     */
    public RadioSelection(boolean selected, String title, Object tag, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : selected, (mask & 2) != 0 ? "TITLE" : title, (mask & 4) != 0 ? "" : tag);
    }

    public RadioSelection() {
        // Mask 7 sets all three bits, so this yields an unselected option titled "TITLE" with an
        // empty-string tag.
        this(false, (String) null, (Object) null, 7, (DefaultConstructorMarker) null);
    }
}
