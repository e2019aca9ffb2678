/*
 * Translates Compose stroke cap and join values, given as raw ints, into the Android Paint enums
 * so Compose stroke styles can drive a platform Paint. Each method tests the int against three
 * companion constants in turn and returns the Paint value for the first match.
 */
package app.graphics.paint;

import android.graphics.Paint;

import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.StrokeJoin;

import yo.l_2;

/**
 * Maps Compose StrokeCap and StrokeJoin to Android Paint.Cap and Paint.Join.
 */
public final class StrokeMapper {

    @l_2
    public static Paint.Cap toCap(int compose) {
        StrokeCap.Companion c = StrokeCap.Companion;
        if (StrokeCap.g(compose, c.a())) return Paint.Cap.BUTT;
        if (StrokeCap.g(compose, c.b())) return Paint.Cap.ROUND;
        if (StrokeCap.g(compose, c.c())) return Paint.Cap.SQUARE;
        // An int that matches none of the three constants yields BUTT instead of failing.
        return Paint.Cap.BUTT; // fallback
    }

    @l_2
    public static Paint.Join toJoin(int compose) {
        StrokeJoin.Companion j = StrokeJoin.Companion;
        if (StrokeJoin.g(compose, j.b())) return Paint.Join.MITER;
        if (StrokeJoin.g(compose, j.c())) return Paint.Join.ROUND;
        if (StrokeJoin.g(compose, j.a())) return Paint.Join.BEVEL;
        // An unmatched int likewise falls back to MITER.
        return Paint.Join.MITER; // fallback
    }
}
