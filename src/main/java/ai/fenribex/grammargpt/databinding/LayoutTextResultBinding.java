/*
 * Wraps the text input and result panel: an editable input with a count, a result text, action
 * icons, a voice animation area, a scrollable tone row and two ad containers. inflate produces the
 * view tree and hands it to bind. bind resolves every required child by id in a fixed order and
 * passes them to the constructor, which stores them in final fields. If any required child is
 * missing, bind stops at the first absent one and throws with that view's resource name. Otherwise
 * callers receive one object through which all panel views are reached without further lookups.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Both rootView and resultContainer are ConstraintLayouts; rootView is the passed root itself,
 * while resultContainer is a descendant found by id, so they are different objects.
 */
public final class LayoutTextResultBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animVoice;

  @NonNull
  public final ImageButton btnAddTone;

  @NonNull
  public final LinearLayout cvWaveVoice;

  /**
   * Typed as plain View because bind stores the lookup result without a cast, so any view class
   * placed under this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatEditText edtUserInput;

  @NonNull
  public final FrameLayout flInlineAdsBanner;

  @NonNull
  public final AppCompatImageView icClear;

  @NonNull
  public final AppCompatImageView icVoice;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivVolume;

  @NonNull
  public final LinearLayout llTones;

  /**
   * An app-defined view type; bind casts the found view to it, so the layout element under
   * nativeAdsView must be this class or a subclass.
   */
  @NonNull
  public final CustomNativeAdMediumView nativeAdsView;

  @NonNull
  public final ConstraintLayout resultContainer;

  @NonNull
  public final HorizontalScrollView svTones;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvResult;

  /**
   * Eighteen child parameters are taken by position and several share a type, such as the six
   * AppCompatImageViews. A reordered argument still compiles but wires the wrong view into a
   * field. Keep this signature and the call in bind in the same order.
   */
  public LayoutTextResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animVoice, @NonNull ImageButton btnAddTone,
      @NonNull LinearLayout cvWaveVoice, @NonNull View divider,
      @NonNull AppCompatEditText edtUserInput, @NonNull FrameLayout flInlineAdsBanner,
      @NonNull AppCompatImageView icClear, @NonNull AppCompatImageView icVoice,
      @NonNull AppCompatImageView ivCopy, @NonNull AppCompatImageView ivExpand,
      @NonNull AppCompatImageView ivScan, @NonNull AppCompatImageView ivVolume,
      @NonNull LinearLayout llTones, @NonNull CustomNativeAdMediumView nativeAdsView,
      @NonNull ConstraintLayout resultContainer, @NonNull HorizontalScrollView svTones,
      @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvResult) {
    this.rootView = rootView;
    this.animVoice = animVoice;
    this.btnAddTone = btnAddTone;
    this.cvWaveVoice = cvWaveVoice;
    this.divider = divider;
    this.edtUserInput = edtUserInput;
    this.flInlineAdsBanner = flInlineAdsBanner;
    this.icClear = icClear;
    this.icVoice = icVoice;
    this.ivCopy = ivCopy;
    this.ivExpand = ivExpand;
    this.ivScan = ivScan;
    this.ivVolume = ivVolume;
    this.llTones = llTones;
    this.nativeAdsView = nativeAdsView;
    this.resultContainer = resultContainer;
    this.svTones = svTones;
    this.tvCount = tvCount;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToRoot false, so the returned root is detached and the caller
    // is responsible for adding it to a container.
    return bind(inflater.inflate(R.layout.layout_text_result, null, false));
  }

  /**
   * Performs one findChildViewById per required id. The first null exits the labeled block, so the
   * order of the steps below decides which id the error reports when several are missing.
   */
  @NonNull
  public static LayoutTextResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the view being checked, which the error
      // path after the block relies on.
      id = R.id.animVoice;
      LottieAnimationView animVoice = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animVoice == null) {
        break missingId;
      }

      id = R.id.btnAddTone;
      ImageButton btnAddTone = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAddTone == null) {
        break missingId;
      }

      id = R.id.cvWaveVoice;
      LinearLayout cvWaveVoice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cvWaveVoice == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast here, unlike the other lookups, so this step can fail only on a missing id, never
      // on a type mismatch.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edtUserInput;
      AppCompatEditText edtUserInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtUserInput == null) {
        break missingId;
      }

      id = R.id.flInlineAdsBanner;
      FrameLayout flInlineAdsBanner = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flInlineAdsBanner == null) {
        break missingId;
      }

      id = R.id.icClear;
      AppCompatImageView icClear = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClear == null) {
        break missingId;
      }

      id = R.id.icPause;
      AppCompatImageView icPause = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPause == null) {
        break missingId;
      }

      id = R.id.icVoice;
      AppCompatImageView icVoice = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icVoice == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      AppCompatImageView ivCopy = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivScan;
      AppCompatImageView ivScan = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ivVolume;
      AppCompatImageView ivVolume = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.llTones;
      LinearLayout llTones = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTones == null) {
        break missingId;
      }

      id = R.id.nativeAdsView;
      // A ClassCastException here means the layout holds a view of another class under
      // nativeAdsView; it is not reported through the missing-id message.
      CustomNativeAdMediumView nativeAdsView = (CustomNativeAdMediumView) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdsView == null) {
        break missingId;
      }

      id = R.id.resultContainer;
      ConstraintLayout resultContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.svTones;
      HorizontalScrollView svTones = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svTones == null) {
        break missingId;
      }

      id = R.id.tvCount;
      AppCompatTextView tvCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvResult;
      AppCompatTextView tvResult = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // Reached only after every check above passed; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new LayoutTextResultBinding((ConstraintLayout) rootView, animVoice, btnAddTone,
          cvWaveVoice, divider, edtUserInput, flInlineAdsBanner, icClear, icVoice, ivCopy, ivExpand,
          ivScan, ivVolume, llTones, nativeAdsView, resultContainer, svTones, tvCount, tvResult);
    }
    // getResourceName turns the numeric id into a readable name; for example, a missing tvCount
    // gives a message ending in :id/tvCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
