/*
 * Gives typed access to a five-star rating row and its title. inflate builds the row from its
 * layout and passes the root to bind. bind first confirms that the star container exists, then
 * fetches star1 through star5 and the title in that order. The binding is built only after all
 * seven lookups succeed, and the first failed lookup aborts with an exception naming that id.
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

/**
 * The five stars are separate fields rather than an array, so code that shows a rating value must
 * address each one by name.
 */
public final class CustomRatingViewBinding implements ViewBinding {
    public final AppCompatImageView star1;
    public final AppCompatImageView star2;
    public final AppCompatImageView star3;
    public final AppCompatImageView star4;
    public final AppCompatImageView star5;
    public final LinearLayout rootView;
    public final AppCompatTextView tvRatingTitle;

    public CustomRatingViewBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, AppCompatTextView appCompatTextView) {
        this.rootView = linearLayout;
        this.star1 = appCompatImageView;
        this.star2 = appCompatImageView2;
        this.star3 = appCompatImageView3;
        this.star4 = appCompatImageView4;
        this.star5 = appCompatImageView5;
        this.tvRatingTitle = appCompatTextView;
    }

    /**
     * No parent is given and attachToRoot is false, so no container's layout parameters are
     * applied and the caller attaches the root itself.
     */
    @NonNull
    public static CustomRatingViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.custom_rating_view, null, false));
    }

    @NonNull
    public static CustomRatingViewBinding bind(@NonNull View view) {
        // The star container is only checked for presence and not stored; the stars are then
        // searched for from the root, not from inside that container.
        int i = R.id.ll_star_container;
        if (((LinearLayout) ViewBindings.findChildViewById(view, i)) != null) {
            // This cast runs before the star lookups, so a root that is not a LinearLayout fails
            // with ClassCastException even when every child exists.
            LinearLayout linearLayout = (LinearLayout) view;
            // Each lookup assigns its id to i inline, keeping i equal to the id being tried; if
            // star3 is missing, i holds the star3 id when the chain falls through.
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, (i = R.id.star1));
            if (appCompatImageView != null) {
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, (i = R.id.star2));
                if (appCompatImageView2 != null) {
                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, (i = R.id.star3));
                    if (appCompatImageView3 != null) {
                        AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, (i = R.id.star4));
                        if (appCompatImageView4 != null) {
                            AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(view, (i = R.id.star5));
                            if (appCompatImageView5 != null) {
                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, (i = R.id.tv_rating_title));
                                if (appCompatTextView != null) {
                                    return new CustomRatingViewBinding(linearLayout, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, appCompatTextView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // In the star3 example, the message ends with that id's resource name, such as
        // "<package>:id/star3".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
