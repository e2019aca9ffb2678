/*
 * A RecyclerView whose height can be capped, either by a fixed pixel size or by a percentage of
 * the screen height that Tools reports, both read from XML attributes, or later through
 * setMaxHeight. onMeasure applies the cap as an AT_MOST constraint, so the list can still be
 * shorter than the cap.
 */
package co.evlera.account.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.evlera.account.R;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import co.evlera.account.util.Tools;
import kotlin.jvm.internal.Intrinsics;

public final class BeNXRecyclerView extends RecyclerView {
    /**
     * Zero or negative means no cap.
     */
    public int maxHeight;

    public BeNXRecyclerView(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EvleraAccount);
        Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");
        // The default of -1 leaves the view uncapped when the attribute is absent.
        this.maxHeight = typedArray.getDimensionPixelSize(R.styleable.EvleraAccount_maxHeight, -1);
        int i = typedArray.getInt(R.styleable.EvleraAccount_maxHeightPercent, -1);
        // A positive percentage overrides the pixel size; for example, 40 percent of a 2000 px
        // screen gives 800.
        if (i > 0) {
            this.maxHeight = (i * Tools.INSTANCE.getScreenHeight(context)) / 100;
        }
        typedArray.recycle();
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public void onMeasure(int widthSpec, int heightSpec) {
        int i = this.maxHeight;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, and while a cap is set the parent's height
        // spec is replaced entirely.
        super.onMeasure(widthSpec, i > 0 ? View.MeasureSpec.makeMeasureSpec(i, Integer.MIN_VALUE) : heightSpec);
    }

    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new cap take effect in the next measure pass.
        requestLayout();
    }

    public BeNXRecyclerView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        readAttributes(context, attributeSet);
    }

    public BeNXRecyclerView(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        readAttributes(context, attributeSet);
    }
}
