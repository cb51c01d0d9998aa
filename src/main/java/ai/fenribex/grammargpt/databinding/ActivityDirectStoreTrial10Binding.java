/*
 * Binds the activity_direct_store_trial_1_0 layout: a ConstraintLayout root holding a card
 * container, two ComposeView hosts, a background NestedScrollView, a RecyclerView and a
 * BlurBackdropView from the app's core UI package. bind resolves all six ids in a fixed order and
 * stores each one it finds. The first id that is absent aborts binding with a NullPointerException
 * naming it. inflate is the shortcut that builds the layout first.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDirectStoreTrial10Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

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
   * Fields follow the constructor's argument order, and bind passes the six children in the same
   * order it looks them up.
   */
  public ActivityDirectStoreTrial10Binding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout cardContainer, @NonNull ComposeView composeBottomCard,
      @NonNull ComposeView composeContent, @NonNull NestedScrollView nsvBackground,
      @NonNull RecyclerView rcvStub, @NonNull BlurBackdropView viewLensBlur) {
    this.rootLayout = rootLayout;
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
    return rootLayout;
  }

  @NonNull
  public static ActivityDirectStoreTrial10Binding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated without a parent and not attached, so the caller decides where
    // getRoot is placed.
    return bind(inflater.inflate(R.layout.activity_direct_store_trial_1_0, null, false));
  }

  @NonNull
  public static ActivityDirectStoreTrial10Binding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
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

      // Cast to the app's BlurBackdropView: if the layout uses another view type under this id,
      // the cast throws ClassCastException instead of the missing-id error.
      id = R.id.viewLensBlur;
      BlurBackdropView viewLensBlur = (BlurBackdropView) ViewBindings.findChildViewById(rootView, id);
      if (viewLensBlur == null) {
        break missingId;
      }

      // Every id checked above is kept in a field, so the holder mirrors the six lookups one to
      // one.
      return new ActivityDirectStoreTrial10Binding((ConstraintLayout) rootView, cardContainer,
          composeBottomCard, composeContent, nsvBackground, rcvStub, viewLensBlur);
    }
    // Lookup order decides what is reported: if both cardContainer and viewLensBlur are absent,
    // the message names cardContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
