/*
 * Binds the view_feature_tab_layout layout, a ConstraintLayout root with three tab labels, to
 * typed fields. inflate creates the tree detached and passes it to bind. bind looks up the email,
 * more and writing tabs in that order and stops at the first one that is absent. If all three are
 * found, it casts the root and builds the binding.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The binding class for the {@code view_feature_tab_layout} layout.
 */
public final class ViewFeatureTabLayoutBinding implements ViewBinding {
    /**
     * The root view.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Each tab field is marked non-null, which holds because bind constructs the binding only
     * after all three lookups return a view.
     */
    @NonNull
    public final AppCompatTextView tvTabEmail;

    @NonNull
    public final AppCompatTextView tvTabMore;

    @NonNull
    public final AppCompatTextView tvTabWriting;

    public ViewFeatureTabLayoutBinding(ConstraintLayout rootLayout,
                                       @NonNull AppCompatTextView tvTabEmail,
                                       @NonNull AppCompatTextView tvTabMore,
                                       @NonNull AppCompatTextView tvTabWriting) {
        this.rootLayout = rootLayout;
        this.tvTabEmail = tvTabEmail;
        this.tvTabMore = tvTabMore;
        this.tvTabWriting = tvTabWriting;
    }

    @NonNull
    public static ViewFeatureTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_feature_tab_layout, null, false));
    }

    @NonNull
    public static ViewFeatureTabLayoutBinding bind(@NonNull View view) {
        int id;
        // Breaking out of this labeled block skips the return and falls through to the error path,
        // with id still set to the lookup that failed.
        missingId:
        {
            id = R.id.tvTabEmail;
            AppCompatTextView tvTabEmail = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvTabEmail == null) {
                break missingId;
            }
            id = R.id.tvTabMore;
            AppCompatTextView tvTabMore = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvTabMore == null) {
                break missingId;
            }
            id = R.id.tvTabWriting;
            AppCompatTextView tvTabWriting = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvTabWriting == null) {
                break missingId;
            }

            // The root cast runs last, so a missing child is reported before a root of the wrong
            // type could raise a ClassCastException.
            return new ViewFeatureTabLayoutBinding((ConstraintLayout) view,
                    tvTabEmail,
                    tvTabMore,
                    tvTabWriting);
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
