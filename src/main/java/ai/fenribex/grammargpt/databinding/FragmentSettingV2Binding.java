/*
 * Gives typed access to the settings screen's view tree: its header, content column, Compose host
 * and dark-mode list. inflate builds the tree without a parent and passes it to bind. bind looks
 * up each required child by id in a fixed order and stops at the first one that is absent. The
 * constructor runs only after every lookup succeeds, so a built instance never holds a null field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewV2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingV2Binding implements ViewBinding {
  /**
   * This is the view getRoot returns. bind casts whatever root it receives to ConstraintLayout, so
   * a root of any other class fails with a ClassCastException before any field is set.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeWritingDialect;

  @NonNull
  public final MainHeaderViewV2 headerView;

  @NonNull
  public final LinearLayoutCompat layoutContent;

  @NonNull
  public final RecyclerView rvDarkMode;

  public FragmentSettingV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeWritingDialect, @NonNull MainHeaderViewV2 headerView,
      @NonNull LinearLayoutCompat layoutContent, @NonNull RecyclerView rvDarkMode) {
    this.rootView = rootView;
    this.composeWritingDialect = composeWritingDialect;
    this.headerView = headerView;
    this.layoutContent = layoutContent;
    this.rvDarkMode = rvDarkMode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it somewhere.
    return bind(inflater.inflate(R.layout.fragment_setting_v2, null, false));
  }

  @NonNull
  public static FragmentSettingV2Binding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, so the code after the block reports exactly that view.
    missingId: {
      id = R.id.composeWritingDialect;
      ComposeView composeWritingDialect = ViewBindings.findChildViewById(rootView, id);
      if (composeWritingDialect == null) {
        break missingId;
      }

      id = R.id.headerView;
      MainHeaderViewV2 headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayoutCompat layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // The views llDarkModeContainer and tvDarkMode must be in the layout for bind to succeed,
      // yet no field keeps either of them.
      id = R.id.llDarkModeContainer;
      LinearLayout llDarkModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDarkModeContainer == null) {
        break missingId;
      }

      id = R.id.rvDarkMode;
      RecyclerView rvDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (rvDarkMode == null) {
        break missingId;
      }

      id = R.id.tvDarkMode;
      AppCompatTextView tvDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkMode == null) {
        break missingId;
      }

      return new FragmentSettingV2Binding((ConstraintLayout) rootView, composeWritingDialect,
          headerView, layoutContent, rvDarkMode);
    }
    // If both headerView and rvDarkMode were missing, only headerView's resource name would be
    // reported, because the lookups run top to bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
