/*
 * Maps the activity_direct_store_premium11 layout onto three fields: its root ConstraintLayout,
 * composeContent and rcvStub. bind is the single place that checks the layout, looking up
 * composeContent and then rcvStub and throwing with the first missing id; inflate only inflates
 * the layout and calls bind.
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

public final class ActivityDirectStorePremium11Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeContent;

    @NonNull
    public final RecyclerView rcvStub;

    public ActivityDirectStorePremium11Binding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeContent,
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
    public static ActivityDirectStorePremium11Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent and no attachment leaves the root detached, so the caller
        // has to attach getRoot().
        return bind(inflater.inflate(R.layout.activity_direct_store_premium11, null, false));
    }

    @NonNull
    public static ActivityDirectStorePremium11Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order fixes which id is reported: if both children are missing, only
            // composeContent is named, because the block is left before rcvStub is searched.
            id = R.id.composeContent;
            ComposeView composeContent = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeContent != null) {
                id = R.id.rcvStub;
                RecyclerView rcvStub = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (rcvStub != null) {
                    return new ActivityDirectStorePremium11Binding((ConstraintLayout) rootView, composeContent, rcvStub);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
