/*
 * Binds the email step view, a ConstraintLayout root, and exposes only that root. bind still
 * requires two TextViews, txtNext and txtStep, beneath it and throws a NullPointerException naming
 * the first one absent. Neither text is kept, so callers must look them up on getRoot()
 * themselves.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutEmailStepViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  public LayoutEmailStepViewBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutEmailStepViewBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_email_step_view, null, false));
  }

  @NonNull
  public static LayoutEmailStepViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // txtNext is checked before txtStep, so when both are absent the message names txtNext.
      id = R.id.txtNext;
      TextView txtNext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNext == null) {
        break missingId;
      }

      id = R.id.txtStep;
      TextView txtStep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtStep == null) {
        break missingId;
      }

      // The root cast happens only after both checks pass, so a root that is not a
      // ConstraintLayout then throws ClassCastException.
      return new LayoutEmailStepViewBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
