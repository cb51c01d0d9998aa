/*
 * Connects the fragment_feature_home_test5 layout to typed fields so callers can reach its views
 * without their own findViewById calls. Both inflate overloads build the view tree from that
 * layout and hand its root to bind. bind looks up every required child by ID in a fixed order and
 * calls the private constructor only once all of them are found. If any lookup fails, no binding
 * is returned and an exception names the first missing ID instead. The object holds only final
 * references, so it fixes the view set at bind time and shares no other state.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureTabLayoutView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.WritingHorizontalOptionSelectView;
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

public final class FragmentFeatureHomeTest5Binding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot; bind casts the passed-in root
   * to this type, so the layout's root element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below is final and, because bind checks every lookup for null before
   * construction, is never null for the lifetime of the binding.
   */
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
  public final FeatureTabLayoutView featureTabLayout;

  @NonNull
  public final FrameLayout flActionContainer;

  @NonNull
  public final FrameLayout flCountCharContainer;

  @NonNull
  public final FrameLayout flLoading;

  /**
   * A ConstraintLayout helper that controls other views by reference rather than containing them,
   * so it is looked up like any other child.
   */
  @NonNull
  public final Group groupEmailInput;

  @NonNull
  public final MainHeaderViewV2 headerView;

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

  @NonNull
  public final WritingHorizontalOptionSelectView writingFeatureActionView;

  /**
   * Private, so bind is the only way to create an instance, and every argument it passes has
   * already passed a null check.
   */
  private FragmentFeatureHomeTest5Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout anchorBottomView, @NonNull LottieAnimationView animVoice,
      @NonNull ConstraintLayout clContainer, @NonNull FeatureInputView contentEmailInput,
      @NonNull FeatureActionView featureActionView, @NonNull FeatureInputViewV2 featureInput,
      @NonNull FeatureTabLayoutView featureTabLayout, @NonNull FrameLayout flActionContainer,
      @NonNull FrameLayout flCountCharContainer, @NonNull FrameLayout flLoading,
      @NonNull Group groupEmailInput, @NonNull MainHeaderViewV2 headerView,
      @NonNull LottieAnimationView icLoading, @NonNull AppCompatImageView icPause,
      @NonNull AppCompatImageView ivClearCharacter, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llStopVoice, @NonNull StickyNestedScrollView nestedScrollView,
      @NonNull FeatureInputView receiverEmailInput, @NonNull RecyclerView rvDiscountBanner,
      @NonNull AppCompatTextView tvContentEmail, @NonNull AppCompatTextView tvLimitedCharacter,
      @NonNull AppCompatTextView tvReceiver, @NonNull AppCompatTextView tvWait,
      @NonNull AppCompatTextView upgradeView,
      @NonNull WritingHorizontalOptionSelectView writingFeatureActionView) {
    this.rootView = rootView;
    this.anchorBottomView = anchorBottomView;
    this.animVoice = animVoice;
    this.clContainer = clContainer;
    this.contentEmailInput = contentEmailInput;
    this.featureActionView = featureActionView;
    this.featureInput = featureInput;
    this.featureTabLayout = featureTabLayout;
    this.flActionContainer = flActionContainer;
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
    this.writingFeatureActionView = writingFeatureActionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout bind received, which is the view a caller attaches or
    // returns as its content view.
    return rootView;
  }

  @NonNull
  public static FragmentFeatureHomeTest5Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from a container, so
    // the root's own layout_width and layout_height attributes go unused until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureHomeTest5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params matching that container type;
    // attaching is always false here so that root is the inflated layout itself rather than the
    // parent it was added to.
    View root = inflater.inflate(R.layout.fragment_feature_home_test5, parent, false);
    // Attaching is done by hand after inflation, so a true flag needs a non-null parent or addView
    // is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup are split so that a view inflated elsewhere can be bound through the
    // same checks.
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureHomeTest5Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // id is assigned before each lookup so that, when a lookup returns null and the block is
      // left, id still holds the ID that failed and the code after the block can report it.
      id = R.id.anchorBottomView;
      // findChildViewById searches the views below rootView, not rootView itself, so a required
      // view must sit inside the root layout.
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

      id = R.id.featureTabLayout;
      FeatureTabLayoutView featureTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (featureTabLayout == null) {
        break missingId;
      }

      id = R.id.flActionContainer;
      FrameLayout flActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (flActionContainer == null) {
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
      Group groupEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (groupEmailInput == null) {
        break missingId;
      }

      id = R.id.headerView;
      MainHeaderViewV2 headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // The resource ID uses snake_case while the field is camelCase, so renaming the ID in the
      // layout means changing this lookup, not the field name.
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

      // Typed as the app's sticky scroll view; if the layout declares this ID on a different
      // class, the assignment fails with a ClassCastException rather than being reported as
      // missing.
      id = R.id.nestedScrollView;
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

      // The last check; reordering these blocks changes only which ID is reported when several
      // views are absent, since the first failing lookup ends the block.
      id = R.id.writingFeatureActionView;
      WritingHorizontalOptionSelectView writingFeatureActionView = ViewBindings.findChildViewById(rootView, id);
      if (writingFeatureActionView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the unchecked cast throws ClassCastException if
      // bind is given a root that is not a ConstraintLayout, for example a view inflated from
      // another layout.
      return new FragmentFeatureHomeTest5Binding((ConstraintLayout) rootView, anchorBottomView,
          animVoice, clContainer, contentEmailInput, featureActionView, featureInput,
          featureTabLayout, flActionContainer, flCountCharContainer, flLoading, groupEmailInput,
          headerView, icLoading, icPause, ivClearCharacter, llLoading, llStopVoice, nestedScrollView,
          receiverEmailInput, rvDiscountBanner, tvContentEmail, tvLimitedCharacter, tvReceiver,
          tvWait, upgradeView, writingFeatureActionView);
    }
    // Runs only after a break, with id holding the failed lookup; getResourceName yields the
    // package:type/entry form, so a missing animVoice gives a name ending in ":id/animVoice".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with absent views,
    // and the message names the exact ID to add to the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
