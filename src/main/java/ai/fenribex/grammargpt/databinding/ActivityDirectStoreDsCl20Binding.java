/*
 * Binds activity_direct_store_ds_cl2_0, with the same field set and lookup order as
 * ActivityDirectStoreDsCl10Binding. inflate creates the layout without a parent and hands its root
 * to bind. bind checks six IDs one by one and throws at the first one it cannot find. When all are
 * present, it casts the root to ConstraintLayout and stores it with the six views.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.BlurBackdropView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDirectStoreDsCl20Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The field names match their IDs exactly; a rename in the layout has to be repeated in the
   * matching lookup in bind.
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final ComposeView composeBottomCard;

  @NonNull
  public final ComposeView composeContent;

  @NonNull
  public final NestedScrollView nsvBackground;

  @NonNull
  public final RecyclerView rcvStub;

  @NonNull
  public final BlurBackdropView viewLensBlur;

  /**
   * Nothing here checks the arguments; the non-null guarantee holds only for instances that bind
   * builds.
   */
  public ActivityDirectStoreDsCl20Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull ComposeView composeBottomCard,
      @NonNull ComposeView composeContent, @NonNull NestedScrollView nsvBackground,
      @NonNull RecyclerView rcvStub, @NonNull BlurBackdropView viewLensBlur) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.composeBottomCard = composeBottomCard;
    this.composeContent = composeContent;
    this.nsvBackground = nsvBackground;
    this.rcvStub = rcvStub;
    this.viewLensBlur = viewLensBlur;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * A null parent and false attachToRoot keep the tree detached, so getRoot() must be attached by
   * the caller.
   */
  @NonNull
  public static ActivityDirectStoreDsCl20Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_direct_store_ds_cl2_0, null, false));
  }

  @NonNull
  public static ActivityDirectStoreDsCl20Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The search stops at the first ID it cannot find, so the IDs after it are never looked up,
      // and a root of the wrong type is caught only after all six checks.
      id = R.id.cardContainer;
      ConstraintLayout cardContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.composeBottomCard;
      ComposeView composeBottomCard = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeBottomCard == null) {
        break missingId;
      }

      id = R.id.composeContent;
      ComposeView composeContent = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeContent == null) {
        break missingId;
      }

      id = R.id.nsvBackground;
      NestedScrollView nsvBackground = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nsvBackground == null) {
        break missingId;
      }

      id = R.id.rcvStub;
      RecyclerView rcvStub = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvStub == null) {
        break missingId;
      }

      id = R.id.viewLensBlur;
      BlurBackdropView viewLensBlur = (BlurBackdropView) ViewBindings.findChildViewById(rootView, id);
      if (viewLensBlur == null) {
        break missingId;
      }

      // Arguments are positional; composeBottomCard and composeContent share the ComposeView type,
      // so exchanging them would still compile and bind them the wrong way round.
      return new ActivityDirectStoreDsCl20Binding((ConstraintLayout) rootView, cardContainer,
          composeBottomCard, composeContent, nsvBackground, rcvStub, viewLensBlur);
    }
    // Example message: "Missing required view with ID:
    // ai.fenribex.grammargpt:id/composeBottomCard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
