package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.CustomToolbarView;
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds fragment_repharase. Three ViewStubs are held as stubs, and the loading overlay is an
 * included layout exposed through its own binding.
 */
public final class FragmentRepharaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final AppCompatTextView actionView;

  @NonNull
  public final FrameLayout bottomActionContainer;

  @NonNull
  public final AppCompatTextView btnToneLockRegenerate;

  @NonNull
  public final AppCompatTextView btnToneLockUnlock;

  @NonNull
  public final GrammarButtonView btnUpgrade;

  /**
   * A ViewStub replaces itself in the hierarchy when inflated. After that, this field no longer
   * refers to a view in the tree, so keep the view returned by inflate() instead.
   */
  @NonNull
  public final ViewStub stubV1;

  @NonNull
  public final ViewStub stubV2;

  @NonNull
  public final LinearLayout toneLockActionBar;

  @NonNull
  public final CustomToolbarView toolbar;

  /**
   * This binding is found under id view_overlay_loading, not under the field name.
   */
  @NonNull
  public final LayoutOverlayLoadingBinding overlayLoading;

  @NonNull
  public final ViewStub viewStubActionViewIcon;

  public FragmentRepharaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionRow, @NonNull AppCompatTextView actionView,
      @NonNull FrameLayout bottomActionContainer,
      @NonNull AppCompatTextView btnToneLockRegenerate,
      @NonNull AppCompatTextView btnToneLockUnlock, @NonNull GrammarButtonView btnUpgrade,
      @NonNull ViewStub stubV1, @NonNull ViewStub stubV2, @NonNull LinearLayout toneLockActionBar,
      @NonNull CustomToolbarView toolbar, @NonNull LayoutOverlayLoadingBinding overlayLoading,
      @NonNull ViewStub viewStubActionViewIcon) {
    this.rootView = rootView;
    this.actionRow = actionRow;
    this.actionView = actionView;
    this.bottomActionContainer = bottomActionContainer;
    this.btnToneLockRegenerate = btnToneLockRegenerate;
    this.btnToneLockUnlock = btnToneLockUnlock;
    this.btnUpgrade = btnUpgrade;
    this.stubV1 = stubV1;
    this.stubV2 = stubV2;
    this.toneLockActionBar = toneLockActionBar;
    this.toolbar = toolbar;
    this.overlayLoading = overlayLoading;
    this.viewStubActionViewIcon = viewStubActionViewIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No parent is passed and nothing is attached, so the caller adds getRoot() to its own
   * container.
   */
  @NonNull
  public static FragmentRepharaseBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_repharase, null, false));
  }

  @NonNull
  public static FragmentRepharaseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its null test, so a break leaves id naming the first absent view
    // in this order.
    missingId: {
      id = R.id.actionRow;
      LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.actionView;
      AppCompatTextView actionView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.bottomActionContainer;
      FrameLayout bottomActionContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomActionContainer == null) {
        break missingId;
      }

      id = R.id.btnToneLockRegenerate;
      AppCompatTextView btnToneLockRegenerate = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnToneLockRegenerate == null) {
        break missingId;
      }

      id = R.id.btnToneLockUnlock;
      AppCompatTextView btnToneLockUnlock = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnToneLockUnlock == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      GrammarButtonView btnUpgrade = (GrammarButtonView) ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.stubV1;
      ViewStub stubV1 = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubV1 == null) {
        break missingId;
      }

      id = R.id.stubV2;
      ViewStub stubV2 = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubV2 == null) {
        break missingId;
      }

      id = R.id.toneLockActionBar;
      LinearLayout toneLockActionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toneLockActionBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CustomToolbarView toolbar = (CustomToolbarView) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The overlay's root is found as a plain View and then wrapped in its own binding. Its id
      // differs from the field name overlayLoading.
      id = R.id.view_overlay_loading;
      View viewOverlayLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlayLoading == null) {
        break missingId;
      }
      // This is reached only when the overlay root exists, so bind gets a non-null view.
      LayoutOverlayLoadingBinding binding_overlayLoading = LayoutOverlayLoadingBinding.bind(viewOverlayLoading);

      id = R.id.viewStubActionViewIcon;
      ViewStub viewStubActionViewIcon = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStubActionViewIcon == null) {
        break missingId;
      }

      // Argument order must match the constructor. Several arguments share a type, such as the two
      // tone-lock text views and the ViewStubs, so a swap would still compile.
      return new FragmentRepharaseBinding((ConstraintLayout) rootView, actionRow, actionView,
          bottomActionContainer, btnToneLockRegenerate, btnToneLockUnlock, btnUpgrade, stubV1,
          stubV2, toneLockActionBar, toolbar, binding_overlayLoading, viewStubActionViewIcon);
    }
    // getResourceName throws Resources.NotFoundException if id has no resource entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
