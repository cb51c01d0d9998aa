/*
 * Wraps a fullscreen native ad layout whose root is itself a Google Mobile Ads NativeAdView. The
 * binding holds the headline, body, advertiser, store, icon, media, rating bar and call-to-action
 * views, plus a close icon. bind resolves each child by id in a fixed order and throws
 * NullPointerException naming the first absent id. It then stores the root twice, as rootView and
 * as nativeAdView. Callers reach every ad slot through this one object.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Layout ids mix snake_case, such as ad_cta, with camelCase, such as adBody, while every field
 * name is camelCase; look up the exact id in bind when editing the layout.
 */
public final class NativeAdFullscreenViewBinding implements ViewBinding {

  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final AppCompatTextView adBody;

  @NonNull
  public final AppCompatButton adCta;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adPrimaryHeadline;

  @NonNull
  public final RatingBar adRatingBar;

  @NonNull
  public final TextView adStore;

  @NonNull
  public final AppCompatImageView icClose;

  /**
   * Always the same object as rootView, because bind derives both from the passed root; changing
   * one reference changes what both fields expose.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * The same NativeAdView is passed as both rootView and nativeAdView, and both sit at opposite
   * ends of the argument list. Several TextView parameters share a type, so argument order must
   * match the fields exactly.
   */
  public NativeAdFullscreenViewBinding(@NonNull NativeAdView rootView,
      @NonNull TextView adAdvertiser, @NonNull AppCompatTextView adBody,
      @NonNull AppCompatButton adCta, @NonNull ImageView adIcon, @NonNull MediaView adMedia,
      @NonNull TextView adPrimaryHeadline, @NonNull RatingBar adRatingBar, @NonNull TextView adStore,
      @NonNull AppCompatImageView icClose, @NonNull NativeAdView nativeAdView) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBody = adBody;
    this.adCta = adCta;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adPrimaryHeadline = adPrimaryHeadline;
    this.adRatingBar = adRatingBar;
    this.adStore = adStore;
    this.icClose = icClose;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdFullscreenViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and not attached; the caller must add getRoot() to a container
    // before the ad can be shown.
    return bind(inflater.inflate(R.layout.native_ad_fullscreen_view, null, false));
  }

  @NonNull
  public static NativeAdFullscreenViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first sets id, so the error path reports the view that failed. With this order
      // a missing ad_advertiser is reported even if later views are missing too.
      id = R.id.ad_advertiser;
      TextView adAdvertiser = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.adBody;
      AppCompatTextView adBody = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_cta;
      AppCompatButton adCta = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (adCta == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      // MediaView is a Google Mobile Ads type; the element under ad_media must be that class or a
      // subclass, or the cast throws.
      MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_primary_headline;
      TextView adPrimaryHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adPrimaryHeadline == null) {
        break missingId;
      }

      id = R.id.ad_rating_bar;
      RatingBar adRatingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (adRatingBar == null) {
        break missingId;
      }

      id = R.id.ad_store;
      TextView adStore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adStore == null) {
        break missingId;
      }

      id = R.id.ic_close;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      // Not a child lookup: the root itself is cast, so a layout whose top element is not a
      // NativeAdView fails here with ClassCastException rather than with the missing-id message.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      return new NativeAdFullscreenViewBinding((NativeAdView) rootView, adAdvertiser, adBody, adCta,
          adIcon, adMedia, adPrimaryHeadline, adRatingBar, adStore, icClose, nativeAdView);
    }
    // Example: if only ic_close is absent, all eight earlier checks pass, id equals R.id.ic_close,
    // and the message ends with :id/ic_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
