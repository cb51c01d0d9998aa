/*
 * Binds the views of the fragment_feature_home_test6 layout to typed final fields, so callers
 * never have to look views up by id themselves. Either inflate overload builds the view tree from
 * the layout and passes its root to bind. bind then looks up all thirty required child ids in a
 * fixed order and only constructs the object once every one is found. A missing view ends the
 * lookup at once with a NullPointerException naming that id. Once built, the binding holds no
 * mutable state: each field keeps the view found at bind time.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.ui.homefeature.widgets.ActionVoiceScanView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.ActionWithUpgradeMessageView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureHorizontalOptionSelectView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2;
import ai.fenribex.grammargpt.ui.homefeature.widgets.ToneLengthOptionView;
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
 * The constructor is private, so instances only come from bind or an inflate overload. Because
 * every field is final, a view removed from or replaced in the hierarchy later stays referenced
 * here.
 */
public final class FragmentFeatureHomeTest6Binding implements ViewBinding {
  /**
   * This field is private and is exposed only through getRoot. It is the same object passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionVoiceScanView actionVoiceScanView;

  @NonNull
  public final ActionWithUpgradeMessageView actionWithUpgradeView;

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
  public final FeatureHorizontalOptionSelectView featureHorizontalOptionView;

  @NonNull
  public final FeatureInputViewV2 featureInput;

  @NonNull
  public final FrameLayout flActionContainer;

  @NonNull
  public final FrameLayout flCountCharContainer;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final FrameLayout flVoiceScanActionContainer;

  /**
   * A ConstraintLayout Group is itself a View, so it is found like any other child. Changing its
   * visibility applies to every view it references in the layout.
   */
  @NonNull
  public final Group groupEmailInput;

  @NonNull
  public final MainHeaderViewV2 headerView;

  /**
   * The field is named icLoading but is looked up by the id ic_loading, so a search for the id
   * will not find this field name.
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
  public final ToneLengthOptionView toneLengthOptionView;

  /**
   * This is the only field typed as the base View. Its lookup cannot fail because of a class
   * mismatch, only because the id is absent.
   */
  @NonNull
  public final View touchView;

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

