/*
 * Wraps a layout whose root is itself a RecyclerView, so the binding holds that single view and
 * returns it as its root. inflate builds the view tree with no parent and passes it to bind, which
 * checks for null and casts the view. There are no child lookups.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * The binding class for the {@code view_feature_horizontal_option_select} layout.
 */
public final class ViewFeatureHorizontalOptionSelectBinding implements ViewBinding {
    /**
     * The root view.
     */
    public final RecyclerView recyclerView;

    public ViewFeatureHorizontalOptionSelectBinding(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ViewFeatureHorizontalOptionSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_feature_horizontal_option_select, null, false));
    }

    @NonNull
    public static ViewFeatureHorizontalOptionSelectBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other view type fails this cast with a ClassCastException.
        return new ViewFeatureHorizontalOptionSelectBinding((RecyclerView) view);
    }

    @Override
    public View getRoot() {
        return recyclerView;
    }
}
