package app.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import l.O_2;
import l.Q_2;
import l.j0_2;

/**
 * {@link android.widget.TextView} that applies the line height defined by its text appearance when the theme
 * enables it.
 */
public class AppearanceTextView extends AppCompatTextView {
    public AppearanceTextView(@O_2 Context context) {
        this(context, null);
    }

    public AppearanceTextView(@O_2 Context context, @Q_2 AttributeSet attrs) {
        // The default style is the platform textViewStyle, so themed TextView styles still apply.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AppearanceTextView(@O_2 Context context, @Q_2 AttributeSet attrs, int defStyleAttr) {
        super(ld.a_2.c(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);

        // Runs after super, so getContext() returns the context the view was built with. Any line
        // height applied here replaces the one the superclass set up.
        applyStyleAttributes(attrs, defStyleAttr, 0);
    }

    @Deprecated
    public AppearanceTextView(@O_2 Context context, @Q_2 AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes goes to ld.a_2.c and applyStyleAttributes but is not passed to the
        // superclass constructor.
        super(ld.a_2.c(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

        applyStyleAttributes(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the text appearance from the specified context and resource ID, then applies the line height it defines.
     *
     * @param context the context against which the text appearance should be created
     * @param resId   the resource ID of the text appearance
     */
    @Override
    public void setTextAppearance(@O_2 Context context, int resId) {
        // The superclass applies the appearance first, so a line height set below is applied after
        // it.
        super.setTextAppearance(context, resId);

        // Apply the line height defined by the new text appearance.
        if (isAppearanceEnabled(context)) {
            applyTextAppearance(context.getTheme(), resId);
        }

    }

    /**
     * Applies the line height defined by the given text appearance style, if any.
     *
     * @param resId the resource ID of the text appearance style
     */
    public final void applyTextAppearance(@O_2 Resources.Theme theme, int resId) {
        int lineHeight;
        final TypedArray lineHeightAttrs = theme.obtainStyledAttributes(resId, Ac.a_2.o_2.ao);
        // The first attribute that resolves wins; -1 means neither is set.
        lineHeight = resolveFirstAttribute(
                getContext(),
                lineHeightAttrs,
                Ac.a_2.o_2.co,
                Ac.a_2.o_2.eo);
        // Recycled right after reading; lineHeight is a plain int, so nothing is read from the
        // array afterwards.
        lineHeightAttrs.recycle();

        // A negative value means nothing resolved and the current line height is kept; zero is
        // still applied.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    /**
     * Resolves the text appearance style from the view's attributes and applies its line height, unless the view's
     * attributes already define one.
     *
     * @param attrs the view style attributes
     * @param defResId the default style attribute
     * @param defRes the default style resource
     */
    public final void applyStyleAttributes(
            @Q_2 AttributeSet attrs,
            int defResId,
            int defRes) {
        final Context context = getContext();

        if (isAppearanceEnabled(context)) {
            final Resources.Theme theme = context.getTheme();
            // Attributes on the view or its default style take precedence. The appearance's line
            // height is consulted only when none of the checked attributes resolves.
            if (!hasTextAppearance(context, theme, attrs, defResId, defRes)) {
                // Nothing set on the view itself, so apply the one from its text appearance style.
                final int textAppearanceResourceId = getTextAppearanceResId(theme, attrs, defResId, defRes);
                // -1 is the absent marker returned by getTextAppearanceResId.
                if (textAppearanceResourceId != -1) {
                    applyTextAppearance(theme, textAppearanceResourceId);
                }
            }
        }

    }

    /**
     * Returns whether the view's attributes resolve one of the checked values directly.
     *
     * @return true if a value was resolved, false otherwise
     */
    public static boolean hasTextAppearance(
            @O_2 Context context,
            @O_2 Resources.Theme theme,
            @Q_2 AttributeSet attrs,
            int defResId,
            int defRes) {
        TypedArray attrsTypedArray = theme.obtainStyledAttributes(
                attrs, Ac.a_2.o_2.fo, defResId, defRes);
        final int textAppearanceFontFamilyAttr = resolveFirstAttribute(context, attrsTypedArray,
                Ac.a_2.o_2.ho, Ac.a_2.o_2.io);
        attrsTypedArray.recycle();
        // Any value other than -1 counts as set, including zero.
        return textAppearanceFontFamilyAttr != -1;
    }

    /**
     * Returns whether text appearance should be applied to the TextView.
     */
    public static boolean isAppearanceEnabled(Context context) {
        // Read the feature flag from the theme
        return cd.b_2.b(
                context,
                Ac.a_2.c_2.Li,
                true);
    }

    /**
     * Returns the text appearance resource id from the view's attributes, or -1 if none is set.
     */
    public static int getTextAppearanceResId(
            @O_2 Resources.Theme theme,
            @Q_2 AttributeSet attrs,
            int defResId,
            int defRes) {
        TypedArray attrsTypedArray =
                theme.obtainStyledAttributes(attrs, Ac.a_2.o_2.fo, defResId, defRes);
        // Falls back to -1 when no text appearance is given, matching the check in
        // applyStyleAttributes.
        final int textAppearanceResourceId = attrsTypedArray
                .getResourceId(
                        Ac.a_2.o_2.go,
                        -1);
        attrsTypedArray.recycle();

        return textAppearanceResourceId;
    }

    /**
     * Resolves the first of the given attributes that has a value.
     * @param context The context to resolve the attr from.
     * @param attributes The {@link TypedArray} of attributes.
     * @param primaryAttr The attributes to try, in order.
     * @return The value of the resolved attr, or -1 if undefined / not found.
     */
    public static int resolveFirstAttribute(
            @O_2 Context context,
            @O_2 TypedArray attributes,
            @O_2 @j0_2 int... primaryAttr) {
        // Starting at -1 means an empty attribute list returns -1 without reading anything.
        int value = -1;
        // Stops at the first non-negative value. A resolved negative counts as unresolved, so the
        // next attribute is tried. Example: if the first resolves to 24 and the second to 32, the
        // result is 24.
        for (int index = 0; index < primaryAttr.length && value < 0; index++) {
            value = cd.c_2.d(context, attributes, primaryAttr[index], -1);
        }

        return value;
    }
}
