/*
 * Binds the fragment_keyboard layout to typed fields, so callers reach its twenty-eight named
 * views without doing their own ID lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up every required child by ID in a fixed order and calls the
 * private constructor only when all of them are found. A missing child stops the lookups at once
 * and raises a NullPointerException naming that ID, so a returned binding never holds a null
 * field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.views.MainHeaderView;
import ai.fenribex.grammargpt.views.MainHeaderViewV2;
import ai.fenribex.grammargpt.views.ShadowView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Instances come only from bind, since the constructor is private, and holding one keeps the whole
 * inflated view tree reachable.
 */
public final class FragmentKeyboardBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts the view it is given to
   * ConstraintLayout, so a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout flHeaderContainer;

  /**
   * Both header variants must be present in the layout, and bind fails if either headerViewV1 or
   * headerViewV2 is absent.
   */
  @NonNull
  public final MainHeaderView headerViewV1;

  @NonNull
  public final MainHeaderViewV2 headerViewV2;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * rvDarkMode and rvKeyboardHeight are bound as bare RecyclerView references with no adapter or
   * layout manager set here, so they show no items until the caller attaches both.
   */
  @NonNull
  public final RecyclerView rvDarkMode;

  @NonNull
  public final RecyclerView rvKeyboardHeight;

  /**
   * The two switches keep whatever checked state the layout declares, because bind only reads
   * references and sets nothing on any view.
   */
  @NonNull
  public final MaterialSwitch switchHapticFeedback;

  @NonNull
  public final MaterialSwitch switchSpacePeriod;

  @NonNull
  public final AppCompatTextView tvActionKeyboard;

  @NonNull
  public final AppCompatTextView tvBringThisApp;

  @NonNull
  public final AppCompatTextView tvDarkMode;

  @NonNull
  public final AppCompatTextView tvDoubleSpacePeriod;

  @NonNull
  public final AppCompatTextView tvFeelWorried;

  @NonNull
  public final AppCompatTextView tvHapticFeedback;

  @NonNull
  public final AppCompatTextView tvKeyboardHeight;

  @NonNull
  public final AppCompatTextView tvSetting;

  @NonNull
  public final AppCompatTextView tvSetupYourKeyboard;

  @NonNull
  public final AppCompatTextView tvSwitch;

  @NonNull
  public final AppCompatTextView tvUsingGrammarKeyboard;

  @NonNull
  public final ShadowView viewActionKeyboard;

  @NonNull
  public final View viewBackgroundBottomKeyboard;

  @NonNull
  public final View viewDot1;

  @NonNull
  public final View viewDot2;

  @NonNull
  public final View viewDot3;

  @NonNull
  public final ShadowView viewKeyboardOptionContainer;

  @NonNull
  public final ShadowView viewKeyboardSettingContainer;

  @NonNull
  public final ShadowView viewSwitch;

  /**
   * Assigns each lookup result unchanged. Several parameters share a type (eleven
   * AppCompatTextView, five plain View, four ShadowView), so swapping two arguments in the call
   * from bind would still compile but would bind the wrong view.
   */
  private FragmentKeyboardBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout flHeaderContainer, @NonNull MainHeaderView headerViewV1,
      @NonNull MainHeaderViewV2 headerViewV2, @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView rvDarkMode, @NonNull RecyclerView rvKeyboardHeight,
      @NonNull MaterialSwitch switchHapticFeedback, @NonNull MaterialSwitch switchSpacePeriod,
      @NonNull AppCompatTextView tvActionKeyboard, @NonNull AppCompatTextView tvBringThisApp,
      @NonNull AppCompatTextView tvDarkMode, @NonNull AppCompatTextView tvDoubleSpacePeriod,
      @NonNull AppCompatTextView tvFeelWorried, @NonNull AppCompatTextView tvHapticFeedback,
      @NonNull AppCompatTextView tvKeyboardHeight, @NonNull AppCompatTextView tvSetting,
      @NonNull AppCompatTextView tvSetupYourKeyboard, @NonNull AppCompatTextView tvSwitch,
      @NonNull AppCompatTextView tvUsingGrammarKeyboard, @NonNull ShadowView viewActionKeyboard,
      @NonNull View viewBackgroundBottomKeyboard, @NonNull View viewDot1, @NonNull View viewDot2,
      @NonNull View viewDot3, @NonNull ShadowView viewKeyboardOptionContainer,
      @NonNull ShadowView viewKeyboardSettingContainer, @NonNull ShadowView viewSwitch) {
    this.rootView = rootView;
    this.divider = divider;
    this.flHeaderContainer = flHeaderContainer;
    this.headerViewV1 = headerViewV1;
    this.headerViewV2 = headerViewV2;
    this.ivClose = ivClose;
    this.rvDarkMode = rvDarkMode;
    this.rvKeyboardHeight = rvKeyboardHeight;
    this.switchHapticFeedback = switchHapticFeedback;
    this.switchSpacePeriod = switchSpacePeriod;
    this.tvActionKeyboard = tvActionKeyboard;
    this.tvBringThisApp = tvBringThisApp;
    this.tvDarkMode = tvDarkMode;
    this.tvDoubleSpacePeriod = tvDoubleSpacePeriod;
    this.tvFeelWorried = tvFeelWorried;
    this.tvHapticFeedback = tvHapticFeedback;
    this.tvKeyboardHeight = tvKeyboardHeight;
    this.tvSetting = tvSetting;
    this.tvSetupYourKeyboard = tvSetupYourKeyboard;
    this.tvSwitch = tvSwitch;
    this.tvUsingGrammarKeyboard = tvUsingGrammarKeyboard;
    this.viewActionKeyboard = viewActionKeyboard;
    this.viewBackgroundBottomKeyboard = viewBackgroundBottomKeyboard;
    this.viewDot1 = viewDot1;
    this.viewDot2 = viewDot2;
    this.viewDot3 = viewDot3;
    this.viewKeyboardOptionContainer = viewKeyboardOptionContainer;
    this.viewKeyboardSettingContainer = viewKeyboardSettingContainer;
    this.viewSwitch = viewSwitch;
  }

  /**
   * Returns the same root instance on each call, which satisfies ViewBinding so the caller can
   * place the whole tree in a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater cannot build layout params for the root, so the root's layout_
   * attributes are not applied until the view is added to some container.
   */
  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, so the returned view is this
    // layout's own root rather than the parent. Attachment happens through addView below, while
    // the parent still lets the inflater build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_keyboard, parent, false);
    // When attachToParent is true, parent must be non-null, or this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree passed in, not only a freshly inflated one. Each lookup result is cast to
   * its variable's type through the generic return, so a view with the right ID but a different
   * class throws a ClassCastException at that step.
   */
  @NonNull
  public static FragmentKeyboardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view not found.
    int id;
    // The labelled block serves as a shared failure exit. Each null check jumps past the return to
    // the code after the block, and at that point id still holds the ID of the lookup that just
    // failed.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Example: if divider is found but flHeaderContainer is absent, id is R.id.flHeaderContainer
      // at the break, so the error names that ID and none of the later twenty-six lookups run.
      id = R.id.flHeaderContainer;
      FrameLayout flHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (flHeaderContainer == null) {
        break missingId;
      }

      id = R.id.headerViewV1;
      MainHeaderView headerViewV1 = ViewBindings.findChildViewById(rootView, id);
      if (headerViewV1 == null) {
        break missingId;
      }

      id = R.id.headerViewV2;
      MainHeaderViewV2 headerViewV2 = ViewBindings.findChildViewById(rootView, id);
      if (headerViewV2 == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvDarkMode;
      RecyclerView rvDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (rvDarkMode == null) {
        break missingId;
      }

      id = R.id.rvKeyboardHeight;
      RecyclerView rvKeyboardHeight = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyboardHeight == null) {
        break missingId;
      }

      id = R.id.switchHapticFeedback;
      MaterialSwitch switchHapticFeedback = ViewBindings.findChildViewById(rootView, id);
      if (switchHapticFeedback == null) {
        break missingId;
      }

      id = R.id.switchSpacePeriod;
      MaterialSwitch switchSpacePeriod = ViewBindings.findChildViewById(rootView, id);
      if (switchSpacePeriod == null) {
        break missingId;
      }

      id = R.id.tvActionKeyboard;
      AppCompatTextView tvActionKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tvActionKeyboard == null) {
        break missingId;
      }

      id = R.id.tvBringThisApp;
      AppCompatTextView tvBringThisApp = ViewBindings.findChildViewById(rootView, id);
      if (tvBringThisApp == null) {
        break missingId;
      }

      id = R.id.tvDarkMode;
      AppCompatTextView tvDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkMode == null) {
        break missingId;
      }

      id = R.id.tvDoubleSpacePeriod;
      AppCompatTextView tvDoubleSpacePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvDoubleSpacePeriod == null) {
        break missingId;
      }

      id = R.id.tvFeelWorried;
      AppCompatTextView tvFeelWorried = ViewBindings.findChildViewById(rootView, id);
      if (tvFeelWorried == null) {
        break missingId;
      }

      id = R.id.tvHapticFeedback;
      AppCompatTextView tvHapticFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvHapticFeedback == null) {
        break missingId;
      }

      id = R.id.tvKeyboardHeight;
      AppCompatTextView tvKeyboardHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardHeight == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      AppCompatTextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tvSetupYourKeyboard;
      AppCompatTextView tvSetupYourKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupYourKeyboard == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      AppCompatTextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tvUsingGrammarKeyboard;
      AppCompatTextView tvUsingGrammarKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tvUsingGrammarKeyboard == null) {
        break missingId;
      }

      id = R.id.viewActionKeyboard;
      ShadowView viewActionKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (viewActionKeyboard == null) {
        break missingId;
      }

      id = R.id.viewBackgroundBottomKeyboard;
      View viewBackgroundBottomKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundBottomKeyboard == null) {
        break missingId;
      }

      id = R.id.viewDot1;
      View viewDot1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDot1 == null) {
        break missingId;
      }

      id = R.id.viewDot2;
      View viewDot2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDot2 == null) {
        break missingId;
      }

      id = R.id.viewDot3;
      View viewDot3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDot3 == null) {
        break missingId;
      }

      id = R.id.viewKeyboardOptionContainer;
      ShadowView viewKeyboardOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardOptionContainer == null) {
        break missingId;
      }

      id = R.id.viewKeyboardSettingContainer;
      ShadowView viewKeyboardSettingContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardSettingContainer == null) {
        break missingId;
      }

      id = R.id.viewSwitch;
      ShadowView viewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitch == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeed. The root cast happens here, so a root
      // that is not a ConstraintLayout fails with a ClassCastException instead of the missing-view
      // message.
      return new FragmentKeyboardBinding((ConstraintLayout) rootView, divider, flHeaderContainer,
          headerViewV1, headerViewV2, ivClose, rvDarkMode, rvKeyboardHeight, switchHapticFeedback,
          switchSpacePeriod, tvActionKeyboard, tvBringThisApp, tvDarkMode, tvDoubleSpacePeriod,
          tvFeelWorried, tvHapticFeedback, tvKeyboardHeight, tvSetting, tvSetupYourKeyboard,
          tvSwitch, tvUsingGrammarKeyboard, viewActionKeyboard, viewBackgroundBottomKeyboard,
          viewDot1, viewDot2, viewDot3, viewKeyboardOptionContainer, viewKeyboardSettingContainer,
          viewSwitch);
    }
    // Reached only through a break, so id is the first required view found missing.
    // getResourceName turns that number into a readable name of the form package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text ends with that full resource name, for instance the entry
    // flHeaderContainer in the earlier example.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
