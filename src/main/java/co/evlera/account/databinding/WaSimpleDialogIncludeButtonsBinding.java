/*
 * Binds the button row used inside both simple dialogs: a centre Guideline with a cancel and a
 * confirm text view. It can be inflated alone through inflate. WaSimpleDialogCustomBinding and
 * WaSimpleDialogDefaultBinding instead build it by passing the included root straight to bind. In
 * every case bind finds each child by id and throws, naming the id, if one is absent.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WaSimpleDialogIncludeButtonsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A Guideline is a ConstraintLayout helper that draws nothing; bind still requires it, so a
     * layout without it fails to bind.
     */
    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final AppCompatTextView dialogCancelTextView;

    @NonNull
    public final AppCompatTextView dialogConfirmTextView;

    /**
     * Stores references without checks; bind is the path that guarantees they are present.
     */
    public WaSimpleDialogIncludeButtonsBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline centerGuideline,
            @NonNull AppCompatTextView dialogCancelTextView,
            @NonNull AppCompatTextView dialogConfirmTextView) {
        this.rootView = rootView;
        this.centerGuideline = centerGuideline;
        this.dialogCancelTextView = dialogCancelTextView;
        this.dialogConfirmTextView = dialogConfirmTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WaSimpleDialogIncludeButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaSimpleDialogIncludeButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view as the row's own root, the same kind of
        // view the dialog bindings pass in when it is included.
        View root = inflater.inflate(R.layout.wa_simple_dialog_include_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * When called from a dialog binding, rootView is the included row's root, so the lookups
     * search only within the row, not the whole dialog.
     */
    @NonNull
    public static WaSimpleDialogIncludeButtonsBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported by name.
        int id;
        missingId: {
            id = R.id.centerGuideline;
            Guideline centerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (centerGuideline == null) {
                break missingId;
            }

            id = R.id.dialogCancelTextView;
            AppCompatTextView dialogCancelTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogCancelTextView == null) {
                break missingId;
            }

            id = R.id.dialogConfirmTextView;
            AppCompatTextView dialogConfirmTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogConfirmTextView == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed, so a non-ConstraintLayout root
            // passes the lookups and then throws ClassCastException.
            return new WaSimpleDialogIncludeButtonsBinding((ConstraintLayout) rootView,
                    centerGuideline, dialogCancelTextView, dialogConfirmTextView);
        }
        // id holds the last id tried, which is the one that came back null, and its resource name
        // goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
