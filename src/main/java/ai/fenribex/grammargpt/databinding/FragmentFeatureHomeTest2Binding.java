/*
 * Looks up a fixed set of child views in the fragment_feature_home_test2 layout and exposes each
 * one as a typed final field, with the layout's root available through getRoot. Both inflate
 * overloads create the view tree and then hand its root to bind. bind finds each child by resource
 * ID, in a fixed order, and builds the binding through the private constructor only when every
 * lookup succeeds. If a lookup fails, bind throws and no binding is created. One field holds the
 * nested binding of an included layout instead of a view.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2;
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureTabLayoutView;
import ai.fenribex.grammargpt.views.MainHeaderViewV2;
import ai.fenribex.grammargpt.views.StickyNestedScrollView;
import ai.fenribex.grammargpt.views.WritingFeatureActionView;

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
 * The constructor is private, so instances come only from bind. Every field is final and set once,
 * so a binding stays tied to the view tree it was built from.
 */
public final class FragmentFeatureHomeTest2Binding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot(). It is the view passed to bind, cast
   * to ConstraintLayout.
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
  public final FeatureTabLayoutView featureTabLayout;

  @NonNull
  public final FrameLayout flActionContainer;

  @NonNull
  public final FrameLayout flCountCharContainer;

  @NonNull
  public final FrameLayout flLoading;

  /**
   * This is a ConstraintLayout Group, a layout helper rather than a drawn view. The views it
   * covers are set in the layout XML.
   */
  @NonNull
  public final Group groupEmailInput;

  @NonNull
  public final MainHeaderViewV2 headerView;

  /**
   * The resource ID here is ic_loading, so its spelling differs from the field name. Renaming one
   * does not rename the other.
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

  /**
   * This field holds the binding of an included layout, not a View. That binding's root is the
   * view found under R.id.tooltipParaphrase.
   */
  @NonNull
  public final TooltipParaphrasePromotionBinding tooltipParaphrase;

  /**
   * The field is typed only as View, so a view of any class under this ID passes the lookup.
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

  @NonNull
  public final WritingFeatureActionView writingFeatureActionView;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null here.
   */
  private FragmentFeatureHomeTest2Binding(@NonNull ConstraintLayout rootView,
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
      @NonNull TooltipParaphrasePromotionBinding tooltipParaphrase, @NonNull View touchView,
      @NonNull AppCompatTextView tvContentEmail, @NonNull AppCompatTextView tvLimitedCharacter,
      @NonNull AppCompatTextView tvReceiver, @NonNull AppCompatTextView tvWait,
      @NonNull AppCompatTextView upgradeView,
      @NonNull WritingFeatureActionView writingFeatureActionView) {
    // The constructor only stores its arguments and does no lookups or checks of its own.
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
    this.tooltipParaphrase = tooltipParaphrase;
    this.touchView = touchView;
    this.tvContentEmail = tvContentEmail;
    this.tvLimitedCharacter = tvLimitedCharacter;
    this.tvReceiver = tvReceiver;
    this.tvWait = tvWait;
    this.upgradeView = upgradeView;
    this.writingFeatureActionView = writingFeatureActionView;
  }

  /**
   * Returns the same view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root's layout parameters from the XML are
   * not resolved against any container.
   */
  @NonNull
  public static FragmentFeatureHomeTest2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureHomeTest2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed on as false on purpose. With true, LayoutInflater returns the
    // parent instead of the new root, and bind would then search and cast the wrong view. Passing
    // parent still lets the root's layout parameters be built for that parent.
    View root = inflater.inflate(R.layout.fragment_feature_home_test2, parent, false);
    // When attaching, parent must not be null, because addView is called on it directly. The view
    // is added after inflation and before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureHomeTest2Binding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block and skips the return. Control then falls to the
    // code below, with id still holding the ID that failed. For example, if animVoice and tvWait
    // are both absent, id is R.id.animVoice at the break, so only animVoice is reported.
    missingId: {
      id = R.id.anchorBottomView;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // The result is cast to the variable's type, so a view of another class under this ID fails
      // with ClassCastException instead of being reported as missing.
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

      id = R.id.tooltipParaphrase;
      // This is fetched as a plain View because its own binding wraps it on the next step.
      View tooltipParaphrase = ViewBindings.findChildViewById(rootView, id);
      if (tooltipParaphrase == null) {
        break missingId;
      }
      // The nested binding is built as soon as the include is found, before touchView and the
      // later views are checked.
      TooltipParaphrasePromotionBinding binding_tooltipParaphrase = TooltipParaphrasePromotionBinding.bind(tooltipParaphrase);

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

      // This is the last lookup. Reaching the return below means every ID checked above resolved
      // to a view.
      id = R.id.writingFeatureActionView;
      WritingFeatureActionView writingFeatureActionView = ViewBindings.findChildViewById(rootView, id);
      if (writingFeatureActionView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root fails with
      // ClassCastException even when all children are present.
      return new FragmentFeatureHomeTest2Binding((ConstraintLayout) rootView, anchorBottomView,
          animVoice, clContainer, contentEmailInput, featureActionView, featureInput,
          featureTabLayout, flActionContainer, flCountCharContainer, flLoading, groupEmailInput,
          headerView, icLoading, icPause, ivClearCharacter, llLoading, llStopVoice, nestedScrollView,
          receiverEmailInput, rvDiscountBanner, binding_tooltipParaphrase, touchView,
          tvContentEmail, tvLimitedCharacter, tvReceiver, tvWait, upgradeView,
          writingFeatureActionView);
    }
    // Converts the numeric ID into its resource name, in package:type/entry form, so the message
    // names the view, for example a name ending in id/tvWait.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails during bind, before any binding exists, rather than leaving a null field to surface at
    // first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
