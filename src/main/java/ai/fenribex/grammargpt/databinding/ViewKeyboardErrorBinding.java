/*
 * Binds the view_keyboard_error layout, a ConstraintLayout root holding an image and four text
 * views, to typed fields. inflate builds the tree with no parent and passes it to bind. bind
 * resolves each child by id and builds the binding once all five resolve; otherwise it throws,
 * naming the first id it could not find. After that, the fields and getRoot give direct access to
 * the views.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * The binding class for the {@code view_keyboard_error} layout.
 */
public final class ViewKeyboardErrorBinding implements ViewBinding {
    /**
     * The root view.
     */
    public final ConstraintLayout rootLayout;

    public final AppCompatImageView ivKeyboardError;

    public final AppCompatTextView tvBackToKeyboard;

    public final AppCompatTextView tvKeyboardDes;

    public final AppCompatTextView tvKeyboardErrorTitle;

    public final AppCompatTextView tvLabel;

    /**
     * The constructor only stores references; bind is the path that checks each one is non-null.
     */
    public ViewKeyboardErrorBinding(ConstraintLayout rootLayout,
                                    AppCompatImageView ivKeyboardError,
                                    AppCompatTextView tvBackToKeyboard,
                                    AppCompatTextView tvKeyboardDes,
                                    AppCompatTextView tvKeyboardErrorTitle,
                                    AppCompatTextView tvLabel) {
        this.rootLayout = rootLayout;
        this.ivKeyboardError = ivKeyboardError;
        this.tvBackToKeyboard = tvBackToKeyboard;
        this.tvKeyboardDes = tvKeyboardDes;
        this.tvKeyboardErrorTitle = tvKeyboardErrorTitle;
        this.tvLabel = tvLabel;
    }

    @NonNull
    public static ViewKeyboardErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_keyboard_error, null, false));
    }

    @NonNull
    public static ViewKeyboardErrorBinding bind(@NonNull View view) {
        int id;
        // The labeled block lets each failed lookup leave with one break, so every failure shares
        // the single throw below instead of repeating it for each child.
        missingId:
        {
            // The resource id is iv_keyboard_error while the field is ivKeyboardError. The id name
            // in the layout must match this R.id reference for the lookup to succeed.
            id = R.id.iv_keyboard_error;
            AppCompatImageView ivKeyboardError = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivKeyboardError == null) {
                break missingId;
            }
            id = R.id.tvBackToKeyboard;
            AppCompatTextView tvBackToKeyboard = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvBackToKeyboard == null) {
                break missingId;
            }
            id = R.id.tvKeyboardDes;
            AppCompatTextView tvKeyboardDes = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvKeyboardDes == null) {
                break missingId;
            }
            id = R.id.tvKeyboardErrorTitle;
            AppCompatTextView tvKeyboardErrorTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvKeyboardErrorTitle == null) {
                break missingId;
            }
            id = R.id.tvLabel;
            AppCompatTextView tvLabel = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (tvLabel == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed. A root that is not a
            // ConstraintLayout raises a ClassCastException here.
            return new ViewKeyboardErrorBinding((ConstraintLayout) view,
                    ivKeyboardError,
                    tvBackToKeyboard,
                    tvKeyboardDes,
                    tvKeyboardErrorTitle,
                    tvLabel);
        }
        // For example, if tvKeyboardDes is absent, id stops at R.id.tvKeyboardDes and the message
        // ends with its package:id/tvKeyboardDes resource name.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
