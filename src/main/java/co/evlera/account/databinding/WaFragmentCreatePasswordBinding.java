/*
 * Binds the wa_fragment_create_password layout, whose root is a LinearLayoutCompat holding a next
 * button and two custom password views. inflate loads the layout and calls bind, which finds
 * nextButton, passwordConfirmView and passwordValidationView in that order. bind returns a binding
 * only when all three exist; otherwise it throws a NullPointerException naming the first ID it did
 * not find.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.PasswordConfirmView;
import co.evlera.account.ui.widget.PasswordValidationView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaFragmentCreatePasswordBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final PasswordConfirmView passwordConfirmView;

    @NonNull
    public final PasswordValidationView passwordValidationView;

    public WaFragmentCreatePasswordBinding(@NonNull LinearLayoutCompat root,
            @NonNull AppCompatButton nextButton,
            @NonNull PasswordConfirmView passwordConfirmView,
            @NonNull PasswordValidationView passwordValidationView) {
        this.root = root;
        this.nextButton = nextButton;
        this.passwordConfirmView = passwordConfirmView;
        this.passwordValidationView = passwordValidationView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static WaFragmentCreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent, so the result is detached and its root gets no
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wa_fragment_create_password, parent, false);
        // addView is called on parent here, so a true flag with a null parent fails. The inflation
        // above used false so that the layout's own root stays the view passed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentCreatePasswordBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order decides which ID is reported: if both the confirm and validation views are
        // missing, id stops at R.id.passwordConfirmView.
        missingId: {
            id = R.id.nextButton;
            AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton != null) {
                id = R.id.passwordConfirmView;
                PasswordConfirmView passwordConfirmView = ViewBindings.findChildViewById(rootView, id);
                if (passwordConfirmView != null) {
                    id = R.id.passwordValidationView;
                    PasswordValidationView passwordValidationView = ViewBindings.findChildViewById(rootView, id);
                    if (passwordValidationView != null) {
                        // The cast succeeds only if the layout's top view is a LinearLayoutCompat;
                        // otherwise it throws ClassCastException.
                        return new WaFragmentCreatePasswordBinding((LinearLayoutCompat) rootView, nextButton, passwordConfirmView, passwordValidationView);
                    }
                }
            }
            break missingId;
        }
        // Reached only via the break, so id is the first ID whose lookup gave null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
