/*
 * Binds the rating bottom sheet layout. Either inflate variant builds the tree from the layout
 * resource and passes its root to bind, which finds each required child by id, casts it, and hands
 * the root plus the kept children to the constructor. A missing id ends bind with a
 * NullPointerException naming it. The star rating, the four choice items, the feedback field, the
 * close icon, the send text, the scroll view and the spacing view are exposed as final fields for
 * the caller to wire up.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.CustomRatingChoiceItemView;
import ai.fenribex.grammargpt.core.ui.view.StarRatingView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutRatingBottomSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatEditText edtFeedback;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * ratingChoice1 to ratingChoice4 come from ids rating_choice_1 to rating_choice_4 in that order;
   * the constructor takes them positionally, so their argument order must match.
   */
  @NonNull
  public final CustomRatingChoiceItemView ratingChoice1;

  @NonNull
  public final CustomRatingChoiceItemView ratingChoice2;

  @NonNull
  public final CustomRatingChoiceItemView ratingChoice3;

  @NonNull
  public final CustomRatingChoiceItemView ratingChoice4;

  @NonNull
  public final NestedScrollView ratingNestedScrollView;

  /**
   * Typed as plain View, so any view class under the spacing id is accepted.
   */
  @NonNull
  public final View spacing;

  @NonNull
  public final StarRatingView starRatingView;

  @NonNull
  public final AppCompatTextView tvSendFeedback;

  public LayoutRatingBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText edtFeedback, @NonNull AppCompatImageView ivClose,
      @NonNull CustomRatingChoiceItemView ratingChoice1,
      @NonNull CustomRatingChoiceItemView ratingChoice2,
      @NonNull CustomRatingChoiceItemView ratingChoice3,
      @NonNull CustomRatingChoiceItemView ratingChoice4,
      @NonNull NestedScrollView ratingNestedScrollView, @NonNull View spacing,
      @NonNull StarRatingView starRatingView, @NonNull AppCompatTextView tvSendFeedback) {
    this.root = rootView;
    this.edtFeedback = edtFeedback;
    this.ivClose = ivClose;
    this.ratingChoice1 = ratingChoice1;
    this.ratingChoice2 = ratingChoice2;
    this.ratingChoice3 = ratingChoice3;
    this.ratingChoice4 = ratingChoice4;
    this.ratingNestedScrollView = ratingNestedScrollView;
    this.spacing = spacing;
    this.starRatingView = starRatingView;
    this.tvSendFeedback = tvSendFeedback;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRatingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same detached inflation as the overload below with a null parent and no attach.
    return bind(inflater.inflate(R.layout.layout_rating_bottom_sheet, null, false));
  }

  @NonNull
  public static LayoutRatingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root from its layout
    // attributes, while false keeps inflate returning the sheet's own root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.layout_rating_bottom_sheet, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException; for
    // example inflate(inflater, container, true) appends the sheet as container's last child and
    // returns a binding for it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRatingBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A break skips the return and leaves id set to the lookup that failed, which the message
    // below reports.
    missingId: {
      id = R.id.edt_feedback;
      AppCompatEditText edtFeedback = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtFeedback == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rating_choice_1;
      CustomRatingChoiceItemView ratingChoice1 =
          (CustomRatingChoiceItemView) ViewBindings.findChildViewById(rootView, id);
      if (ratingChoice1 == null) {
        break missingId;
      }

      id = R.id.rating_choice_2;
      CustomRatingChoiceItemView ratingChoice2 =
          (CustomRatingChoiceItemView) ViewBindings.findChildViewById(rootView, id);
      if (ratingChoice2 == null) {
        break missingId;
      }

      id = R.id.rating_choice_3;
      CustomRatingChoiceItemView ratingChoice3 =
          (CustomRatingChoiceItemView) ViewBindings.findChildViewById(rootView, id);
      if (ratingChoice3 == null) {
        break missingId;
      }

      id = R.id.rating_choice_4;
      CustomRatingChoiceItemView ratingChoice4 =
          (CustomRatingChoiceItemView) ViewBindings.findChildViewById(rootView, id);
      if (ratingChoice4 == null) {
        break missingId;
      }

      id = R.id.rating_nested_scroll_view;
      NestedScrollView ratingNestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (ratingNestedScrollView == null) {
        break missingId;
      }

      id = R.id.spacing;
      // The only lookup with no cast, so only absence can make it fail.
      View spacing = ViewBindings.findChildViewById(rootView, id);
      if (spacing == null) {
        break missingId;
      }

      id = R.id.star_rating_view;
      StarRatingView starRatingView = (StarRatingView) ViewBindings.findChildViewById(rootView, id);
      if (starRatingView == null) {
        break missingId;
      }

      // tv_other_feedback, tv_rate_your_experience and tv_what_do_you_like must be present as
      // AppCompatTextView for bind to succeed, even though no field holds them.
      id = R.id.tv_other_feedback;
      AppCompatTextView tvOtherFeedback = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOtherFeedback == null) {
        break missingId;
      }

      id = R.id.tv_rate_your_experience;
      AppCompatTextView tvRateYourExperience = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRateYourExperience == null) {
        break missingId;
      }

      id = R.id.tv_send_feedback;
      AppCompatTextView tvSendFeedback = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSendFeedback == null) {
        break missingId;
      }

      id = R.id.tv_what_do_you_like;
      AppCompatTextView tvWhatDoYouLike = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWhatDoYouLike == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all child lookups pass, so a wrong root class shows
      // as ClassCastException rather than as a missing-id error.
      return new LayoutRatingBottomSheetBinding((FrameLayout) rootView, edtFeedback, ivClose,
          ratingChoice1, ratingChoice2, ratingChoice3, ratingChoice4, ratingNestedScrollView, spacing,
          starRatingView, tvSendFeedback);
    }
    // For example, with iv_close absent, id holds R.id.iv_close and the message ends with
    // id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
