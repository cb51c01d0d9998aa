/*
 * Wraps the views of the fragment_feature_home_test3 layout in one object, so callers reach each
 * child through a typed final field instead of repeated lookups. Either inflate overload builds
 * the layout's view tree and hands its root to bind. bind finds every listed child by id, then
 * passes them all to the private constructor. If any child is absent, bind throws with that
 * child's resource name, so a binding that exists always has all its fields set. No state is
 * shared beyond the fields, which are assigned once and never changed.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureSelectOptionView;
import ai.fenribex.grammargpt.views.MainHeaderViewV2;
import ai.fenribex.grammargpt.views.StickyNestedScrollView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the layout's root and one final reference per child view that has an id, in the order bind
 * looks them up.
 */
public final class FragmentFeatureHomeTest3Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is the single way the ViewBinding
   * interface hands out the top-level view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout anchorBottomView;

  @NonNull
  public final LottieAnimationView animVoice;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final FeatureInputView contentEmailInput;

  @NonNull
  public final FeatureActionView featureActionView;

  @NonNull
  public final FeatureInputViewV2 featureInput;

  @NonNull
  public final FeatureSelectOptionView featureSelectOptionView;

  @NonNull
  public final FrameLayout flActionContainer;

  @NonNull
  public final FrameLayout flArrowActionView;

  @NonNull
  public final FrameLayout flCountCharContainer;

  @NonNull
  public final FrameLayout flLoading;

  /**
   * A ConstraintLayout Group owns no pixels of its own; visibility set on it is applied by the
   * enclosing ConstraintLayout to every view the group references.
   */
  @NonNull
  public final Group groupEmailInput;

  @NonNull
  public final MainHeaderViewV2 headerView;

  /**
   * Bound from the id ic_loading, the one id here whose spelling differs from its field name.
   */
  @NonNull
  public final LottieAnimationView icLoading;

  @NonNull
  public final AppCompatImageView icPause;

  @NonNull
  public final AppCompatImageView ivClearCharacter;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llStopVoice;

  @NonNull
  public final StickyNestedScrollView nestedScrollView;

  @NonNull
  public final FeatureInputView receiverEmailInput;

  @NonNull
  public final RecyclerView rvDiscountBanner;

  @NonNull
  public final AppCompatTextView tvContentEmail;

  @NonNull
  public final AppCompatTextView tvLimitedCharacter;

  @NonNull
  public final AppCompatTextView tvReceiver;

  @NonNull
  public final AppCompatTextView tvWait;

  @NonNull
  public final AppCompatTextView upgradeView;

  private FragmentFeatureHomeTest3Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout anchorBottomView, @NonNull LottieAnimationView animVoice,
      @NonNull ConstraintLayout clContainer, @NonNull FeatureInputView contentEmailInput,
      @NonNull FeatureActionView featureActionView, @NonNull FeatureInputViewV2 featureInput,
      @NonNull FeatureSelectOptionView featureSelectOptionView,
      @NonNull FrameLayout flActionContainer, @NonNull FrameLayout flArrowActionView,
      @NonNull FrameLayout flCountCharContainer, @NonNull FrameLayout flLoading,
      @NonNull Group groupEmailInput, @NonNull MainHeaderViewV2 headerView,
      @NonNull LottieAnimationView icLoading, @NonNull AppCompatImageView icPause,
      @NonNull AppCompatImageView ivClearCharacter, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llStopVoice, @NonNull StickyNestedScrollView nestedScrollView,
      @NonNull FeatureInputView receiverEmailInput, @NonNull RecyclerView rvDiscountBanner,
      @NonNull AppCompatTextView tvContentEmail, @NonNull AppCompatTextView tvLimitedCharacter,
      @NonNull AppCompatTextView tvReceiver, @NonNull AppCompatTextView tvWait,
      @NonNull AppCompatTextView upgradeView) {
    this.rootView = rootView;
    this.anchorBottomView = anchorBottomView;
    this.animVoice = animVoice;
    this.clContainer = clContainer;
    this.contentEmailInput = contentEmailInput;
    this.featureActionView = featureActionView;
    this.featureInput = featureInput;
    this.featureSelectOptionView = featureSelectOptionView;
    this.flActionContainer = flActionContainer;
    this.flArrowActionView = flArrowActionView;
    this.flCountCharContainer = flCountCharContainer;
    this.flLoading = flLoading;
    this.groupEmailInput = groupEmailInput;
    this.headerView = headerView;
    this.icLoading = icLoading;
    this.icPause = icPause;
    this.ivClearCharacter = ivClearCharacter;
    this.llLoading = llLoading;
    this.llStopVoice = llStopVoice;
    this.nestedScrollView = nestedScrollView;
    this.receiverEmailInput = receiverEmailInput;
    this.rvDiscountBanner = rvDiscountBanner;
    this.tvContentEmail = tvContentEmail;
    this.tvLimitedCharacter = tvLimitedCharacter;
    this.tvReceiver = tvReceiver;
    this.tvWait = tvWait;
    this.upgradeView = upgradeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind cast from its argument, not a copy or a wrapper.
    return rootView;
  }

  @NonNull
  public static FragmentFeatureHomeTest3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new tree is left unattached and is built without
    // layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureHomeTest3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only so the inflater can create fitting layout params for
    // the root. attachToRoot stays false because inflating with true would return the parent
    // rather than the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_feature_home_test3, parent, false);
    // Setting attachToParent to true requires a non-null parent, since addView is then called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so the lookups run over the layout's own subtree either
    // way.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids. That view is also the root, so it
   * must be a ConstraintLayout, or the cast before the constructor call fails.
   */
  @NonNull
  public static FragmentFeatureHomeTest3Binding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one ends the lookup
    // and its id is reported in the exception below.
    int id;
    // A labeled block rather than a loop. Each break skips the return and falls through to the
    // error path, with id still holding the id that was just looked up.
    missingId: {
      id = R.id.anchorBottomView;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared variable type, so a view that has the right id but a different class throws
      // ClassCastException here instead of being treated as missing.
      FrameLayout anchorBottomView = ViewBindings.findChildViewById(rootView, id);
      if (anchorBottomView == null) {
        break missingId;
      }

      id = R.id.animVoice;
      LottieAnimationView animVoice = ViewBindings.findChildViewById(rootView, id);
      if (animVoice == null) {
        break missingId;
      }

      id = R.id.clContainer;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.contentEmailInput;
      FeatureInputView contentEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (contentEmailInput == null) {
        break missingId;
      }

      id = R.id.featureActionView;
      FeatureActionView featureActionView = ViewBindings.findChildViewById(rootView, id);
      if (featureActionView == null) {
        break missingId;
      }

      id = R.id.featureInput;
      FeatureInputViewV2 featureInput = ViewBindings.findChildViewById(rootView, id);
      if (featureInput == null) {
        break missingId;
      }

      id = R.id.featureSelectOptionView;
      FeatureSelectOptionView featureSelectOptionView = ViewBindings.findChildViewById(rootView, id);
      if (featureSelectOptionView == null) {
        break missingId;
      }

      id = R.id.flActionContainer;
      FrameLayout flActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (flActionContainer == null) {
        break missingId;
      }

      id = R.id.flArrowActionView;
      FrameLayout flArrowActionView = ViewBindings.findChildViewById(rootView, id);
      if (flArrowActionView == null) {
        break missingId;
      }

      id = R.id.flCountCharContainer;
      FrameLayout flCountCharContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCountCharContainer == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.groupEmailInput;
      // A Group is found by id the same way as an ordinary view, because it is itself a View
      // placed in the ConstraintLayout.
      Group groupEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (groupEmailInput == null) {
        break missingId;
      }

      id = R.id.headerView;
      MainHeaderViewV2 headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // The lookup uses the resource id ic_loading, so renaming that id in the layout must be
      // matched here even though the field keeps the camel-case name.
      id = R.id.ic_loading;
      LottieAnimationView icLoading = ViewBindings.findChildViewById(rootView, id);
      if (icLoading == null) {
        break missingId;
      }

      id = R.id.icPause;
      AppCompatImageView icPause = ViewBindings.findChildViewById(rootView, id);
      if (icPause == null) {
        break missingId;
      }

      id = R.id.ivClearCharacter;
      AppCompatImageView ivClearCharacter = ViewBindings.findChildViewById(rootView, id);
      if (ivClearCharacter == null) {
        break missingId;
      }

      id = R.id.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.llStopVoice;
      LinearLayout llStopVoice = ViewBindings.findChildViewById(rootView, id);
      if (llStopVoice == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // The declared type is the custom StickyNestedScrollView. A plain scroll view with this id
      // would fail the cast rather than bind.
      StickyNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.receiverEmailInput;
      FeatureInputView receiverEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (receiverEmailInput == null) {
        break missingId;
      }

      id = R.id.rvDiscountBanner;
      RecyclerView rvDiscountBanner = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscountBanner == null) {
        break missingId;
      }

      id = R.id.tvContentEmail;
      AppCompatTextView tvContentEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvContentEmail == null) {
        break missingId;
      }

      id = R.id.tvLimitedCharacter;
      AppCompatTextView tvLimitedCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedCharacter == null) {
        break missingId;
      }

      id = R.id.tvReceiver;
      AppCompatTextView tvReceiver = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiver == null) {
        break missingId;
      }

      id = R.id.tvWait;
      AppCompatTextView tvWait = ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      id = R.id.upgradeView;
      AppCompatTextView upgradeView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeView == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast of rootView runs last, so a root of
      // another type fails with ClassCastException even though every child was found.
      return new FragmentFeatureHomeTest3Binding((ConstraintLayout) rootView, anchorBottomView,
          animVoice, clContainer, contentEmailInput, featureActionView, featureInput,
          featureSelectOptionView, flActionContainer, flArrowActionView, flCountCharContainer,
          flLoading, groupEmailInput, headerView, icLoading, icPause, ivClearCharacter, llLoading,
          llStopVoice, nestedScrollView, receiverEmailInput, rvDiscountBanner, tvContentEmail,
          tvLimitedCharacter, tvReceiver, tvWait, upgradeView);
    }
    // Converts the failing id into its full resource name, in the package:type/entry form that
    // Resources.getResourceName returns. For example, if every lookup succeeds up to tvWait and
    // that one returns null, id still holds R.id.tvWait, so the message ends with the name of that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
