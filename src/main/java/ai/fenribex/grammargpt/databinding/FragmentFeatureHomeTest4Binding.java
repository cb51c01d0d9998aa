/*
 * Binds one inflated screen layout to typed references for its root ConstraintLayout and 30 child
 * views, so callers can reach them without lookups of their own. Both inflate overloads lead to
 * bind, which finds each child by id, in order. If any child is absent, bind stops at the first
 * gap and throws with that id's resource name; otherwise it passes every reference to the private
 * constructor. The finished object holds only final fields set once at construction, so it never
 * changes after bind returns.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2;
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
 * An instance exists only after bind has found all 30 children, so every public field below is
 * non-null for the life of the object.
 */
public final class FragmentFeatureHomeTest4Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike the child fields, which are public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout anchorBottomView;

  @NonNull
  public final LottieAnimationView animVoice;

  @NonNull
  public final FrameLayout btnSelectFeature;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * Shares its type with receiverEmailInput; the two are told apart only by the ids they were
   * found under in bind.
   */
  @NonNull
  public final FeatureInputView contentEmailInput;

  @NonNull
  public final FeatureActionView featureActionView;

  @NonNull
  public final FeatureInputViewV2 featureInput;

  @NonNull
  public final FrameLayout flActionContainer;

  @NonNull
  public final FrameLayout flCountCharContainer;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final FrameLayout flParaphraseTone;

  /**
   * A ConstraintLayout Group is still a View subclass, so bind finds it by id like any other
   * child.
   */
  @NonNull
  public final Group groupEmailInput;

  @NonNull
  public final MainHeaderViewV2 headerView;

  /**
   * Bound from the id ic_loading, whose spelling differs from the field name; renaming either side
   * means changing the lookup in bind too.
   */
  @NonNull
  public final LottieAnimationView icLoading;

  @NonNull
  public final AppCompatImageView icPause;

  @NonNull
  public final AppCompatImageView ivBtnSelectFeature;

  @NonNull
  public final AppCompatImageView ivClearCharacter;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llParaphraseAction;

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
  public final AppCompatTextView tvParaphraseRequest;

  @NonNull
  public final AppCompatTextView tvReceiver;

  @NonNull
  public final AppCompatTextView tvWait;

  @NonNull
  public final AppCompatTextView upgradeView;

  /**
   * Typed as plain View, so the lookup in bind accepts a view of any class under that id.
   */
  @NonNull
  public final View vDim;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so the constructor does
   * no checks of its own and just stores each reference.
   */
  private FragmentFeatureHomeTest4Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout anchorBottomView, @NonNull LottieAnimationView animVoice,
      @NonNull FrameLayout btnSelectFeature, @NonNull ConstraintLayout clContainer,
      @NonNull FeatureInputView contentEmailInput, @NonNull FeatureActionView featureActionView,
      @NonNull FeatureInputViewV2 featureInput, @NonNull FrameLayout flActionContainer,
      @NonNull FrameLayout flCountCharContainer, @NonNull FrameLayout flLoading,
      @NonNull FrameLayout flParaphraseTone, @NonNull Group groupEmailInput,
      @NonNull MainHeaderViewV2 headerView, @NonNull LottieAnimationView icLoading,
      @NonNull AppCompatImageView icPause, @NonNull AppCompatImageView ivBtnSelectFeature,
      @NonNull AppCompatImageView ivClearCharacter, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llParaphraseAction, @NonNull LinearLayout llStopVoice,
      @NonNull StickyNestedScrollView nestedScrollView, @NonNull FeatureInputView receiverEmailInput,
      @NonNull RecyclerView rvDiscountBanner, @NonNull AppCompatTextView tvContentEmail,
      @NonNull AppCompatTextView tvLimitedCharacter, @NonNull AppCompatTextView tvParaphraseRequest,
      @NonNull AppCompatTextView tvReceiver, @NonNull AppCompatTextView tvWait,
      @NonNull AppCompatTextView upgradeView, @NonNull View vDim) {
    this.rootView = rootView;
    this.anchorBottomView = anchorBottomView;
    this.animVoice = animVoice;
    this.btnSelectFeature = btnSelectFeature;
    this.clContainer = clContainer;
    this.contentEmailInput = contentEmailInput;
    this.featureActionView = featureActionView;
    this.featureInput = featureInput;
    this.flActionContainer = flActionContainer;
    this.flCountCharContainer = flCountCharContainer;
    this.flLoading = flLoading;
    this.flParaphraseTone = flParaphraseTone;
    this.groupEmailInput = groupEmailInput;
    this.headerView = headerView;
    this.icLoading = icLoading;
    this.icPause = icPause;
    this.ivBtnSelectFeature = ivBtnSelectFeature;
    this.ivClearCharacter = ivClearCharacter;
    this.llLoading = llLoading;
    this.llParaphraseAction = llParaphraseAction;
    this.llStopVoice = llStopVoice;
    this.nestedScrollView = nestedScrollView;
    this.receiverEmailInput = receiverEmailInput;
    this.rvDiscountBanner = rvDiscountBanner;
    this.tvContentEmail = tvContentEmail;
    this.tvLimitedCharacter = tvLimitedCharacter;
    this.tvParaphraseRequest = tvParaphraseRequest;
    this.tvReceiver = tvReceiver;
    this.tvWait = tvWait;
    this.upgradeView = upgradeView;
    this.vDim = vDim;
  }

  /**
   * Returns the same ConstraintLayout that bind received, cast once when the binding was built.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attaching, so the root is inflated without a parent to resolve
   * its own layout attributes against.
   */
  @NonNull
  public static FragmentFeatureHomeTest4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or the addView call fails with a
   * NullPointerException; with it false, parent may be null.
   */
  @NonNull
  public static FragmentFeatureHomeTest4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching is asked for, so parent supplies layout parameters
    // while the add is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_feature_home_test4, parent, false);
    if (attachToParent) {
      // Adding happens before bind runs, so the view is already in parent by the time the child
      // lookups start.
      parent.addView(root);
    }
    // Every inflate path ends here, so a layout lacking any required id fails the same way whether
    // or not it was attached.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the 30 ids; rootView itself must be a ConstraintLayout,
   * but that is checked only by the cast at the end, after all lookups succeed.
   */
  @NonNull
  public static FragmentFeatureHomeTest4Binding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id, which is reported below.
    int id;
    // A labeled block, not a loop: each break jumps straight past the return to the error code,
    // and falling off the end cannot happen because the block's last statement is the return.
    missingId: {
      // The id is stored before the lookup so that, if the check below breaks out, the shared
      // variable still names the view that was missing.
      id = R.id.anchorBottomView;
      // findChildViewById returns a type inferred from the variable, so a view of a different
      // class under this id fails with a ClassCastException at the assignment rather than through
      // the missing-id path.
      FrameLayout anchorBottomView = ViewBindings.findChildViewById(rootView, id);
      if (anchorBottomView == null) {
        break missingId;
      }

      id = R.id.animVoice;
      LottieAnimationView animVoice = ViewBindings.findChildViewById(rootView, id);
      if (animVoice == null) {
        break missingId;
      }

      id = R.id.btnSelectFeature;
      FrameLayout btnSelectFeature = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFeature == null) {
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

      id = R.id.flParaphraseTone;
      FrameLayout flParaphraseTone = ViewBindings.findChildViewById(rootView, id);
      if (flParaphraseTone == null) {
        break missingId;
      }

      id = R.id.groupEmailInput;
      // Matched like the other ids, so a Group absent from the layout stops binding just as a
      // missing widget would.
      Group groupEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (groupEmailInput == null) {
        break missingId;
      }

      id = R.id.headerView;
      MainHeaderViewV2 headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // The lookup uses the snake_case id ic_loading, so a resource named icLoading would not be
      // found here.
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

      id = R.id.ivBtnSelectFeature;
      AppCompatImageView ivBtnSelectFeature = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnSelectFeature == null) {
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

      id = R.id.llParaphraseAction;
      LinearLayout llParaphraseAction = ViewBindings.findChildViewById(rootView, id);
      if (llParaphraseAction == null) {
        break missingId;
      }

      id = R.id.llStopVoice;
      LinearLayout llStopVoice = ViewBindings.findChildViewById(rootView, id);
      if (llStopVoice == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // Found only as a descendant of rootView, so views nested inside the scroll view are still
      // reachable by their own lookups.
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

      id = R.id.tvParaphraseRequest;
      AppCompatTextView tvParaphraseRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvParaphraseRequest == null) {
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

      id = R.id.vDim;
      // Last of the 30 lookups; reaching the return below means none of the checks broke out.
      View vDim = ViewBindings.findChildViewById(rootView, id);
      if (vDim == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only here, so a root of another class with all children
      // present throws ClassCastException, not the missing-view error.
      return new FragmentFeatureHomeTest4Binding((ConstraintLayout) rootView, anchorBottomView,
          animVoice, btnSelectFeature, clContainer, contentEmailInput, featureActionView,
          featureInput, flActionContainer, flCountCharContainer, flLoading, flParaphraseTone,
          groupEmailInput, headerView, icLoading, icPause, ivBtnSelectFeature, ivClearCharacter,
          llLoading, llParaphraseAction, llStopVoice, nestedScrollView, receiverEmailInput,
          rvDiscountBanner, tvContentEmail, tvLimitedCharacter, tvParaphraseRequest, tvReceiver,
          tvWait, upgradeView, vDim);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry; a missing
    // tvWait, for example, gives a name ending in :id/tvWait.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the name appended, so callers see which required child
    // was absent instead of a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
