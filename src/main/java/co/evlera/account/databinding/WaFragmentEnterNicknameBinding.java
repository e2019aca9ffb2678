/*
 * Binds the wa_fragment_enter_nickname layout, a LinearLayoutCompat root with a description text,
 * a next button and a NicknameValidationView. inflate creates the root, and bind looks up the
 * three children in order. bind builds the binding when every child is found and otherwise throws
 * with the resource name of the first ID that failed.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.NicknameValidationView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaFragmentEnterNicknameBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final AppCompatTextView descriptionTextView;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final NicknameValidationView nicknameValidation;

    /**
     * Assigns the views directly; anyone using this public constructor must pass views that match
     * the layout.
     */
    public WaFragmentEnterNicknameBinding(@NonNull LinearLayoutCompat root,
            @NonNull AppCompatTextView descriptionTextView, @NonNull AppCompatButton nextButton,
            @NonNull NicknameValidationView nicknameValidation) {
        this.root = root;
        this.descriptionTextView = descriptionTextView;
        this.nextButton = nextButton;
        this.nicknameValidation = nicknameValidation;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static WaFragmentEnterNicknameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentEnterNicknameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives this root rather than parent; parent only
        // supplies layout params when it is non-null.
        View root = inflater.inflate(R.layout.wa_fragment_enter_nickname, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentEnterNicknameBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so the throw below can report exactly which view was
        // absent.
        missingId: {
            id = R.id.descriptionTextView;
            AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView != null) {
                id = R.id.nextButton;
                AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
                if (nextButton != null) {
                    id = R.id.nicknameValidation;
                    NicknameValidationView nicknameValidation = ViewBindings.findChildViewById(rootView, id);
                    if (nicknameValidation != null) {
                        // The cast to LinearLayoutCompat succeeds only if that is the layout's top
                        // view; otherwise it throws ClassCastException.
                        return new WaFragmentEnterNicknameBinding((LinearLayoutCompat) rootView, descriptionTextView, nextButton, nicknameValidation);
                    }
                }
            }
            // Control falls here only after a null lookup. For example, a layout lacking
            // nicknameValidation passes the first two lookups and leaves id at
            // R.id.nicknameValidation.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
