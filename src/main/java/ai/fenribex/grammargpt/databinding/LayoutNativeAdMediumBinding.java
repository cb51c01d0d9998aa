/*
 * Gives typed references to the parts of a medium native ad layout whose root is a NativeAdView.
 * inflate builds the tree without a parent and bind resolves the headline, body, icon, media,
 * rating and call-to-action views by ID in a fixed order. The first absent ID stops bind with a
 * NullPointerException naming it. The ad_badge view must be present too but gets no field. The
 * root is stored twice, as rootView and nativeAdView, both the same instance.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A medium AdMob native ad template.
 */
public final class LayoutNativeAdMediumBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final AppCompatTextView adBody;

  /**
   * Bound from R.id.ad_call_to_action and must be an AppCompatButton, not just any TextView, for
   * the cast in bind.
   */
  @NonNull
  public final AppCompatButton callToActionButton;

  @NonNull
  public final AppCompatTextView adHeadline;

  @NonNull
  public final AppCompatImageView adIcon;

  /**
   * Bound from R.id.ad_media and cast to the ads library MediaView, so the layout must declare
   * that class.
   */
  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final RatingBar adStars;

  /**
   * The same object as rootView; bind passes the root for both parameters.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * Stores arguments unchecked; a direct caller could pass two different NativeAdView objects
   * here, unlike bind.
   */
  public LayoutNativeAdMediumBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatTextView adBody, @NonNull AppCompatButton callToActionButton,
      @NonNull AppCompatTextView adHeadline, @NonNull AppCompatImageView adIcon,
      @NonNull MediaView adMedia, @NonNull RatingBar adStars, @NonNull NativeAdView nativeAdView) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.callToActionButton = callToActionButton;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adStars = adStars;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, leaving the ad view detached until the
    // caller adds it somewhere.
    return bind(inflater.inflate(R.layout.layout_native_ad_medium, null, false));
  }

  @NonNull
  public static LayoutNativeAdMediumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout missing ad_badge fails here even if every other view exists;
      // the binding keeps no reference to it.
      id = R.id.ad_badge;
      AppCompatTextView adBadge = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.ad_body;
      AppCompatTextView adBody = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatButton callToActionButton =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      AppCompatTextView adHeadline =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      AppCompatImageView adIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // ad_stars must be a RatingBar, and it is the last child lookup before the root casts.
      id = R.id.ad_stars;
      RatingBar adStars = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (adStars == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // non-NativeAdView root.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      return new LayoutNativeAdMediumBinding((NativeAdView) rootView, adBody, callToActionButton,
          adHeadline, adIcon, adMedia, adStars, nativeAdView);
    }
    // Names the first missing ID in lookup order, e.g. if ad_icon and ad_media are both absent,
    // only ":id/ad_icon" appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
