/*
 * Binds the activity_main layout. Its FrameLayout root contains an ads container, a DrawerLayout,
 * a fragment host, the main content, a Compose sidebar and two plain views serving as divider and
 * scrim. bind looks up these seven children in order and keeps every one; the first absent id ends
 * the walk with a NullPointerException naming it. inflate builds the layout unattached and
 * delegates to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout adsContainer;

  /**
   * Typed as plain View, like sidebarScrim, so bind applies no cast and accepts any view class
   * under these ids.
   */
  @NonNull
  public final View divider;

  /**
   * A child found by id, not the root: getRoot returns the enclosing FrameLayout, so attaching the
   * binding attaches the drawer's parent.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Looked up under main_container, so the field name differs from the id.
   */
  @NonNull
  public final FragmentContainerView mainContainer;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ComposeView sidebarComposeView;

  @NonNull
  public final View sidebarScrim;

  public ActivityMainBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout adsContainer,
      @NonNull View divider, @NonNull DrawerLayout drawerLayout,
      @NonNull FragmentContainerView mainContainer, @NonNull ConstraintLayout mainContent,
      @NonNull ComposeView sidebarComposeView, @NonNull View sidebarScrim) {
    this.rootLayout = rootLayout;
    this.adsContainer = adsContainer;
    this.divider = divider;
    this.drawerLayout = drawerLayout;
    this.mainContainer = mainContainer;
    this.mainContent = mainContent;
    this.sidebarComposeView = sidebarComposeView;
    this.sidebarScrim = sidebarScrim;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and attachToRoot false return the unattached root, which bind then wraps.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adsContainer;
      FrameLayout adsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = (DrawerLayout) ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.main_container;
      FragmentContainerView mainContainer =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.mainContent;
      ConstraintLayout mainContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.sidebarComposeView;
      ComposeView sidebarComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (sidebarComposeView == null) {
        break missingId;
      }

      id = R.id.sidebarScrim;
      View sidebarScrim = ViewBindings.findChildViewById(rootView, id);
      if (sidebarScrim == null) {
        break missingId;
      }

      // The FrameLayout cast of the root is the only check left; a different root type throws
      // ClassCastException rather than the missing-id error.
      return new ActivityMainBinding((FrameLayout) rootView, adsContainer, divider, drawerLayout,
          mainContainer, mainContent, sidebarComposeView, sidebarScrim);
    }
    // If adsContainer is missing, the message names it whatever later ids are also absent, because
    // it is the first lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
