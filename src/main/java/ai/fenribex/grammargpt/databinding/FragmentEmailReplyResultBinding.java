/*
 * Binds the email reply result screen's layout to typed fields. These cover header and page
 * navigation icons, pagination controls, a row of alternatives, the texts for the original email,
 * sender intent and AI reply, an upgrade label, and a stub for an analyzing state. bind looks up
 * 26 ids in a fixed order, keeps 18 of them plus the root, and throws at the first one that is
 * missing. Every field is final and assigned once by the constructor, so the references never
 * change after bind returns.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEmailReplyResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clOriginalEmailHeader;

  @NonNull
  public final AppCompatImageView imgReplyType;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivOriginalEmailToggle;

  @NonNull
  public final AppCompatImageView ivPageBack;

  @NonNull
  public final AppCompatImageView ivPageForward;

  @NonNull
  public final AppCompatImageView ivReload;

  @NonNull
  public final AppCompatImageView ivVolume;

  @NonNull
  public final LinearLayout llAlternatives;

  @NonNull
  public final LinearLayout llPagination;

  @NonNull
  public final AppCompatTextView tvAIReplyContent;

  @NonNull
  public final AppCompatTextView tvOriginalEmailContent;

  @NonNull
  public final AppCompatTextView tvPageInfo;

  @NonNull
  public final AppCompatTextView tvReplyTypeLabel;

  @NonNull
  public final AppCompatTextView tvSenderIntentContent;

  @NonNull
  public final AppCompatTextView upgradeView;

  /**
   * Keeps the stub object itself; after the stub is inflated, this field still points to the stub
   * and not to the view it produced.
   */
  @NonNull
  public final ViewStub viewStubAnalyzing;

  /**
   * Eighteen view parameters follow root, eight of them AppCompatImageView and six
   * AppCompatTextView. Swapping two arguments of the same type still compiles, so the argument
   * order in bind must match this list exactly.
   */
  public FragmentEmailReplyResultBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clOriginalEmailHeader, @NonNull AppCompatImageView imgReplyType,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCopy,
      @NonNull AppCompatImageView ivOriginalEmailToggle, @NonNull AppCompatImageView ivPageBack,
      @NonNull AppCompatImageView ivPageForward, @NonNull AppCompatImageView ivReload,
      @NonNull AppCompatImageView ivVolume, @NonNull LinearLayout llAlternatives,
      @NonNull LinearLayout llPagination, @NonNull AppCompatTextView tvAIReplyContent,
      @NonNull AppCompatTextView tvOriginalEmailContent, @NonNull AppCompatTextView tvPageInfo,
      @NonNull AppCompatTextView tvReplyTypeLabel,
      @NonNull AppCompatTextView tvSenderIntentContent, @NonNull AppCompatTextView upgradeView,
      @NonNull ViewStub viewStubAnalyzing) {
    this.root = root;
    this.clOriginalEmailHeader = clOriginalEmailHeader;
    this.imgReplyType = imgReplyType;
    this.ivBack = ivBack;
    this.ivCopy = ivCopy;
    this.ivOriginalEmailToggle = ivOriginalEmailToggle;
    this.ivPageBack = ivPageBack;
    this.ivPageForward = ivPageForward;
    this.ivReload = ivReload;
    this.ivVolume = ivVolume;
    this.llAlternatives = llAlternatives;
    this.llPagination = llPagination;
    this.tvAIReplyContent = tvAIReplyContent;
    this.tvOriginalEmailContent = tvOriginalEmailContent;
    this.tvPageInfo = tvPageInfo;
    this.tvReplyTypeLabel = tvReplyTypeLabel;
    this.tvSenderIntentContent = tvSenderIntentContent;
    this.upgradeView = upgradeView;
    this.viewStubAnalyzing = viewStubAnalyzing;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentEmailReplyResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns a detached tree that the caller must add to a
    // container.
    return bind(inflater.inflate(R.layout.fragment_email_reply_result, null, false));
  }

  @NonNull
  public static FragmentEmailReplyResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so breaking out of this block leaves id set to the view that
    // was not found. For example, if ivCopy and tvTitle are both absent, the break at ivCopy fires
    // first and only ivCopy is named.
    missingId: {
      id = R.id.clOriginalEmailHeader;
      // A view that exists under an id but has another class throws ClassCastException at its
      // cast, rather than the missing-view error.
      ConstraintLayout clOriginalEmailHeader =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clOriginalEmailHeader == null) {
        break missingId;
      }

      id = R.id.imgReplyType;
      AppCompatImageView imgReplyType =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgReplyType == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      AppCompatImageView ivCopy = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivOriginalEmailToggle;
      AppCompatImageView ivOriginalEmailToggle =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOriginalEmailToggle == null) {
        break missingId;
      }

      id = R.id.ivPageBack;
      AppCompatImageView ivPageBack =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPageBack == null) {
        break missingId;
      }

      id = R.id.ivPageForward;
      AppCompatImageView ivPageForward =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPageForward == null) {
        break missingId;
      }

      id = R.id.ivReload;
      AppCompatImageView ivReload =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivReload == null) {
        break missingId;
      }

      id = R.id.ivVolume;
      AppCompatImageView ivVolume =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      // layoutReplyType is required but not exposed. The same holds for llBottomActions, llHeader,
      // llSenderIntentContainer, scrollContent, svAlternatives, tvOriginalEmailLabel and tvTitle
      // below: a missing one fails the whole bind.
      id = R.id.layoutReplyType;
      LinearLayout layoutReplyType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyType == null) {
        break missingId;
      }

      id = R.id.llAlternatives;
      LinearLayout llAlternatives = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAlternatives == null) {
        break missingId;
      }

      id = R.id.llBottomActions;
      LinearLayout llBottomActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottomActions == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.llPagination;
      LinearLayout llPagination = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPagination == null) {
        break missingId;
      }

      id = R.id.llSenderIntentContainer;
      LinearLayout llSenderIntentContainer =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSenderIntentContainer == null) {
        break missingId;
      }

      // Only checked for presence here, whereas the plain email result binding stores its view
      // under this id in a field.
      id = R.id.scrollContent;
      NestedScrollView scrollContent =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.svAlternatives;
      HorizontalScrollView svAlternatives =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svAlternatives == null) {
        break missingId;
      }

      id = R.id.tvAIReplyContent;
      AppCompatTextView tvAIReplyContent =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAIReplyContent == null) {
        break missingId;
      }

      id = R.id.tvOriginalEmailContent;
      AppCompatTextView tvOriginalEmailContent =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalEmailContent == null) {
        break missingId;
      }

      id = R.id.tvOriginalEmailLabel;
      AppCompatTextView tvOriginalEmailLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalEmailLabel == null) {
        break missingId;
      }

      id = R.id.tvPageInfo;
      AppCompatTextView tvPageInfo =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPageInfo == null) {
        break missingId;
      }

      id = R.id.tvReplyTypeLabel;
      AppCompatTextView tvReplyTypeLabel =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReplyTypeLabel == null) {
        break missingId;
      }

      id = R.id.tvSenderIntentContent;
      AppCompatTextView tvSenderIntentContent =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSenderIntentContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upgradeView;
      AppCompatTextView upgradeView =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeView == null) {
        break missingId;
      }

      // Looked up last. A ViewStub replaces itself in its parent when inflated, so bind only
      // succeeds on a tree where this stub has not been inflated yet.
      id = R.id.viewStubAnalyzing;
      ViewStub viewStubAnalyzing = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubAnalyzing == null) {
        break missingId;
      }

      // The eight presence-only views are dropped here, and the root cast is the last step that
      // can fail.
      return new FragmentEmailReplyResultBinding((ConstraintLayout) rootView, clOriginalEmailHeader,
          imgReplyType, ivBack, ivCopy, ivOriginalEmailToggle, ivPageBack, ivPageForward, ivReload,
          ivVolume, llAlternatives, llPagination, tvAIReplyContent, tvOriginalEmailContent,
          tvPageInfo, tvReplyTypeLabel, tvSenderIntentContent, upgradeView, viewStubAnalyzing);
    }
    // id still holds the failed lookup, so the message names it as package:type/entry; for
    // example, it ends in id/viewStubAnalyzing when only the stub is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
