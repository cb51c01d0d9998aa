/*
 * Binds a single feature-row layout rooted in a LinearLayout to typed fields. inflate builds it
 * without a parent and passes it to bind. bind finds the left holder, the two icons and the title
 * by id, then either returns a binding or throws naming the first absent id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are final and set once, so the binding always refers to one row's views.
 */
public final class LayoutFeatureItemViewBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout leftHolderFrame;
    public final AppCompatImageView dropDownIcon;
    public final AppCompatImageView promotedIcon;
    public final AppCompatTextView titleText;

    /**
     * Stores root and the four child views without null checks, so non-null fields are guaranteed
     * only when bind creates the instance.
     */
    public LayoutFeatureItemViewBinding(LinearLayout root, FrameLayout leftHolderFrame,
                                        AppCompatImageView dropDownIcon,
                                        AppCompatImageView promotedIcon, LinearLayout rootDup,
                                        AppCompatTextView titleText) {
        this.root = root;
        this.leftHolderFrame = leftHolderFrame;
        this.dropDownIcon = dropDownIcon;
        this.promotedIcon = promotedIcon;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LayoutFeatureItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so the caller must attach getRoot to a list or
        // container itself.
        return bind(inflater.inflate(R.layout.layout_feature_item_view, null, false));
    }

    @NonNull
    public static LayoutFeatureItemViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.flLeftHolder;
            FrameLayout flLeftHolder = ViewBindings.findChildViewById(rootView, id);
            if (flLeftHolder == null) {
                break missingId;
            }

            id = R.id.icDropDown;
            AppCompatImageView icDropDown = ViewBindings.findChildViewById(rootView, id);
            if (icDropDown == null) {
                break missingId;
            }

            id = R.id.icPromoted;
            AppCompatImageView icPromoted = ViewBindings.findChildViewById(rootView, id);
            if (icPromoted == null) {
                break missingId;
            }

            // The cast sits between lookups: a root that is not a LinearLayout fails with
            // ClassCastException only after the three lookups above succeed. The same root object
            // is also passed as the fifth constructor argument.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LayoutFeatureItemViewBinding((LinearLayout) rootView, flLeftHolder, icDropDown,
                    icPromoted, root, tvTitle);
        }
        // Reached only through a break. For example, a row without tvTitle yields a message ending
        // in ":id/tvTitle".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
