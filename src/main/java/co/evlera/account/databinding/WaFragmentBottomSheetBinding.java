/*
 * Binds the wa_fragment_bottom_sheet layout. inflate loads it and passes the root to bind, which
 * finds the single BeNXRecyclerView child with ID list and wraps it together with the FrameLayout
 * root; if that view is absent, bind throws naming the list ID.
 */
package co.evlera.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.evlera.account.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.evlera.account.ui.widget.BeNXRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaFragmentBottomSheetBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final BeNXRecyclerView list;

    public WaFragmentBottomSheetBinding(@NonNull FrameLayout root,
            @NonNull BeNXRecyclerView list) {
        this.root = root;
        this.list = list;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static WaFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to the next step, so bind gets the layout root and not the parent.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.wa_fragment_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaFragmentBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list;
            BeNXRecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                // Casts the root to FrameLayout, which throws ClassCastException if the layout's
                // top view is another type.
                return new WaFragmentBottomSheetBinding((FrameLayout) rootView, list);
            }
            // Only reached when the list lookup returned null; id then still holds R.id.list for
            // the message.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
