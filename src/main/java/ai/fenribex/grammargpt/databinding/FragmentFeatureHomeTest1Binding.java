/*
 * Binds the views of the fragment_feature_home_test1 layout to typed, final fields so callers can
 * reach each child without their own lookups. Callers create a binding through inflate, which
 * inflates the layout and hands its root to bind, or call bind directly on a view that has already
 * been inflated. bind resolves each child by ID under the root before it builds the instance. A
 * missing child stops construction with an exception that names its ID, so any instance that
 * exists has every field set. The fields only hold view references and keep no other state.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureItemViewV2;
import ai.fenribex.grammargpt.views.MainHeaderView;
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
 * Immutable holder for one inflated layout tree; a new instance is needed for each inflation,
 * since its fields point at the views of that one tree.
 */
public final class FragmentFeatureHomeTest1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout anchorBottomView;

  @NonNull
  public final LottieAnimationView animVoice;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clParaphraseOption;

  @NonNull
  public final FeatureInputView contentEmailInput;

  @NonNull
  public final FeatureActionView featureActionView;

  @NonNull
  public final FeatureItemViewV2 featureGrammar;

  @NonNull
  public final FeatureInputViewV2 featureInput;

  @NonNull
  public final FeatureItemViewV2 featureMores;

  @NonNull
  public final FeatureItemViewV2 featureParaphrase;

  @NonNull
  public final FrameLayout flCountCharContainer;

  @NonNull
  public final FrameLayout flLoading;

  /**
   * A ConstraintLayout Group is a helper object in the layout rather than a drawn child, yet bind
   * resolves it by ID like every other entry and requires it to be present.
   */
  @NonNull
  public final Group groupEmailInput;

  @NonNull
  public final MainHeaderView headerView;

  /**
   * Resolved from the ID ic_loading, the only field whose ID spelling differs from its field name;
   * renaming either side breaks the lookup.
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

  /**
   * Typed as plain View, so callers get no subclass methods from this reference without a cast.
   */
  @NonNull
  public final View paraphraseDivider;

  @NonNull
  public final FeatureInputView receiverEmailInput;

  @NonNull
  public final RecyclerView rvDiscountBanner;

  @NonNull
  public final AppCompatTextView tvChangeParaphraseMode;

  @NonNull
  public final AppCompatTextView tvContentEmail;

  @NonNull
  public final AppCompatTextView tvLimitedCharacter;

  @NonNull
  public final AppCompatTextView tvParaphraseMode;

  @NonNull
  public final AppCompatTextView tvParaphraseToneMood;

  @NonNull
  public final AppCompatTextView tvReceiver;

  @NonNull
  public final AppCompatTextView tvWait;

  @NonNull
  public final AppCompatTextView upgradeView;

  /**
   * Private, so bind is the only way to build an instance, and it passes arguments only after its
   * null checks pass.
   */
  private FragmentFeatureHomeTest1Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout anchorBottomView, @NonNull LottieAnimationView animVoice,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clParaphraseOption,
      @NonNull FeatureInputView contentEmailInput, @NonNull FeatureActionView featureActionView,
      @NonNull FeatureItemViewV2 featureGrammar, @NonNull FeatureInputViewV2 featureInput,
      @NonNull FeatureItemViewV2 featureMores, @NonNull FeatureItemViewV2 featureParaphrase,
      @NonNull FrameLayout flCountCharContainer, @NonNull FrameLayout flLoading,
      @NonNull Group groupEmailInput, @NonNull MainHeaderView headerView,
      @NonNull LottieAnimationView icLoading, @NonNull AppCompatImageView icPause,
      @NonNull AppCompatImageView ivClearCharacter, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llStopVoice, @NonNull StickyNestedScrollView nestedScrollView,
      @NonNull View paraphraseDivider, @NonNull FeatureInputView receiverEmailInput,
      @NonNull RecyclerView rvDiscountBanner, @NonNull AppCompatTextView tvChangeParaphraseMode,
      @NonNull AppCompatTextView tvContentEmail, @NonNull AppCompatTextView tvLimitedCharacter,
      @NonNull AppCompatTextView tvParaphraseMode,
      @NonNull AppCompatTextView tvParaphraseToneMood, @NonNull AppCompatTextView tvReceiver,
      @NonNull AppCompatTextView tvWait, @NonNull AppCompatTextView upgradeView) {
    // No checks happen here; the non-null contract of every field rests on bind having already
    // rejected missing views.
    this.rootView = rootView;
    this.anchorBottomView = anchorBottomView;
    this.animVoice = animVoice;
    this.clContainer = clContainer;
    this.clParaphraseOption = clParaphraseOption;
    this.contentEmailInput = contentEmailInput;
    this.featureActionView = featureActionView;
    this.featureGrammar = featureGrammar;
    this.featureInput = featureInput;
    this.featureMores = featureMores;
    this.featureParaphrase = featureParaphrase;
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
    this.paraphraseDivider = paraphraseDivider;
    this.receiverEmailInput = receiverEmailInput;
    this.rvDiscountBanner = rvDiscountBanner;
    this.tvChangeParaphraseMode = tvChangeParaphraseMode;
    this.tvContentEmail = tvContentEmail;
    this.tvLimitedCharacter = tvLimitedCharacter;
    this.tvParaphraseMode = tvParaphraseMode;
    this.tvParaphraseToneMood = tvParaphraseToneMood;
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
  public static FragmentFeatureHomeTest1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureHomeTest1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attach=false, because with attach=true LayoutInflater returns the
    // parent rather than the inflated root, and bind needs the root to find the children and cast
    // it.
    View root = inflater.inflate(R.layout.fragment_feature_home_test1, parent, false);
    // Attachment is done by hand after inflation; with attachToParent true and a null parent,
    // parent.addView throws NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child is reported only once the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureHomeTest1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    // A labeled block: each break leaves it and skips the return at its end, landing on the error
    // path below with id still set.
    missingId: {
      // Lookups run in a fixed order, and that order decides which ID the error names. For
      // example, if both headerView and tvWait are absent, the check on headerView comes first,
      // breaks out, and only headerView appears in the message.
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

      id = R.id.clParaphraseOption;
      ConstraintLayout clParaphraseOption = ViewBindings.findChildViewById(rootView, id);
      if (clParaphraseOption == null) {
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

      id = R.id.featureGrammar;
      FeatureItemViewV2 featureGrammar = ViewBindings.findChildViewById(rootView, id);
      if (featureGrammar == null) {
        break missingId;
      }

      id = R.id.featureInput;
      FeatureInputViewV2 featureInput = ViewBindings.findChildViewById(rootView, id);
      if (featureInput == null) {
        break missingId;
      }

      id = R.id.featureMores;
      FeatureItemViewV2 featureMores = ViewBindings.findChildViewById(rootView, id);
      if (featureMores == null) {
        break missingId;
      }

      id = R.id.featureParaphrase;
      FeatureItemViewV2 featureParaphrase = ViewBindings.findChildViewById(rootView, id);
      if (featureParaphrase == null) {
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
      MainHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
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
      // Assigning to StickyNestedScrollView requires the layout to declare this exact custom
      // class, or a subclass of it, under nestedScrollView.
      StickyNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.paraphraseDivider;
      View paraphraseDivider = ViewBindings.findChildViewById(rootView, id);
      if (paraphraseDivider == null) {
        break missingId;
      }

      id = R.id.receiverEmailInput;
      FeatureInputView receiverEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (receiverEmailInput == null) {
        break missingId;
      }

      id = R.id.rvDiscountBanner;
      // Only presence is checked; no adapter or layout manager is set here, so the caller must
      // configure the RecyclerView before it shows items.
      RecyclerView rvDiscountBanner = ViewBindings.findChildViewById(rootView, id);
      if (rvDiscountBanner == null) {
        break missingId;
      }

      id = R.id.tvChangeParaphraseMode;
      AppCompatTextView tvChangeParaphraseMode = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeParaphraseMode == null) {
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

      id = R.id.tvParaphraseMode;
      AppCompatTextView tvParaphraseMode = ViewBindings.findChildViewById(rootView, id);
      if (tvParaphraseMode == null) {
        break missingId;
      }

      id = R.id.tvParaphraseToneMood;
      AppCompatTextView tvParaphraseToneMood = ViewBindings.findChildViewById(rootView, id);
      if (tvParaphraseToneMood == null) {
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

      // Reached only after all checks pass. The root is cast to ConstraintLayout, so binding a
      // layout whose top element is another type throws ClassCastException instead of the
      // missing-view exception.
      return new FragmentFeatureHomeTest1Binding((ConstraintLayout) rootView, anchorBottomView,
          animVoice, clContainer, clParaphraseOption, contentEmailInput, featureActionView,
          featureGrammar, featureInput, featureMores, featureParaphrase, flCountCharContainer,
          flLoading, groupEmailInput, headerView, icLoading, icPause, ivClearCharacter, llLoading,
          llStopVoice, nestedScrollView, paraphraseDivider, receiverEmailInput, rvDiscountBanner,
          tvChangeParaphraseMode, tvContentEmail, tvLimitedCharacter, tvParaphraseMode,
          tvParaphraseToneMood, tvReceiver, tvWait, upgradeView);
    }
    // Turns the integer ID into its full resource name, of the form package:id/entry, so the
    // message points at the layout entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that handle missing views must catch that type;
    // no partially built binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