  private FragmentFeatureHomeTest6Binding(@NonNull ConstraintLayout rootView,
      @NonNull ActionVoiceScanView actionVoiceScanView,
      @NonNull ActionWithUpgradeMessageView actionWithUpgradeView,
      @NonNull FrameLayout anchorBottomView, @NonNull LottieAnimationView animVoice,
      @NonNull ConstraintLayout clContainer, @NonNull FeatureInputView contentEmailInput,
      @NonNull FeatureActionView featureActionView,
      @NonNull FeatureHorizontalOptionSelectView featureHorizontalOptionView,
      @NonNull FeatureInputViewV2 featureInput, @NonNull FrameLayout flActionContainer,
      @NonNull FrameLayout flCountCharContainer, @NonNull FrameLayout flLoading,
      @NonNull FrameLayout flVoiceScanActionContainer, @NonNull Group groupEmailInput,
      @NonNull MainHeaderViewV2 headerView, @NonNull LottieAnimationView icLoading,
      @NonNull AppCompatImageView icPause, @NonNull AppCompatImageView ivClearCharacter,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout llStopVoice,
      @NonNull StickyNestedScrollView nestedScrollView, @NonNull FeatureInputView receiverEmailInput,
      @NonNull RecyclerView rvDiscountBanner, @NonNull ToneLengthOptionView toneLengthOptionView,
      @NonNull View touchView, @NonNull AppCompatTextView tvContentEmail,
      @NonNull AppCompatTextView tvLimitedCharacter, @NonNull AppCompatTextView tvReceiver,
      @NonNull AppCompatTextView tvWait, @NonNull AppCompatTextView upgradeView) {
    this.rootView = rootView;
    this.actionVoiceScanView = actionVoiceScanView;
    this.actionWithUpgradeView = actionWithUpgradeView;
    this.anchorBottomView = anchorBottomView;
    this.animVoice = animVoice;
    this.clContainer = clContainer;
    this.contentEmailInput = contentEmailInput;
    this.featureActionView = featureActionView;
    this.featureHorizontalOptionView = featureHorizontalOptionView;
    this.featureInput = featureInput;
    this.flActionContainer = flActionContainer;
    this.flCountCharContainer = flCountCharContainer;
    this.flLoading = flLoading;
    this.flVoiceScanActionContainer = flVoiceScanActionContainer;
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
    this.toneLengthOptionView = toneLengthOptionView;
    this.touchView = touchView;
    this.tvContentEmail = tvContentEmail;
    this.tvLimitedCharacter = tvLimitedCharacter;
    this.tvReceiver = tvReceiver;
    this.tvWait = tvWait;
    this.upgradeView = upgradeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeatureHomeTest6Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the layout_
    // attributes on the layout's root element are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureHomeTest6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's LayoutParams are built for it, but attach is always false
    // here. Inflating with attach true would return the parent instead of the layout root, and
    // bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_feature_home_test6, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a NullPointerException
    // after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureHomeTest6Binding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The labeled block gives every failed lookup a single exit. The return inside the block is
    // the only success path, and falling out of the block always reaches the throw below.
    missingId: {
      // Lookups run in field order, so when several views are missing the error names the first
      // one checked. For example, if both tvWait and upgradeView are absent, the message names
      // tvWait.
      id = R.id.actionVoiceScanView;
      // The lookup is generic, so a view whose class in the layout differs from
      // ActionVoiceScanView fails here with a ClassCastException rather than the missing-view
      // error. The same holds for each typed lookup below.
      ActionVoiceScanView actionVoiceScanView = ViewBindings.findChildViewById(rootView, id);
      if (actionVoiceScanView == null) {
        break missingId;
      }

      id = R.id.actionWithUpgradeView;
      ActionWithUpgradeMessageView actionWithUpgradeView = ViewBindings.findChildViewById(rootView, id);
      if (actionWithUpgradeView == null) {
        break missingId;
      }

      id = R.id.anchorBottomView;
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

      id = R.id.featureHorizontalOptionView;
      FeatureHorizontalOptionSelectView featureHorizontalOptionView = ViewBindings.findChildViewById(rootView, id);
      if (featureHorizontalOptionView == null) {
        break missingId;
      }

      id = R.id.featureInput;
      FeatureInputViewV2 featureInput = ViewBindings.findChildViewById(rootView, id);
      if (featureInput == null) {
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

      id = R.id.flVoiceScanActionContainer;
      FrameLayout flVoiceScanActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVoiceScanActionContainer == null) {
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

      id = R.id.toneLengthOptionView;
      ToneLengthOptionView toneLengthOptionView = ViewBindings.findChildViewById(rootView, id);
      if (toneLengthOptionView == null) {
        break missingId;
      }

      id = R.id.touchView;
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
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

      // The cast runs only after all thirty lookups succeed. A root that is not a ConstraintLayout
      // therefore fails with a ClassCastException even when every child exists.
      return new FragmentFeatureHomeTest6Binding((ConstraintLayout) rootView, actionVoiceScanView,
          actionWithUpgradeView, anchorBottomView, animVoice, clContainer, contentEmailInput,
          featureActionView, featureHorizontalOptionView, featureInput, flActionContainer,
          flCountCharContainer, flLoading, flVoiceScanActionContainer, groupEmailInput, headerView,
          icLoading, icPause, ivClearCharacter, llLoading, llStopVoice, nestedScrollView,
          receiverEmailInput, rvDiscountBanner, toneLengthOptionView, touchView, tvContentEmail,
          tvLimitedCharacter, tvReceiver, tvWait, upgradeView);
    }
    // getResourceName yields the full name, for example "ai.fenribex.grammargpt:id/tvWait".
    // An id with no matching resource throws Resources.NotFoundException instead of the error
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the failure is a NullPointerException, any caller that wants to recover from an
    // incomplete layout has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
