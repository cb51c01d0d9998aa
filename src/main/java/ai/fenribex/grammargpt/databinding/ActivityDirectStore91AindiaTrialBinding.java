/*
 * Gives typed references to the two required children of the activity_direct_store91_aindia_trial
 * layout, a ComposeView and a RecyclerView, under a ConstraintLayout root. inflate creates the
 * tree with no parent and passes it to bind, which throws a NullPointerException naming the first
 * missing child.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDirectStore91AindiaTrialBinding implements ViewBinding {
    @NonNull
    public final ComposeView composeContent;

    @NonNull
    public final RecyclerView stubList;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * stubList is bound from the view with ID rcvStub, so the field and the layout ID have
     * different names.
     */
    public ActivityDirectStore91AindiaTrialBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ComposeView composeContent, @NonNull RecyclerView stubList) {
        this.rootLayout = rootLayout;
        this.composeContent = composeContent;
        this.stubList = stubList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityDirectStore91AindiaTrialBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the returned root is unattached and lacks parent LayoutParams; the caller
        // adds getRoot() to a hierarchy.
        View root = inflater.inflate(R.layout.activity_direct_store91_aindia_trial, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityDirectStore91AindiaTrialBinding bind(@NonNull View rootView) {
        int id;
        // Either lookup returning null breaks here, skipping the return, with id still naming the
        // failed resource.
        missingId: {
            id = R.id.composeContent;
            ComposeView composeContent = ViewBindings.findChildViewById(rootView, id);
            if (composeContent == null) {
                break missingId;
            }

            id = R.id.rcvStub;
            RecyclerView stubList = ViewBindings.findChildViewById(rootView, id);
            if (stubList == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ActivityDirectStore91AindiaTrialBinding((ConstraintLayout) rootView,
                    composeContent, stubList);
        }
        // When both views are missing, composeContent is tested first, so its package:type/entry
        // name is the one in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
