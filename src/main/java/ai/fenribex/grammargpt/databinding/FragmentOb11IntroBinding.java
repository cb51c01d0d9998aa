/*
 * Gives typed access to the views of the fragment_ob11_intro layout: a start button, an image, a
 * text container and two text views. inflate builds the layout and passes it to bind, which checks
 * that every required id is present before it constructs the holder. Unlike some other bindings,
 * getRoot is declared to return ConstraintLayout.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOb11IntroBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnGetStarted;

  @NonNull
  public final AppCompatImageView imgLovedBy;

  @NonNull
  public final LinearLayoutCompat layoutText;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  public FragmentOb11IntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnGetStarted, @NonNull AppCompatImageView imgLovedBy,
      @NonNull LinearLayoutCompat layoutText, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
    // Set from the lookup in bind; fields are final, so a binding keeps pointing at the views it
    // was built with for its whole life.
    this.imgLovedBy = imgLovedBy;
    this.layoutText = layoutText;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * The narrower ConstraintLayout return type lets callers use layout-specific methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOb11IntroBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before it searches, so on a null result the throw below names exactly
    // the view that was absent.
    missingId: {
      id = R.id.btnGetStarted;
      AppCompatTextView btnGetStarted = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.imgLovedBy;
      // If a view with this id exists but is not an AppCompatImageView, the cast throws
      // ClassCastException rather than reaching the missing-view error.
      AppCompatImageView imgLovedBy = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLovedBy == null) {
        break missingId;
      }

      id = R.id.layoutText;
      LinearLayoutCompat layoutText = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups return non-null, so every field of the new binding is
      // set.
      return new FragmentOb11IntroBinding((ConstraintLayout) rootView, btnGetStarted, imgLovedBy,
          layoutText, tvSubTitle, tvTitle);
    }
    // For example, if tvSubTitle is absent the loop stops there, id still holds its value, and the
    // message ends in ":id/tvSubTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentOb11IntroBinding inflate(@NonNull LayoutInflater inflater) {
    // The view comes back detached because the parent is null and attachToRoot is false; the
    // caller adds getRoot to a container.
    return bind(inflater.inflate(R.layout.fragment_ob11_intro, null, false));
  }
}
