/*
 * Binds the email result screen's layout to typed fields. These include back, copy, reload and
 * volume icons, page back and forward controls with a page label, subject and content texts, a
 * scroll view, a native ad view, a bottom anchor container and a loading stub. bind looks up 17
 * ids in order, keeps 14 plus the root, and throws naming the first missing id. Unlike
 * FragmentEmailBinding and the reply result binding, it casts the root right after the first
 * lookup, so a wrong root type is caught before most lookups run.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEmailResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout anchorBottomView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivPageBack;

  @NonNull
  public final AppCompatImageView ivPageForward;

  @NonNull
  public final AppCompatImageView ivReload;

  @NonNull
  public final AppCompatImageView ivVolume;

  @NonNull
  public final LinearLayout llPagination;

  @NonNull
  public final CustomNativeAdMediumView nativeAdsView;

  /**
   * Exposed as a field here, unlike the view under the same id in the reply result binding, which
   * is only checked for presence.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvPageInfo;

  @NonNull
  public final AppCompatTextView tvSubject;

  /**
   * Holds the stub itself; once inflated, the stub leaves the hierarchy, but this final field
   * keeps pointing to it.
   */
  @NonNull
  public final ViewStub viewStubLoading;

  /**
   * Fourteen views follow root, six of them AppCompatImageView and three AppCompatTextView, so
   * same-typed arguments can be swapped without a compile error.
   */
  public FragmentEmailResultBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout anchorBottomView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivCopy, @NonNull AppCompatImageView ivPageBack,
      @NonNull AppCompatImageView ivPageForward, @NonNull AppCompatImageView ivReload,
      @NonNull AppCompatImageView ivVolume, @NonNull LinearLayout llPagination,
      @NonNull CustomNativeAdMediumView nativeAdsView, @NonNull NestedScrollView scrollContent,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvPageInfo,
      @NonNull AppCompatTextView tvSubject, @NonNull ViewStub viewStubLoading) {
    this.root = root;
    this.anchorBottomView = anchorBottomView;
    this.ivBack = ivBack;
    this.ivCopy = ivCopy;
    this.ivPageBack = ivPageBack;
    this.ivPageForward = ivPageForward;
    this.ivReload = ivReload;
    this.ivVolume = ivVolume;
    this.llPagination = llPagination;
    this.nativeAdsView = nativeAdsView;
    this.scrollContent = scrollContent;
    this.tvContent = tvContent;
    this.tvPageInfo = tvPageInfo;
    this.tvSubject = tvSubject;
    this.viewStubLoading = viewStubLoading;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentEmailResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so layout params from a parent are absent until the
    // caller adds getRoot() somewhere.
    return bind(inflater.inflate(R.layout.fragment_email_result, null, false));
  }

  @NonNull
  public static FragmentEmailResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break leaves id naming the failed lookup; if
    // ivBack and tvTitle are both missing, only ivBack is reported.
    missingId: {
      id = R.id.anchorBottomView;
      FrameLayout anchorBottomView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (anchorBottomView == null) {
        break missingId;
      }

      // The cast runs only if anchorBottomView was found. When that view is missing, the
      // missing-id error wins even for a wrong root type; otherwise a wrong root throws
      // ClassCastException here, before any further lookup.
      ConstraintLayout root = (ConstraintLayout) rootView;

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

      // llBottomActions, llHeader and tvTitle are required for the bind to succeed but are not
      // passed to the constructor.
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

      id = R.id.nativeAdsView;
      CustomNativeAdMediumView nativeAdsView =
          (CustomNativeAdMediumView) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdsView == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvPageInfo;
      AppCompatTextView tvPageInfo =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPageInfo == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      AppCompatTextView tvSubject =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewStubLoading;
      ViewStub viewStubLoading = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubLoading == null) {
        break missingId;
      }

      // The root was already cast above, so once every lookup has passed, nothing here can fail.
      return new FragmentEmailResultBinding(root, anchorBottomView, ivBack, ivCopy, ivPageBack,
          ivPageForward, ivReload, ivVolume, llPagination, nativeAdsView, scrollContent, tvContent,
          tvPageInfo, tvSubject, viewStubLoading);
    }
    // getResourceName turns the failed id into package:type/entry form; for example, a missing
    // viewStubLoading yields a message ending in id/viewStubLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
