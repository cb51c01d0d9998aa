/*
 * Gives typed references to the two required children of the
 * activity_direct_store91_aindia_full_plans layout, a ComposeView and a RecyclerView, under a
 * ConstraintLayout root. inflate builds the tree without a parent and hands it to bind, which
 * throws a NullPointerException naming the first missing child.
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

public final class ActivityDirectStore91AindiaFullPlansBinding implements ViewBinding {
    @NonNull
    public final ComposeView composeContent;

    @NonNull
    public final RecyclerView stubList;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The field stubList comes from the view with ID rcvStub; the field and ID names differ.
     */
    public ActivityDirectStore91AindiaFullPlansBinding(@NonNull ConstraintLayout rootLayout,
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
    public static ActivityDirectStore91AindiaFullPlansBinding inflate(
            @NonNull LayoutInflater inflater) {
        // The root comes back detached with no parent LayoutParams, so the caller must attach
        // getRoot() itself.
        View root = inflater.inflate(R.layout.activity_direct_store91_aindia_full_plans, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityDirectStore91AindiaFullPlansBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out past the return, and id then still holds the failing resource
        // for the message.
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

            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new ActivityDirectStore91AindiaFullPlansBinding((ConstraintLayout) rootView,
                    composeContent, stubList);
        }
        // If both children are absent, composeContent is checked first and its package:type/entry
        // name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
