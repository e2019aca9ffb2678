/*
 * A password entry widget built from an inflated layout with an edit text, a clear button and a
 * visibility toggle. initLayout wires these parts together. It caps the length, filters characters
 * through StringFilter, shows the clear button only while there is text, forwards focus changes
 * once a lifecycle owner is reachable, and toggles password visibility. Callers hook in through a
 * listener for focus and rejected input, an after-text-changed action and an IME Done action, and
 * any of these may be left unset.
 */
package co.evlera.account.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import co.evlera.account.R;
import kotlin.Unit;
import co.evlera.account.databinding.WaViewPasswordInputBinding;
import co.evlera.account.extension.EditTextKt;
import co.evlera.account.extension.ViewKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import co.evlera.account.util.StringFilter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nPasswordInputView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PasswordInputView.kt\nco/evlera/account/ui/widget/PasswordInputView\n+ 2 View.kt\nandroidx/core/view/ViewKt\n+ 3 TextView.kt\nandroidx/core/widget/TextViewKt\n*L\n1#1,123:1\n93#2,13:124\n256#2,2:163\n58#3,23:137\n93#3,3:160\n*S KotlinDebug\n*F\n+ 1 PasswordInputView.kt\nco/evlera/account/ui/widget/PasswordInputView\n*L\n66#1:124,13\n104#1:163,2\n86#1:137,23\n86#1:160,3\n*E\n")
public final class PasswordInputView extends ConstraintLayout {
    /**
     * Set by doAfterPasswordChanged and run after every text change; only the last action set is
     * kept.
     */
    @Nullable
    public Function1<? super Editable, Unit> afterTextChangedAction;
    @NotNull
    public final WaViewPasswordInputBinding binding;
    /**
     * Mirrors the hint last given to setHint; it is not read back from the edit text.
     */
    @Nullable
    public CharSequence hint;
    /**
     * Run when the keyboard's Done action fires; each call to doOnImeDone replaces it.
     */
    @Nullable
    public Function0<Unit> onImeDoneAction;
    /**
     * May be null, in which case focus changes and rejected input go unreported.
     */
    @Nullable
    public OnPasswordInputViewListener listener;

    public interface OnPasswordInputViewListener {
        /**
         * textIsEmpty comes from the edit text's length at the moment focus changes.
         */
        void onFocusChange(boolean hasFocus, boolean textIsEmpty);

        /**
         * Called whenever StringFilter reports an input error through its error listener.
         */
        void onInputError();
    }

    public PasswordInputView(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // binding must be assigned before initLayout, which reads its views.
        WaViewPasswordInputBinding inflate = WaViewPasswordInputBinding.inflate(LayoutInflater.from(getContext()), this);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        initLayout(context, null);
    }

