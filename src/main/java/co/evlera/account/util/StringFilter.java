/*
 * Builds Android InputFilters that remove characters not allowed by one of six modes: password,
 * numeric, price, alpha, Hangul, and alpha plus Hangul. Each filter lambda created in the
 * constructor passes only the inserted range to filter() together with its mode number. filter()
 * tests every character against that mode's pattern, keeps the matches and reports each rejection
 * to the optional listener. If anything was dropped, it returns the kept characters with their
 * spans copied. The getAllow getters return these same instances for an EditText's filter list.
 */
package co.evlera.account.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringFilter {
    /**
     * Mode numbers read by filter(). The static filterX bridges pass these same values as
     * literals, so a change here must be matched there.
     */
    public static final int MODE_ALPHA = 4;
    public static final int MODE_ALPHA_HANGUL = 6;
    public static final int MODE_HANGUL = 5;
    public static final int MODE_NUMERIC = 2;
    public static final int MODE_PASSWORD = 1;
    public static final int MODE_PRICE = 3;

    @NotNull
    public final InputFilter alphaFilter;

    @NotNull
    public final InputFilter alphaHangulFilter;

    @NotNull
    public final Context context;

    @NotNull
    public final InputFilter hangulFilter;

    @NotNull
    public final InputFilter numericFilter;

    @NotNull
    public final InputFilter passwordFilter;

    @NotNull
    public final InputFilter priceFilter;

    /**
     * Optional; when it is null, rejected characters are dropped without any notification.
     */
    @Nullable
    public final OnInputErrorListener listener;

    /**
     * Every pattern is anchored but is matched against one character at a time, so only its
     * character class matters; the + quantifier just lets a one-character string match.
     */
    public static final Pattern PASSWORD_PATTERN = Pattern.compile("^[a-zA-Z0-9`~!@#$%^&*()-=_+\\[\\]{}:;',./<>?\\\\|\"]+$");

    @NotNull
    public static final StringFilter.Companion Companion = new StringFilter.Companion((DefaultConstructorMarker) null);

    public static final Pattern NUMERIC_PATTERN = Pattern.compile("^[0-9]+$");

    /**
     * Checked per character, so any mix of digits and dots passes, including "1..2"; the number
     * format itself is never validated.
     */
    public static final Pattern PRICE_PATTERN = Pattern.compile("^[0-9.]+$");

    public static final Pattern ALPHA_PATTERN = Pattern.compile("^[a-zA-Z ]+$");

    public static final Pattern HANGUL_PATTERN = Pattern.compile("^[\u3131-\u314e\u314f-\u3163\uac00-\ud7a3 \u318d\u119e\u11a2\u2022\u2025\u00b7\ufe55\u4e10\u3163\u3161]+$");

    public static final Pattern ALPHA_HANGUL_PATTERN = Pattern.compile("^[a-zA-Z\u3131-\u314e\u314f-\u3163\uac00-\ud7a3 \u318d\u119e\u11a2\u2022\u2025\u00b7\ufe55\u4e10\u3163\u3161]+$");

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    public interface OnInputErrorListener {
        void onInputError();
    }

    public StringFilter(@NotNull Context context, @Nullable OnInputErrorListener onInputErrorListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.listener = onInputErrorListener;
        // The lambdas ignore dest, dstart and dend, so only the newly inserted text is checked,
        // never the text already in the field.
        this.passwordFilter = (source, start, end, dest, dstart, dend) -> filterPassword(this, source, start, end, dest, dstart, dend);
        this.numericFilter = (source, start, end, dest, dstart, dend) -> filterNumeric(this, source, start, end, dest, dstart, dend);
        this.priceFilter = (source, start, end, dest, dstart, dend) -> filterPrice(this, source, start, end, dest, dstart, dend);
        this.alphaFilter = (source, start, end, dest, dstart, dend) -> filterAlpha(this, source, start, end, dest, dstart, dend);
        this.hangulFilter = (source, start, end, dest, dstart, dend) -> filterHangul(this, source, start, end, dest, dstart, dend);
        this.alphaHangulFilter = (source, start, end, dest, dstart, dend) -> filterAlphaHangul(this, source, start, end, dest, dstart, dend);
    }

    /**
     * Static bridge used by alphaFilter: passes MODE_ALPHA (4) and discards the destination
     * arguments, as the other filterX bridges do with their own modes.
     */
    public static final CharSequence filterAlpha(StringFilter stringFilter, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return stringFilter.filter(source, start, end, 4);
    }

    public static final CharSequence filterAlphaHangul(StringFilter stringFilter, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return stringFilter.filter(source, start, end, 6);
    }

    /**
     * Wraps the filtered text and copies spans from source onto the result. Spans are read from
     * the source range starting at start and running target.length() characters, and placed from
     * offset 0 of the result.
     */
    public final SpannableString copySpans(StringBuilder target, Spanned source, int start) {
        SpannableString result = new SpannableString(target);
        TextUtils.copySpansFrom(source, start, target.length(), (Class) null, result, 0);
        return result;
    }

    public static final CharSequence filterHangul(StringFilter stringFilter, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return stringFilter.filter(source, start, end, 5);
    }

    public static final CharSequence filterNumeric(StringFilter stringFilter, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return stringFilter.filter(source, start, end, 2);
    }

    public static final CharSequence filterPassword(StringFilter stringFilter, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return stringFilter.filter(source, start, end, 1);
    }

    public static final CharSequence filterPrice(StringFilter stringFilter, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return stringFilter.filter(source, start, end, 3);
    }

    /**
     * Returns the instance created in the constructor, so repeated calls share one filter object.
     */
    @NotNull
    public final InputFilter getAllowAlpha() {
        return this.alphaFilter;
    }

    @NotNull
    public final InputFilter getAllowAlphaHangul() {
        return this.alphaHangulFilter;
    }

    @NotNull
    public final InputFilter getAllowHangul() {
        return this.hangulFilter;
    }

    @NotNull
    public final InputFilter getAllowNumeric() {
        return this.numericFilter;
    }

    @NotNull
    public final InputFilter getAllowPassword() {
        return this.passwordFilter;
    }

    @NotNull
    public final InputFilter getAllowPrice() {
        return this.priceFilter;
    }

    @Nullable
    public final OnInputErrorListener getListener() {
        return this.listener;
    }

    // Returns null to keep the input as it is, otherwise the input without the characters the mode does not allow.
    @Nullable
    public final CharSequence filter(@Nullable CharSequence source, int start, int end, int mode) {
        Object filtered;
        // A null source is treated as no change.
        if (source == null) {
            return null;
        }
        Pattern p = null;
        switch (mode) {
            case 1:
                p = PASSWORD_PATTERN;
                break;
            case 2:
                p = NUMERIC_PATTERN;
                break;
            case 3:
                p = PRICE_PATTERN;
                break;
            case 4:
                p = ALPHA_PATTERN;
                break;
            case 5:
                p = HANGUL_PATTERN;
                break;
            case 6:
                p = ALPHA_HANGUL_PATTERN;
                break;
        }
        // A mode outside 1 to 6 finds no pattern, so the input passes through unchanged.
        if (p == null) {
            return null;
        }
        // Capacity is the inserted length, which is the most characters that can survive.
        StringBuilder target = new StringBuilder(end - start);
        boolean inputValid = true;
        for (int i = start; i < end; i++) {
            char s = source.charAt(i);
            // Numeric example: inserting "12a3" keeps 1, 2 and 3, rejects 'a', calls the listener
            // once and returns "123".
            Matcher matcher = p.matcher(String.valueOf(s));
            if (matcher.matches()) {
                target.append(s);
            } else {
                // Every mode that reaches this point is 1 to 6, so the listener fires once per
                // rejected character; pasting three bad characters triggers three calls.
                switch (mode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        OnInputErrorListener onInputErrorListener = this.listener;
                        if (onInputErrorListener != null) {
                            onInputErrorListener.onInputError();
                        }
                        break;
                }
                inputValid = false;
            }
        }
        // Null tells the framework to accept the original text. This includes the case where start
        // equals end and the loop never ran.
        if (inputValid) {
            filtered = null;
        } else if (source instanceof Spanned) {
            // If span copying throws, the method returns null, so the original unfiltered text is
            // accepted.
            try {
                filtered = copySpans(target, (Spanned) source, start);
            } catch (Exception e) {
                return null;
            }
        } else {
            // A plain, non-Spanned source gets the StringBuilder back directly, with no spans.
            filtered = target;
        }
        return (CharSequence) filtered;
    }
}
