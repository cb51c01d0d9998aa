/*
 * Binds the single-image setup step layout: inflate builds R.layout.fragment_keyboard_setup_step
 * without a parent, and bind requires one child, imgContentPage, before casting the root to
 * FrameLayout. If that child is missing, bind throws naming its id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentKeyboardSetupStepBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imgContentPage;

  public FragmentKeyboardSetupStepBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imgContentPage) {
    this.rootView = rootView;
    this.imgContentPage = imgContentPage;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyboardSetupStepBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_keyboard_setup_step, null, false));
  }

  @NonNull
  public static FragmentKeyboardSetupStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgContentPage;
      AppCompatImageView imgContentPage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgContentPage == null) {
        break missingId;
      }

      return new FragmentKeyboardSetupStepBinding((FrameLayout) rootView, imgContentPage);
    }
    // With only one lookup in bind, id here is always R.id.imgContentPage, so the message always
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
