/*
 * Binds the first rephrase layout, a LinearLayout root holding a result view and a star rating
 * view. inflate builds the tree detached and passes its root to bind, which checks three ids in
 * order and builds the binding, throwing a NullPointerException that names the first absent id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.ResultView;
import ai.fenribex.grammargpt.core.ui.view.StarRatingView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LayoutRephraseV1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ResultView resultView;

  @NonNull
  public final StarRatingView starRatingView;

  /**
   * Stores the views without any check; the fields keep whatever the caller passes.
   */
  public LayoutRephraseV1Binding(@NonNull LinearLayout rootView, @NonNull ResultView resultView,
      @NonNull StarRatingView starRatingView) {
    this.root = rootView;
    this.resultView = resultView;
    this.starRatingView = starRatingView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRephraseV1Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_rephrase_v1, null, false));
  }

  @NonNull
  public static LayoutRephraseV1Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // nestedScrollViewRoot is checked first, so a layout missing it reports that id even if
      // resultView is also missing.
      id = R.id.nestedScrollViewRoot;
      NestedScrollView nestedScrollViewRoot = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewRoot == null) {
        break missingId;
      }

      id = R.id.resultView;
      ResultView resultView = (ResultView) ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.star_rating_view;
      StarRatingView starRatingView = (StarRatingView) ViewBindings.findChildViewById(rootView, id);
      if (starRatingView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class throws ClassCastException here, after all
      // three lookups succeed.
      return new LayoutRephraseV1Binding((LinearLayout) rootView, resultView, starRatingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
