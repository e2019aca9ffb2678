/*
 * A checked text view that reads start, top, end and bottom compound drawable resource ids from
 * the EvleraAccount attributes and sets them as drawables. The constructors pass the attribute set
 * to initAttributes, which hands the styled array to applyDrawableAttributes. The int overload of
 * setCompoundDrawablesWithIntrinsicBounds then turns each id into a drawable through
 * AppCompatResources.
 */
package co.evlera.account.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import co.evlera.account.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import kotlin.jvm.internal.Intrinsics;

public class GeneralCheckedTextView extends AppCompatCheckedTextView {

    public GeneralCheckedTextView(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // With no attribute set, initAttributes returns at once and no drawables are applied.
        initAttributes(context, null);
    }

    private final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EvleraAccount);
        applyDrawableAttributes(context, typedArray);
        // The array is recycled only after the drawables are set, and must not be used afterwards.
        typedArray.recycle();
    }

    @Override // android.widget.TextView
    public void setCompoundDrawablesWithIntrinsicBounds(int start, int top, int end, int bottom) {
        // A zero id leaves that side empty; AppCompatResources also loads vector drawables on
        // older platforms.
        setCompoundDrawablesWithIntrinsicBounds(
                start != 0 ? AppCompatResources.getDrawable(getContext(), start) : null,
                top != 0 ? AppCompatResources.getDrawable(getContext(), top) : null,
                end != 0 ? AppCompatResources.getDrawable(getContext(), end) : null,
                bottom != 0 ? AppCompatResources.getDrawable(getContext(), bottom) : null
        );
    }

    @Override // android.widget.TextView
    public void setTypeface(@Nullable Typeface typeface) {
        super.setTypeface(typeface);
    }

    public final void applyDrawableAttributes(Context context, TypedArray typedArray) {
        if (context == null || typedArray == null) {
            return;
        }
        // 0 is the default for a missing attribute and means no drawable on that side.
        int drawableStart = typedArray.getResourceId(R.styleable.EvleraAccount_drawableStartCompat, 0);
        int drawableTop = typedArray.getResourceId(R.styleable.EvleraAccount_drawableTopCompat, 0);
        int drawableEnd = typedArray.getResourceId(R.styleable.EvleraAccount_drawableEndCompat, 0);
        int drawableBottom = typedArray.getResourceId(R.styleable.EvleraAccount_drawableBottomCompat, 0);
        // With no drawable attribute set, any existing compound drawables are left untouched
        // rather than cleared.
        if (drawableStart == 0 && drawableTop == 0 && drawableEnd == 0 && drawableBottom == 0) {
            return;
        }
        setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
    }

    public GeneralCheckedTextView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        initAttributes(context, attributeSet);
    }

    public GeneralCheckedTextView(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        initAttributes(context, attributeSet);
    }
}
