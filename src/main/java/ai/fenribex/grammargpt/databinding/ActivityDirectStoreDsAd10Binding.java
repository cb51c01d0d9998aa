/*
 * Binds activity_direct_store_ds_ad1_0, whose root must be a ConstraintLayout holding a
 * ComposeView and a RecyclerView. inflate builds the tree detached and defers to bind. bind checks
 * composeContent and then rcvStub, and throws naming the first of the two it cannot find. The root
 * cast happens last, so a root of the wrong type throws ClassCastException only after both lookups
 * pass.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDirectStoreDsAd10Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeContent;

  @NonNull
  public final RecyclerView rcvStub;

  public ActivityDirectStoreDsAd10Binding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeContent, @NonNull RecyclerView rcvStub) {
    this.rootView = rootView;
    this.composeContent = composeContent;
    this.rcvStub = rcvStub;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attachToRoot false; the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityDirectStoreDsAd10Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_direct_store_ds_ad1_0, null, false));
  }

  @NonNull
  public static ActivityDirectStoreDsAd10Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // If both IDs are absent, the message names composeContent, because the search stops there.
      id = R.id.composeContent;
      ComposeView composeContent = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeContent == null) {
        break missingId;
      }

      id = R.id.rcvStub;
      RecyclerView rcvStub = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvStub == null) {
        break missingId;
      }

      return new ActivityDirectStoreDsAd10Binding((ConstraintLayout) rootView, composeContent,
          rcvStub);
    }
    // Example message: "Missing required view with ID: ai.fenribex.grammargpt:id/rcvStub".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
