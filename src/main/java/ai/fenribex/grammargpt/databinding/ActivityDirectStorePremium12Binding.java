/*
 * Binds the activity_direct_store_premium12 layout to its root ConstraintLayout and the child
 * views composeContent and rcvStub. inflate produces the view tree and hands it to bind, which
 * must find both children before it calls the constructor; otherwise it throws a
 * NullPointerException that carries the missing view's resource name.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDirectStorePremium12Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeContent;

    @NonNull
    public final RecyclerView rcvStub;

    public ActivityDirectStorePremium12Binding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeContent,
                                               @NonNull RecyclerView rcvStub) {
        this.rootView = rootView;
        this.composeContent = composeContent;
        this.rcvStub = rcvStub;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDirectStorePremium12Binding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached here: the tree has no parent, so the caller must place getRoot() on
        // screen itself.
        return bind(inflater.inflate(R.layout.activity_direct_store_premium12, null, false));
    }

    @NonNull
    public static ActivityDirectStorePremium12Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.composeContent;
            ComposeView composeContent = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeContent != null) {
                id = R.id.rcvStub;
                RecyclerView rcvStub = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (rcvStub != null) {
                    // Reached only after both lookups succeeded; the cast adds the precondition
                    // that the layout's root is a ConstraintLayout, or a ClassCastException is
                    // thrown.
                    return new ActivityDirectStorePremium12Binding((ConstraintLayout) rootView, composeContent, rcvStub);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