    private final void initLayout(Context context, AttributeSet attrs) {
        // The resource default applies unless the XML sets passwordMaxLength.
        int maxLength = context.getResources().getInteger(R.integer.wa_password_max_length);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaPasswordInputView);
            maxLength = typedArray.getInt(R.styleable.WaPasswordInputView_passwordMaxLength, maxLength);
            typedArray.recycle();
        }
        final AppCompatEditText passwordEditText = this.binding.passwordEditText;
        // Shows a Done action on the keyboard, which the onImeDone hook below reacts to.
        passwordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Reports focus changes to the listener together with whether the field is empty
        final Function1<Boolean, Unit> focusChangeAction = new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean hasFocus) {
                OnPasswordInputViewListener listener = PasswordInputView.this.getListener();
                if (listener != null) {
                    listener.onFocusChange(hasFocus, PasswordInputView.this.binding.passwordEditText.length() == 0);
                }
                return Unit.INSTANCE;
            }
        };
        // If no lifecycle owner is found, either now or on attach, focus changes are never
        // reported to the listener.
        if (passwordEditText.isAttachedToWindow()) {
            LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(passwordEditText);
            if (lifecycleOwner != null) {
                ViewKt.handleFocusChangeEvents(passwordEditText, LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), focusChangeAction);
            }
        } else {
            // The lifecycle owner is only reachable once the view is attached
            passwordEditText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NotNull View view) {
                    // The listener removes itself first, so the wiring runs on the first attach
                    // only and a later reattach does not register focus handling again.
                    passwordEditText.removeOnAttachStateChangeListener(this);
                    LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(passwordEditText);
                    if (lifecycleOwner != null) {
                        ViewKt.handleFocusChangeEvents(passwordEditText, LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), focusChangeAction);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(@NotNull View view) {}
            });
        }
        // The character filter runs before the length filter; when input is rejected, the
        // listener, if set, hears onInputError.
        passwordEditText.setFilters(new InputFilter[]{new StringFilter(context, new StringFilter.OnInputErrorListener() {
            @Override
            public void onInputError() {
                OnPasswordInputViewListener listener = PasswordInputView.this.getListener();
                if (listener != null) {
                    listener.onInputError();
                }
            }
        }).getAllowPassword(), new InputFilter.LengthFilter(maxLength)});
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(@Nullable Editable editable) {
                View clearImageView = PasswordInputView.this.binding.clearImageView;
                // The clear button is hidden for null or empty text, for example after
                // onClearClick or clearPassword, and shown for any other content.
                clearImageView.setVisibility(editable == null || editable.length() == 0 ? View.GONE : View.VISIBLE);
                Function1<? super Editable, Unit> action = PasswordInputView.this.afterTextChangedAction;
                if (action != null) {
                    action.invoke(editable);
                }
            }

            @Override
            public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(@Nullable CharSequence sequence, int start, int before, int count) {}
        });
        // IME Done is routed to handleImeDone, which reads onImeDoneAction at call time, so an
        // action set later is still picked up.
        EditTextKt.onImeDone(passwordEditText, () -> handleImeDone(this));
        this.binding.passwordVisibleImageView.setOnClickListener(view -> onPasswordVisibleClick(this, view));
        this.binding.clearImageView.setOnClickListener(view -> onClearClick(this, view));
    }

    /**
     * Does nothing if no action was set.
     */
    public static final Unit handleImeDone(PasswordInputView passwordInputView) {
        Function0<Unit> action = passwordInputView.onImeDoneAction;
        if (action != null) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }

    public static final void onPasswordVisibleClick(PasswordInputView passwordInputView, View view) {
        View passwordVisibleImageView = passwordInputView.binding.passwordVisibleImageView;
        // Flips the icon's selected state in step with togglePasswordVisibility below, so the two
        // stay paired as long as nothing else changes either.
        passwordVisibleImageView.setSelected(!passwordVisibleImageView.isSelected());
        AppCompatEditText passwordEditText = passwordInputView.binding.passwordEditText;
        Intrinsics.checkNotNullExpressionValue(passwordEditText, "passwordEditText");
        EditTextKt.togglePasswordVisibility(passwordEditText);
    }

    public static final void onClearClick(PasswordInputView passwordInputView, View view) {
        // Setting null empties the field and triggers afterTextChanged, which also hides the clear
        // button and runs afterTextChangedAction.
        passwordInputView.binding.passwordEditText.setText((CharSequence) null);
        View clearImageView = passwordInputView.binding.clearImageView;
        Intrinsics.checkNotNullExpressionValue(clearImageView, "clearImageView");
        clearImageView.setVisibility(View.GONE);
    }

    public final void clearPassword() {
        // Unlike onClearClick, this hides the clear button only through the text watcher, which
        // still fires for this change.
        this.binding.passwordEditText.setText((CharSequence) null);
    }

    public final void doAfterPasswordChanged(@NotNull Function1<? super Editable, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.afterTextChangedAction = action;
    }

    public final void doOnImeDone(@NotNull Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.onImeDoneAction = action;
    }

    @Nullable
    public final CharSequence getHint() {
        return this.hint;
    }

    @Nullable
    public final OnPasswordInputViewListener getListener() {
        return this.listener;
    }

    public final void requestPasswordFocus() {
        // Moves focus to the inner edit text rather than to this container.
        this.binding.passwordEditText.requestFocus();
    }

    public final void setHint(@Nullable CharSequence charSequence) {
        this.hint = charSequence;
        // Applies the hint to the edit text, since the visible field is that child, not this
        // container.
        this.binding.passwordEditText.setHint(charSequence);
    }

    public final void setListener(@Nullable OnPasswordInputViewListener onPasswordInputViewListener) {
        // Callbacks read the listener through getListener on each event, so a listener set after
        // setup still receives them.
        this.listener = onPasswordInputViewListener;
    }

    public PasswordInputView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        WaViewPasswordInputBinding inflate = WaViewPasswordInputBinding.inflate(LayoutInflater.from(getContext()), this);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        initLayout(context, attributeSet);
    }

    public PasswordInputView(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        WaViewPasswordInputBinding inflate = WaViewPasswordInputBinding.inflate(LayoutInflater.from(getContext()), this);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        initLayout(context, attributeSet);
    }
}
