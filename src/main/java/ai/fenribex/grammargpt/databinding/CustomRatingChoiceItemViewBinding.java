/*
 * Wraps one rating choice row: a check icon and a title under a LinearLayout root. inflate creates
 * the row from its layout and hands it to bind, which finds both children in order and fails on
 * the first missing id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomRatingChoiceItemViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final AppCompatImageView ivCircleCheck;
    public final AppCompatTextView tvRatingTitle;

    public CustomRatingChoiceItemViewBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView) {
        this.rootView = linearLayout;
        this.ivCircleCheck = appCompatImageView;
        this.tvRatingTitle = appCompatTextView;
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the returned root is not attached
     * anywhere and the caller must add it to a container itself.
     */
    @NonNull
    public static CustomRatingChoiceItemViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.custom_rating_choice_item_view, null, false));
    }

    @NonNull
    public static CustomRatingChoiceItemViewBinding bind(@NonNull View view) {
        int i = R.id.iv_circle_check;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            i = R.id.tv_rating_title;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (appCompatTextView != null) {
                // The root is cast to LinearLayout only after both children are found; a root of
                // any other type raises ClassCastException here rather than the missing-view
                // exception.
                return new CustomRatingChoiceItemViewBinding((LinearLayout) view, appCompatImageView, appCompatTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
