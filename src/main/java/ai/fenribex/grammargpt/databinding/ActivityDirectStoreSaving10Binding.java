/*
 * Binds the activity_direct_store_saving_1_0 layout to a ConstraintLayout root, a ComposeView and
 * a RecyclerView. inflate builds the layout unattached and calls bind. bind requires
 * composeContent and then rcvStub, and throws with the resource name of the first id that is
 * missing.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDirectStoreSaving10Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ComposeView composeContent;

  @NonNull
  public final RecyclerView rcvStub;

  public ActivityDirectStoreSaving10Binding(@NonNull ConstraintLayout rootLayout,
      @NonNull ComposeView composeContent, @NonNull RecyclerView rcvStub) {
    this.rootLayout = rootLayout;
    this.composeContent = composeContent;
    this.rcvStub = rcvStub;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDirectStoreSaving10Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and attachToRoot false leave the returned root unattached, with no parent
    // layout params applied.
    return bind(inflater.inflate(R.layout.activity_direct_store_saving_1_0, null, false));
  }

  @NonNull
  public static ActivityDirectStoreSaving10Binding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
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

      // Both children have been found, so only the root cast remains; a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-id error.
      return new ActivityDirectStoreSaving10Binding((ConstraintLayout) rootView, composeContent,
          rcvStub);
    }
    // If both children are absent, the message names composeContent, because it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
