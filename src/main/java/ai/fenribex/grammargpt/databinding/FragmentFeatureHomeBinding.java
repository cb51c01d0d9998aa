/*
 * Holds typed references to the home feature screen's views and carries two listener variables
 * that it forwards into custom views. inflate builds the layout detached and passes it to bind.
 * bind resolves every required child by id in a fixed order and leaves the labeled block at the
 * first absent one, throwing with that view's resource name; if all are found, it passes them to
 * the constructor. After binding, setActionListener pushes one ActionListeners object into both
 * the feature action bar and the writing action bar, and setScreenListener pushes a speech
 * listener into the input view. The getters return the last value stored, which may differ from
 * what a view currently holds.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.aidetectorbanner.AiDetectorBannerView;
import ai.fenribex.grammargpt.core.ui.discountbanner.DiscountBannerView;
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2;
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewV2;
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewV3;
import ai.fenribex.grammargpt.core.ui.view.StickyNestedScrollView;
import ai.fenribex.grammargpt.core.ui.view.WritingFeatureActionView;
import ai.fenribex.grammargpt.feature.home.view.FeatureActionView;
import ai.fenribex.grammargpt.feature.home.view.FeatureTabLayoutView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;

import androidx.viewbinding.ViewBinding;
import unnamed.FeatureActionListener;
import unnamed.SpeechRecognitionListener;
import unnamed.WritingFeatureListener;
import androidx.viewbinding.ViewBindings;

public final class FragmentFeatureHomeBinding implements ViewBinding {
  /**
   * The layout's root, the same object getRoot returns; bind fills it by casting rootView to
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout anchorBottomView;

  @NonNull
  public final LinearLayout clContainer;

  @NonNull
  public final FrameLayout containerTooltip;

  @NonNull
  public final FrameLayout emailSectionContainer;

  /**
   * composeView and humanizerDialog are ComposeViews, so their content is supplied through
   * ComposeView.setContent rather than by the layout file.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * featureActionView and writingFeatureActionView both receive the object passed to
   * setActionListener, which is why ActionListeners combines both listener interfaces.
   */
  @NonNull
  public final FeatureActionView featureActionView;

  /**
   * Receives the SpeechRecognitionListener from setScreenListener; this class wires no other
   * listener into it.
   */
  @NonNull
  public final FeatureInputViewV2 featureInput;

  @NonNull
  public final FeatureTabLayoutView featureTabLayout;

  @NonNull
  public final FrameLayout flActionContainer;

  /**
   * headerView and headerViewV3 are both required and both bound, so bind fails if either is
   * absent from the layout.
   */
  @NonNull
  public final MainHeaderViewV2 headerView;

  @NonNull
  public final MainHeaderViewV3 headerViewV3;

  @NonNull
  public final ComposeView humanizerDialog;

  /**
   * bind casts this lookup to StickyNestedScrollView, so the layout must declare that class or a
   * subclass.
   */
  @NonNull
  public final StickyNestedScrollView nestedScrollView;

  @NonNull
  public final AiDetectorBannerView rvAiDetectorBanner;

  @NonNull
  public final DiscountBannerView rvDiscountBanner;

  /**
   * Held as a plain View; bind performs no cast on it, so any view type with this id is accepted.
   */
  @NonNull
  public final View touchView;

  @NonNull
  public final AppCompatTextView upgradeView;

  /**
   * Each ViewStub field refers to a stub that has not been inflated. Once ViewStub.inflate() runs,
   * the stub leaves the hierarchy and is replaced by the inflated view. The field then refers to a
   * detached stub, and a second inflate() on it throws.
   */
  @NonNull
  public final ViewStub viewStubAnalyzing;

  @NonNull
  public final ViewStub viewStubCountChar;

  @NonNull
  public final ViewStub viewStubEmailSection;

  @NonNull
  public final ViewStub viewStubEmailV2Section;

  @NonNull
  public final ViewStub viewStubEmailV3Section;

  @NonNull
  public final ViewStub viewStubHumanizerIntro;

  @NonNull
  public final ViewStub viewStubLoading;

  @NonNull
  public final ViewStub viewStubStopVoice;

  @NonNull
  public final ViewStub viewStubTooltipParaphrase;

  @NonNull
  public final WritingFeatureActionView writingFeatureActionView;

  /** The layout's variables: the action bars' listener and the input's listener. */
  @Nullable
  private ActionListeners actionListener;

  /**
   * Read back only by getScreenListener; featureInput receives the listener directly in
   * setScreenListener.
   */
  @Nullable
  private SpeechRecognitionListener screenListener;

  /** What the layout's action bars call: the feature bar's buttons and the writing bar's two. */
  public interface ActionListeners extends FeatureActionListener, WritingFeatureListener {
  }

  @Nullable
  public ActionListeners getActionListener() {
    return actionListener;
  }

  /**
   * featureActionView is handed the argument even when it is null, but writingFeatureActionView is
   * updated only for a non-null listener. After setActionListener(null), this method leaves the
   * writing bar's listener unchanged while getActionListener returns null.
   */
  public void setActionListener(@Nullable ActionListeners listener) {
    actionListener = listener;
    featureActionView.setListener(listener);
    if (listener != null) {
      writingFeatureActionView.setListener(listener);
    }
  }

  @Nullable
  public SpeechRecognitionListener getScreenListener() {
    return screenListener;
  }

  /**
   * Null is recorded in screenListener but not forwarded, so featureInput keeps whatever listener
   * it had; a non-null value replaces it.
   */
  public void setScreenListener(@Nullable SpeechRecognitionListener listener) {
    screenListener = listener;
    if (listener != null) {
      featureInput.setListener(listener);
    }
  }

  public FragmentFeatureHomeBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout anchorBottomView, @NonNull LinearLayout clContainer,
      @NonNull FrameLayout containerTooltip, @NonNull FrameLayout emailSectionContainer,
      @NonNull ComposeView composeView, @NonNull FeatureActionView featureActionView, @NonNull FeatureInputViewV2 featureInput,
      @NonNull FeatureTabLayoutView featureTabLayout, @NonNull FrameLayout flActionContainer,
      @NonNull MainHeaderViewV2 headerView, @NonNull MainHeaderViewV3 headerViewV3,
      @NonNull ComposeView humanizerDialog, @NonNull StickyNestedScrollView nestedScrollView,
      @NonNull AiDetectorBannerView rvAiDetectorBanner, @NonNull DiscountBannerView rvDiscountBanner,
      @NonNull View touchView, @NonNull AppCompatTextView upgradeView,
      @NonNull ViewStub viewStubAnalyzing, @NonNull ViewStub viewStubCountChar,
      @NonNull ViewStub viewStubEmailSection, @NonNull ViewStub viewStubEmailV2Section,
      @NonNull ViewStub viewStubEmailV3Section, @NonNull ViewStub viewStubHumanizerIntro,
      @NonNull ViewStub viewStubLoading, @NonNull ViewStub viewStubStopVoice,
      @NonNull ViewStub viewStubTooltipParaphrase,
      @NonNull WritingFeatureActionView writingFeatureActionView) {
    this.root = root;
    this.anchorBottomView = anchorBottomView;
    this.clContainer = clContainer;
    this.containerTooltip = containerTooltip;
    this.emailSectionContainer = emailSectionContainer;
    this.composeView = composeView;
    this.featureActionView = featureActionView;
    this.featureInput = featureInput;
    this.featureTabLayout = featureTabLayout;
    this.flActionContainer = flActionContainer;
    this.headerView = headerView;
    this.headerViewV3 = headerViewV3;
    this.humanizerDialog = humanizerDialog;
    this.nestedScrollView = nestedScrollView;
    this.rvAiDetectorBanner = rvAiDetectorBanner;
    this.rvDiscountBanner = rvDiscountBanner;
    this.touchView = touchView;
    this.upgradeView = upgradeView;
    this.viewStubAnalyzing = viewStubAnalyzing;
    this.viewStubCountChar = viewStubCountChar;
    this.viewStubEmailSection = viewStubEmailSection;
    this.viewStubEmailV2Section = viewStubEmailV2Section;
    this.viewStubEmailV3Section = viewStubEmailV3Section;
    this.viewStubHumanizerIntro = viewStubHumanizerIntro;
    this.viewStubLoading = viewStubLoading;
    this.viewStubStopVoice = viewStubStopVoice;
    this.viewStubTooltipParaphrase = viewStubTooltipParaphrase;
    this.writingFeatureActionView = writingFeatureActionView;
  }

  @Override
  public final View getRoot() {
    // Returns the FrameLayout root, so a fragment can return it directly from onCreateView.
    return root;
  }

  @NonNull
  public static FragmentFeatureHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and attachToRoot false, so the caller gets a detached root and
    // must attach it. The root's layout_ attributes take effect only once it is added to a parent.
    return bind(inflater.inflate(R.layout.fragment_feature_home, null, false));
  }

  @NonNull
  public static FragmentFeatureHomeBinding bind(@NonNull View rootView) {
    // id always holds the id about to be looked up, so when a break leaves the block it names the
    // first missing view in the order below. For example, if both touchView and upgradeView are
    // absent, the message names touchView.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches rootView's descendants, and each result is cast to
      // the field's type. A view of the wrong class therefore fails with ClassCastException
      // instead of the missing-view message.
      id = R.id.anchorBottomView;
      FrameLayout anchorBottomView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (anchorBottomView == null) {
        break missingId;
      }

      // This lookup and the later headerBarrier lookup only make bind fail when the barrier is
      // absent; neither barrier is passed to the constructor.
      id = R.id.bannerBarrier;
      Barrier bannerBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (bannerBarrier == null) {
        break missingId;
      }

      id = R.id.clContainer;
      LinearLayout clContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.containerTooltip;
      FrameLayout containerTooltip = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerTooltip == null) {
        break missingId;
      }

      id = R.id.emailSectionContainer;
      FrameLayout emailSectionContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailSectionContainer == null) {
        break missingId;
      }

      id = R.id.featureActionView;
      FeatureActionView featureActionView = (FeatureActionView) ViewBindings.findChildViewById(rootView, id);
      if (featureActionView == null) {
        break missingId;
      }

      id = R.id.featureInput;
      FeatureInputViewV2 featureInput = (FeatureInputViewV2) ViewBindings.findChildViewById(rootView, id);
      if (featureInput == null) {
        break missingId;
      }

      id = R.id.featureTabLayout;
      FeatureTabLayoutView featureTabLayout = (FeatureTabLayoutView) ViewBindings.findChildViewById(rootView, id);
      if (featureTabLayout == null) {
        break missingId;
      }

      id = R.id.flActionContainer;
      FrameLayout flActionContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flActionContainer == null) {
        break missingId;
      }

      id = R.id.headerBarrier;
      Barrier headerBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.headerView;
      MainHeaderViewV2 headerView = (MainHeaderViewV2) ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.headerViewV3;
      MainHeaderViewV3 headerViewV3 = (MainHeaderViewV3) ViewBindings.findChildViewById(rootView, id);
      if (headerViewV3 == null) {
        break missingId;
      }

      id = R.id.humanizerDialog;
      ComposeView humanizerDialog = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (humanizerDialog == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      StickyNestedScrollView nestedScrollView = (StickyNestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rvAiDetectorBanner;
      AiDetectorBannerView rvAiDetectorBanner = (AiDetectorBannerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAiDetectorBanner == null) {
        break missingId;
      }

      id = R.id.rvDiscountBanner;
      DiscountBannerView rvDiscountBanner = (DiscountBannerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDiscountBanner == null) {
        break missingId;
      }

      id = R.id.touchView;
      // No cast is made here, so the touchView lookup can fail only when the view is absent, never
      // because of its type.
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.upgradeView;
      AppCompatTextView upgradeView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeView == null) {
        break missingId;
      }

      id = R.id.viewStubAnalyzing;
      ViewStub viewStubAnalyzing = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubAnalyzing == null) {
        break missingId;
      }

      id = R.id.viewStubCountChar;
      ViewStub viewStubCountChar = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubCountChar == null) {
        break missingId;
      }

      // All three email stubs must be present for bind to succeed, whichever of them is later
      // inflated.
      id = R.id.viewStubEmailSection;
      ViewStub viewStubEmailSection = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubEmailSection == null) {
        break missingId;
      }

      id = R.id.viewStubEmailV2Section;
      ViewStub viewStubEmailV2Section = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubEmailV2Section == null) {
        break missingId;
      }

      id = R.id.viewStubEmailV3Section;
      ViewStub viewStubEmailV3Section = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubEmailV3Section == null) {
        break missingId;
      }

      id = R.id.viewStubHumanizerIntro;
      ViewStub viewStubHumanizerIntro = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubHumanizerIntro == null) {
        break missingId;
      }

      id = R.id.viewStubLoading;
      ViewStub viewStubLoading = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubLoading == null) {
        break missingId;
      }

      id = R.id.viewStubStopVoice;
      ViewStub viewStubStopVoice = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubStopVoice == null) {
        break missingId;
      }

      id = R.id.viewStubTooltipParaphrase;
      ViewStub viewStubTooltipParaphrase = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubTooltipParaphrase == null) {
        break missingId;
      }

      id = R.id.writingFeatureActionView;
      WritingFeatureActionView writingFeatureActionView = (WritingFeatureActionView) ViewBindings.findChildViewById(rootView, id);
      if (writingFeatureActionView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. The argument order here must match the constructor's
      // parameter order, which differs from the lookup order: containerTooltip and
      // emailSectionContainer come before composeView.
      return new FragmentFeatureHomeBinding((FrameLayout) rootView, anchorBottomView, clContainer,
          containerTooltip, emailSectionContainer, composeView, featureActionView, featureInput,
          featureTabLayout, flActionContainer, headerView, headerViewV3, humanizerDialog,
          nestedScrollView, rvAiDetectorBanner, rvDiscountBanner, touchView, upgradeView,
          viewStubAnalyzing, viewStubCountChar, viewStubEmailSection, viewStubEmailV2Section,
          viewStubEmailV3Section, viewStubHumanizerIntro, viewStubLoading, viewStubStopVoice,
          viewStubTooltipParaphrase, writingFeatureActionView);
    }
    // Reached only through a break. The message holds the resource name, e.g.
    // "ai.fenribex.grammargpt:id/headerBarrier" when a barrier is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
