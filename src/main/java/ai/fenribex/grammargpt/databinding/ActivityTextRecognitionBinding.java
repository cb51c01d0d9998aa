/*
 * Binds the activity_text_recognition layout. Its views include a camera PreviewView, a
 * GraphicOverlay, an image preview, a Lottie loading animation with its container, a tips panel,
 * and a toolbar view wrapped in its own ToolbarDetailFragmentBinding. bind checks fourteen ids in
 * a fixed order and returns a binding only if all are present; otherwise it throws with the first
 * absent id's resource name. inflate inflates the layout without a parent and delegates to bind.
 * The binding stores only references.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityTextRecognitionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animLoading;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final AppCompatImageView icInformation;

  @NonNull
  public final FrameLayout insertImage;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final AppCompatImageView previewImage;

  @NonNull
  public final PreviewView previewView;

  /**
   * container is the root itself: bind passes the same ConstraintLayout as both rootView and
   * container, so the two fields refer to one object.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * This field holds a nested binding built from the view with id toolbar, giving typed access to
   * that view's children.
   */
  @NonNull
  public final ToolbarDetailFragmentBinding toolbar;

  @NonNull
  public final AppCompatTextView tvTipDescription;

  @NonNull
  public final AppCompatTextView tvTipsTitle;

  @NonNull
  public final AppCompatTextView tvUseImage;

  @NonNull
  public final ConstraintLayout viewTips;

  public ActivityTextRecognitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animLoading, @NonNull GraphicOverlay graphicOverlay,
      @NonNull AppCompatImageView icInformation, @NonNull FrameLayout insertImage,
      @NonNull FrameLayout loadingContainer, @NonNull AppCompatImageView previewImage,
      @NonNull PreviewView previewView, @NonNull ConstraintLayout container,
      @NonNull ToolbarDetailFragmentBinding toolbar, @NonNull AppCompatTextView tvTipDescription,
      @NonNull AppCompatTextView tvTipsTitle, @NonNull AppCompatTextView tvUseImage,
      @NonNull ConstraintLayout viewTips) {
    this.rootView = rootView;
    this.animLoading = animLoading;
    this.graphicOverlay = graphicOverlay;
    this.icInformation = icInformation;
    this.insertImage = insertImage;
    this.loadingContainer = loadingContainer;
    this.previewImage = previewImage;
    this.previewView = previewView;
    this.container = container;
    this.toolbar = toolbar;
    this.tvTipDescription = tvTipDescription;
    this.tvTipsTitle = tvTipsTitle;
    this.tvUseImage = tvUseImage;
    this.viewTips = viewTips;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToRoot false leave the tree unattached, so the activity must attach
    // getRoot() itself, for example with setContentView.
    return bind(inflater.inflate(R.layout.activity_text_recognition, null, false));
  }

  @NonNull
  public static ActivityTextRecognitionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.anim_loading;
      LottieAnimationView animLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animLoading == null) {
        break missingId;
      }

      id = R.id.graphic_overlay;
      GraphicOverlay graphicOverlay = (GraphicOverlay) ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      // ic_close and, further down, preview_container get no fields. Their null checks still make
      // them required, so a tree without either makes bind throw.
      id = R.id.ic_close;
      AppCompatImageView icClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ic_information;
      AppCompatImageView icInformation = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icInformation == null) {
        break missingId;
      }

      id = R.id.insert_image;
      FrameLayout insertImage = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (insertImage == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.preview_container;
      CardView previewContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_image;
      AppCompatImageView previewImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The root is cast here, after nine lookups have succeeded, so a root of another class fails
      // with a ClassCastException only once those views are found. The result is the value later
      // stored in container.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built before the four remaining lookups. It therefore exists even on
      // the path where a later id is absent and bind throws.
      ToolbarDetailFragmentBinding binding_toolbar = ToolbarDetailFragmentBinding.bind(toolbar);

      id = R.id.tv_tip_description;
      AppCompatTextView tvTipDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTipDescription == null) {
        break missingId;
      }

      id = R.id.tv_tips_title;
      AppCompatTextView tvTipsTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      id = R.id.tv_use_image;
      AppCompatTextView tvUseImage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUseImage == null) {
        break missingId;
      }

      id = R.id.view_tips;
      ConstraintLayout viewTips = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewTips == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView argument, while root fills container. Both
      // casts yield the same object.
      return new ActivityTextRecognitionBinding((ConstraintLayout) rootView, animLoading,
          graphicOverlay, icInformation, insertImage, loadingContainer, previewImage, previewView,
          root, binding_toolbar, tvTipDescription, tvTipsTitle, tvUseImage, viewTips);
    }
    // Example: if only graphic_overlay is absent, anim_loading passes and the second check breaks
    // out with id equal to R.id.graphic_overlay. The NullPointerException then ends with a name of
    // the form package:id/graphic_overlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
