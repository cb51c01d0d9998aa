/*
 * Binds the history screen's layout, fragment_history_v2, to a header, a scrolling history list
 * and the included edit bottom bar. inflate creates the views with no parent, and bind finds each
 * by ID and builds the object, throwing a NullPointerException that names the first ID not found.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewV2;
import ai.fenribex.grammargpt.core.ui.view.ScrollableRecyclerView;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHistoryV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MainHeaderViewV2 headerView;

  /**
   * A nested binding for the included bottom bar, built by LayoutEditHistoryBottomBarBinding.bind
   * from the bar's root view that bind located.
   */
  @NonNull
  public final LayoutEditHistoryBottomBarBinding layoutEditHistoryBottomBar;

  @NonNull
  public final ScrollableRecyclerView rcvHistory;

  public FragmentHistoryV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MainHeaderViewV2 headerView,
      @NonNull LayoutEditHistoryBottomBarBinding layoutEditHistoryBottomBar,
      @NonNull ScrollableRecyclerView rcvHistory) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.layoutEditHistoryBottomBar = layoutEditHistoryBottomBar;
    this.rcvHistory = rcvHistory;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryV2Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_history_v2, null, false));
  }

  @NonNull
  public static FragmentHistoryV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs in this layout use snake_case resource names while the fields use camelCase, so a
      // missing-ID message shows header_view rather than headerView.
      id = R.id.header_view;
      MainHeaderViewV2 headerView = (MainHeaderViewV2) ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.layout_edit_history_bottom_bar;
      View layoutEditHistoryBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditHistoryBottomBar == null) {
        break missingId;
      }
      // Wrapping happens right after the bar is found and before rcvHistory is looked up, so any
      // failure inside the nested bind surfaces before the list lookup.
      LayoutEditHistoryBottomBarBinding binding_layoutEditHistoryBottomBar = LayoutEditHistoryBottomBarBinding.bind(layoutEditHistoryBottomBar);

      id = R.id.rcv_history;
      ScrollableRecyclerView rcvHistory = (ScrollableRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvHistory == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all three children were already found.
      return new FragmentHistoryV2Binding((ConstraintLayout) rootView, headerView,
          binding_layoutEditHistoryBottomBar, rcvHistory);
    }
    // The message uses whichever ID was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
