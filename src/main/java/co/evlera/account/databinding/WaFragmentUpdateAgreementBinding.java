/*
 * Holds direct references to the views of the wa_fragment_update_agreement layout, so a fragment
 * can reach them without doing its own lookups. Both inflate overloads build the layout and then
 * call bind. bind finds each child by id, wraps the two included error layouts in their own
 * binding objects, and passes everything to the constructor. The root must be a ConstraintLayout
 * and every required id must exist below it, or bind throws before any object is created. After
 * that the object only holds final references and adds nothing beyond getRoot.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.TitleBarView;

public final class WaFragmentUpdateAgreementBinding implements ViewBinding {
    /**
     * The top view of the inflated layout, returned by getRoot; bind stores the same object it was
     * given, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout agreementsConstraintLayout;

    @NonNull
    public final TextView checkAllTextView;

    @NonNull
    public final AppCompatButton confirmButton;

    @NonNull
    public final LinearLayoutCompat guideTextLinearLayout;

    /**
     * Although named like a LinearLayout, this is a ConstraintLayout, and bind assigns it the root
     * view itself, so it and rootView are the same object.
     */
    @NonNull
    public final ConstraintLayout linearLayout;

    @NonNull
    public final TextView mainTitleTextView;

    @NonNull
    public final NestedScrollView nestedScrollView;

    /**
     * A nested binding for an included layout rather than a plain view, built by passing the
     * included root to WaUpdatedTermsNetworkErrorLayoutBinding.bind; its children are reached
     * through this object.
     */
    @NonNull
    public final WaUpdatedTermsNetworkErrorLayoutBinding networkErrorLayout;

    @NonNull
    public final TextView pushMessageTextView;

    @NonNull
    public final FrameLayout pushUiFrameLayout;

    @NonNull
    public final TextView rejectTextView;

    @NonNull
    public final TextView subTitleTextView;

    /**
     * Another nested binding, built the same way from the included temporary-error root; the
     * detail screen's binding wraps the same included layout type.
     */
    @NonNull
    public final WaUpdatedTermsTemporaryErrorLayoutBinding temporaryErrorLayout;

    @NonNull
    public final RecyclerView termsRecyclerView;

    @NonNull
    public final TitleBarView titleBarView;

    /**
     * Stores the references as given, without checks; bind is the path that makes sure none is
     * null, so a caller using this constructor directly takes on that duty.
     */
    public WaFragmentUpdateAgreementBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout agreementsConstraintLayout, @NonNull TextView checkAllTextView,
            @NonNull AppCompatButton confirmButton,
            @NonNull LinearLayoutCompat guideTextLinearLayout,
            @NonNull ConstraintLayout linearLayout, @NonNull TextView mainTitleTextView,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull WaUpdatedTermsNetworkErrorLayoutBinding networkErrorLayout,
            @NonNull TextView pushMessageTextView, @NonNull FrameLayout pushUiFrameLayout,
            @NonNull TextView rejectTextView, @NonNull TextView subTitleTextView,
            @NonNull WaUpdatedTermsTemporaryErrorLayoutBinding temporaryErrorLayout,
            @NonNull RecyclerView termsRecyclerView, @NonNull TitleBarView titleBarView) {
        this.rootView = rootView;
        this.agreementsConstraintLayout = agreementsConstraintLayout;
        this.checkAllTextView = checkAllTextView;
        this.confirmButton = confirmButton;
        this.guideTextLinearLayout = guideTextLinearLayout;
        this.linearLayout = linearLayout;
        this.mainTitleTextView = mainTitleTextView;
        this.nestedScrollView = nestedScrollView;
        this.networkErrorLayout = networkErrorLayout;
        this.pushMessageTextView = pushMessageTextView;
        this.pushUiFrameLayout = pushUiFrameLayout;
        this.rejectTextView = rejectTextView;
        this.subTitleTextView = subTitleTextView;
        this.temporaryErrorLayout = temporaryErrorLayout;
        this.termsRecyclerView = termsRecyclerView;
        this.titleBarView = titleBarView;
    }

    /**
     * Satisfies ViewBinding; every field above lives at or beneath this view, so attaching it
     * attaches all of them.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's XML layout parameters are not resolved against any container
     * until the view is attached somewhere.
     */
    @NonNull
    public static WaFragmentUpdateAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentUpdateAgreementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches by hand afterwards, so root is the layout's
        // own top view and not the parent; bind needs that view to search for children and to cast
        // it.
        View root = inflater.inflate(R.layout.wa_fragment_update_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view already inflated from this layout. The labelled block lets each failed
     * check jump straight to the error path while id still holds the id that failed.
     */
    @NonNull
    public static WaFragmentUpdateAgreementBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported by name.
        int id;
        // Leaving this block by break skips the return, so the code after the block runs only when
        // a lookup came back null.
        missingId: {
            id = R.id.agreementsConstraintLayout;
            ConstraintLayout agreementsConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (agreementsConstraintLayout == null) {
                break missingId;
            }

            id = R.id.checkAllTextView;
            TextView checkAllTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (checkAllTextView == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.guideTextLinearLayout;
            LinearLayoutCompat guideTextLinearLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (guideTextLinearLayout == null) {
                break missingId;
            }

            // No lookup happens here; the root itself is used, so id keeps its previous value. A
            // root that is not a ConstraintLayout fails on this cast with ClassCastException
            // instead of the missing-view message.
            ConstraintLayout linearLayout = (ConstraintLayout) rootView;

            id = R.id.mainTitleTextView;
            TextView mainTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mainTitleTextView == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.networkErrorLayout;
            // Fetched as a plain View because it is the root of an included layout; its typed
            // children come from the nested binding created next.
            View networkErrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (networkErrorLayout == null) {
                break missingId;
            }
            // The nested binding is created as soon as its root is found, before the later lookups
            // run.
            WaUpdatedTermsNetworkErrorLayoutBinding binding_networkErrorLayout = WaUpdatedTermsNetworkErrorLayoutBinding.bind(networkErrorLayout);

            id = R.id.pushMessageTextView;
            TextView pushMessageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (pushMessageTextView == null) {
                break missingId;
            }

            id = R.id.pushUiFrameLayout;
            FrameLayout pushUiFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (pushUiFrameLayout == null) {
                break missingId;
            }

            id = R.id.rejectTextView;
            TextView rejectTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rejectTextView == null) {
                break missingId;
            }

            id = R.id.subTitleTextView;
            TextView subTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subTitleTextView == null) {
                break missingId;
            }

            id = R.id.temporaryErrorLayout;
            View temporaryErrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (temporaryErrorLayout == null) {
                break missingId;
            }
            WaUpdatedTermsTemporaryErrorLayoutBinding binding_temporaryErrorLayout = WaUpdatedTermsTemporaryErrorLayoutBinding.bind(temporaryErrorLayout);

            id = R.id.termsRecyclerView;
            RecyclerView termsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (termsRecyclerView == null) {
                break missingId;
            }

            id = R.id.titleBarView;
            TitleBarView titleBarView = (TitleBarView) ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so the new object never has a null field.
            return new WaFragmentUpdateAgreementBinding((ConstraintLayout) rootView,
                    agreementsConstraintLayout, checkAllTextView, confirmButton,
                    guideTextLinearLayout, linearLayout, mainTitleTextView, nestedScrollView,
                    binding_networkErrorLayout, pushMessageTextView, pushUiFrameLayout,
                    rejectTextView, subTitleTextView, binding_temporaryErrorLayout,
                    termsRecyclerView, titleBarView);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so a missing
        // checkAllTextView would be reported ending in :id/checkAllTextView.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
