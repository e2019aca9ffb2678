package app.theme;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import yo.l_2;

/**
 * Theme palette. The Material scheme gets only four brand colours; everything else the UI needs is
 * carried by zenvarexColors through localZenvarexColors.
 */
public final class ZenvarexThemeKt {
    public static final long primary = ColorKt.Color(4281826558L);
    public static final long secondary = ColorKt.Color(4288006911L);
    public static final long tertiary = ColorKt.Color(4278238975L);
    public static final long black = ColorKt.Color(4278190080L);
    /**
     * Arguments are positional: primary, secondary, tertiary and black sit in fixed slots, so
     * moving one changes which scheme role it fills.
     */
    @l_2
    public static final ColorScheme colorScheme = ColorSchemeKt.x(primary, 0L, 0L, 0L, 0L, secondary, 0L, 0L, 0L, tertiary, 0L, 0L, 0L, black, 0L, 0L, 0L,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            0L, 0L, 0L, 0L, -8738, 65535, null);
    @l_2
    public static final ZenvarexColors zenvarexColors;
    @l_2
    public static final ProvidableCompositionLocal<ZenvarexColors> localZenvarexColors;

    static {
        // Read once so the repeated w() and a() calls below share it.
        Color.Companion colorCompanion = Color.Companion;
        // Constructor arguments are positional and must follow the ZenvarexColors parameter order.
        // Some entries repeat the brand values (4281826558L matches primary), so change both
        // places together. The four-int form takes red, green, blue and alpha from 0 to 255:
        // Color(0, 0, 0, 51) is black at 51/255 = 20% opacity, Color(0, 0, 0, 128) about 50%.
        zenvarexColors = new ZenvarexColors(ColorKt.Color(4294967295L), ColorKt.Color(2164260863L), ColorKt.Color(3019898879L), ColorKt.Color(4293848814L),
                ColorKt.Color(4288256409L), ColorKt.Color(4286611584L), ColorKt.Color(4284703587L), ColorKt.Color(4283716692L), ColorKt.Color(4281150765L),
                ColorKt.Color(4282006074L), ColorKt.Color(4291348680L), ColorKt.Color(4294046193L), ColorKt.Color(4288256409L), ColorKt.Color(4287532686L),
                ColorKt.Color(4293608794L), ColorKt.Color(4290624957L), ColorKt.Color(4278190080L), ColorKt.Color(3758096384L), ColorKt.Color(4281826558L),
                ColorKt.Color(4288006911L), ColorKt.Color(4901375), ColorKt.Color(4291879423L), ColorKt.Color(4278238975L), ColorKt.Color(4289167103L),
                ColorKt.Color(4287816764L), ColorKt.Color(4278714156L), ColorKt.Color(4287820927L), ColorKt.Color(4286698300L), ColorKt.Color(4294243572L),
                ColorKt.Color(4278247457L), ColorKt.Color(4294964571L), ColorKt.Color(4291559424L), ColorKt.Color(0, 0, 0, 51),
                ColorKt.Color(0, 0, 0, 128), ColorKt.Color(0, 0, 0, 191), ColorKt.Color(0, 0, 0, 10), ColorKt.Color(0, 0, 0, 26),
                ColorKt.Color(0, 0, 0, 31), ColorKt.Color(0, 0, 0, 51), ColorKt.Color(0, 0, 0, 77), ColorKt.Color(0, 0, 0, 128),
                ColorKt.Color(0, 0, 0, 179), ColorKt.Color(0, 0, 0, 224), ColorKt.Color(4293623211L), ColorKt.Color(0, 0, 0, 26),
                ColorKt.Color(161, 123, 230, 255), ColorKt.Color(0, 0, 0, 31), ColorKt.Color(255, 255, 255, 230), ColorKt.Color(153, 153, 153, 255),
                ColorKt.Color(4291559424L), ColorKt.Color(255, 255, 255, 255), ColorKt.Color(4278714156L), ColorKt.Color(255, 255, 255, 255),
                colorCompanion.w(), ColorKt.Color(146, 228, 60, 255), colorCompanion.w(), ColorKt.Color(0, 0, 0, 179), ColorKt.Color(255, 255, 255, 255),
                colorCompanion.w(), ColorKt.Color(4286076345L), ColorKt.Color(0, 0, 0, 255), ColorKt.Color(255, 255, 0, 255), colorCompanion.w(), colorCompanion.a(),
                ColorKt.Color(147, 229, 61, 255), colorCompanion.w(), ColorKt.Color(146, 228, 60, 255), ColorKt.Color(0, 0, 0, 102),
                ColorKt.Color(255, 245, 74, 255), ColorKt.Color(55, 124, 254, 255), ColorKt.Color(0, 0, 0, 224), colorCompanion.w(), ColorKt.Color(0, 0, 0, 31),
                ColorKt.Color(0, 0, 0, 51), ColorKt.Color(238, 238, 238, 255), ColorKt.Color(255, 255, 255, 51), ColorKt.Color(251, 255, 251, 255),
                ColorKt.Color(146, 228, 60, 255), ColorKt.Color(55, 124, 254, 255), ColorKt.Color(0, 0, 0, 102), ColorKt.Color(255, 255, 255, 153),
                ColorKt.Color(1728053247), null);
        // Static local: reading it with no provider above calls noZenvarexColors and throws.
        // Changing the provided value recomposes the whole provided subtree, not just the readers.
        localZenvarexColors = CompositionLocalKt.staticCompositionLocalOf(() -> noZenvarexColors());
    }

    /**
     * Default for localZenvarexColors; it always throws, so a missing provider fails at first read.
     */
    public static final ZenvarexColors noZenvarexColors() {
        throw new IllegalStateException("No ZenvarexColors provided");
    }

    public static final long getBlack() {
        return black;
    }

    public static final long getPrimary() {
        return primary;
    }

    public static final long getSecondary() {
        return secondary;
    }

    @l_2
    public static final ColorScheme getColorScheme() {
        return colorScheme;
    }

    @l_2
    public static final ProvidableCompositionLocal<ZenvarexColors> getLocalZenvarexColors() {
        return localZenvarexColors;
    }

    @l_2
    public static final ZenvarexColors getZenvarexColors() {
        return zenvarexColors;
    }

    public static final long getTertiary() {
        return tertiary;
    }
}
