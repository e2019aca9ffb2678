/*
 * Binds the views of the wa_fragment_agreement layout into one object. inflate loads the layout
 * and hands its root to bind, which looks up six child views by resource ID and stores them with
 * the root in final fields. Callers then reach the list, the two text views, the two buttons and
 * the retry layout through those fields, and the root through getRoot. bind checks the IDs in a
 * fixed order and stops at the first view it cannot find, throwing with that ID's resource name,
 * so it returns a binding only when all six lookups succeed.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaFragmentAgreementBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView agreementList;

    @NonNull
    public final AppCompatTextView checkAllTextView;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final AppCompatButton retryButton;

    @NonNull
    public final LinearLayoutCompat retryLayout;

    @NonNull
    public final AppCompatTextView titleTextView;

    public WaFragmentAgreementBinding(@NonNull ConstraintLayout root,
            @NonNull RecyclerView agreementList, @NonNull AppCompatTextView checkAllTextView,
            @NonNull AppCompatButton nextButton, @NonNull AppCompatButton retryButton,
            @NonNull LinearLayoutCompat retryLayout, @NonNull AppCompatTextView titleTextView) {
        this.root = root;
        this.agreementList = agreementList;
        this.checkAllTextView = checkAllTextView;
        this.nextButton = nextButton;
        this.retryButton = retryButton;
        this.retryLayout = retryLayout;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WaFragmentAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentAgreementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent only for layout params and always false for attachment; attaching is done
        // by hand below, so bind receives the layout's own root rather than the parent the
        // inflater would otherwise return.
        View root = inflater.inflate(R.layout.wa_fragment_agreement, parent, false);
        // A true attachToParent needs a non-null parent, because parent.addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentAgreementBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so when a lookup returns null, id still names the
        // view that was missing.
        missingId: {
            id = R.id.agreementList;
            RecyclerView agreementList = ViewBindings.findChildViewById(rootView, id);
            if (agreementList != null) {
                id = R.id.checkAllTextView;
                AppCompatTextView checkAllTextView = ViewBindings.findChildViewById(rootView, id);
                if (checkAllTextView != null) {
                    id = R.id.nextButton;
                    AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
                    if (nextButton != null) {
                        id = R.id.retryButton;
                        AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
                        if (retryButton != null) {
                            id = R.id.retryLayout;
                            LinearLayoutCompat retryLayout = ViewBindings.findChildViewById(rootView, id);
                            if (retryLayout != null) {
                                id = R.id.titleTextView;
                                AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                                if (titleTextView != null) {
                                    // The cast assumes the layout's top view is a ConstraintLayout
                                    // and throws ClassCastException otherwise, even after all six
                                    // children were found.
                                    return new WaFragmentAgreementBinding((ConstraintLayout) rootView, agreementList, checkAllTextView, nextButton, retryButton, retryLayout, titleTextView);
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup failed, since full success returns above. For example,
            // if both checkAllTextView and titleTextView are absent, id stops at
            // R.id.checkAllTextView and only that view is reported.
            break missingId;
        }
        // getResourceName turns the int id into its full resource name so the exception message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
