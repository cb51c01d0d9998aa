/*
 * Binds the view_feature_select_option layout, a ConstraintLayout root with length and tone
 * selectors and a feature label, to typed fields. inflate creates the tree without a parent and
 * passes it to bind. bind looks up each required child by id in a fixed order and builds the
 * binding only when every lookup succeeds. Callers then reach the child views through the public
 * fields and getRoot.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The binding class for the {@code view_feature_select_option} layout.
 */
public final class ViewFeatureSelectOptionBinding implements ViewBinding {
    /**
     * The root view.
     */
    public final ConstraintLayout rootLayout;

    public final LinearLayout llLengthSelect;

    public final LinearLayout llToneSelect;

    public final AppCompatTextView tvFeatureSelect;

    public ViewFeatureSelectOptionBinding(ConstraintLayout rootLayout,
                                          LinearLayout llLengthSelect,
                                          LinearLayout llToneSelect,
                                          AppCompatTextView tvFeatureSelect) {
        this.rootLayout = rootLayout;
        this.llLengthSelect = llLengthSelect;
        this.llToneSelect = llToneSelect;
        this.tvFeatureSelect = tvFeatureSelect;
    }

    @NonNull
    public static ViewFeatureSelectOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater ignores the root's layout_* attributes, so the caller
        // supplies LayoutParams when attaching the view.
        return bind(inflater.inflate(R.layout.view_feature_select_option, null, false));
    }

    @NonNull
    public static ViewFeatureSelectOptionBinding bind(@NonNull View view) {
        int id;
        // id always holds the id being looked up, so a break out of this block leaves it naming
        // the first child that was not found. For example, a layout lacking only tvToneValue
        // reaches the throw with id equal to R.id.tvToneValue.
        missingId:
        {
            id = R.id.llLengthSelect;
            LinearLayout llLengthSelect = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (llLengthSelect == null) {
                break missingId;
            }
            id = R.id.llToneSelect;
            LinearLayout llToneSelect = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (llToneSelect == null) {
                break missingId;
            }
            id = R.id.tvFeatureSelect;
            AppCompatTextView tvFeatureSelect = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvFeatureSelect == null) {
                break missingId;
            }
            // The two value labels are required as well. Without either one, binding fails and the
            // message names that label's id.
            id = R.id.tvLengthValue;
            AppCompatTextView tvLengthValue = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvLengthValue == null) {
                break missingId;
            }
            id = R.id.tvToneValue;
            AppCompatTextView tvToneValue = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvToneValue == null) {
                break missingId;
            }

            return new ViewFeatureSelectOptionBinding((ConstraintLayout) view,
                    llLengthSelect,
                    llToneSelect,
                    tvFeatureSelect);
        }
        // getResourceName turns the numeric id into its package:type/name form for the error text.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
