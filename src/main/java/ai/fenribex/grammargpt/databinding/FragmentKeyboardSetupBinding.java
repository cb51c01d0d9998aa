/*
 * Gives callers typed references to the views of the keyboard-setup layout, so they need no id
 * lookups of their own. inflate builds the tree from R.layout.fragment_keyboard_setup with no
 * parent and passes its root to bind. bind looks up each required child by id in a fixed order. If
 * every lookup succeeds, it casts the root to FrameLayout and hands the found views to the
 * constructor, which stores them in final fields. At the first lookup that returns null it stops
 * and throws a NullPointerException naming that id.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;
import ai.fenribex.grammargpt.core.ui.view.MainHeaderViewV2;
import ai.fenribex.grammargpt.feature.keyboard.setup.view.KeyboardSetupStateItemView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is public, final and set once by the constructor; the binding does no lookups after
 * bind returns, so its references stay tied to the one view tree it was built from.
 */
public final class FragmentKeyboardSetupBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed as FrameLayout because bind casts to that type; getRoot returns
   * this same object.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clConfigurationKeyboard;

  @NonNull
  public final ConstraintLayout clExploreKeyboard;

  @NonNull
  public final ConstraintLayout clSetupKeyboard;

  @NonNull
  public final FrameLayout clSetupKeyboardContainer;

  @NonNull
  public final AppCompatEditText edtExploreKeyboard;

  @NonNull
  public final FrameLayout flGuideContainer;

  @NonNull
  public final MainHeaderViewV2 headerView;

  @NonNull
  public final AppCompatImageView ivExploreClose;

  @NonNull
  public final AppCompatImageView ivIconGrammar;

  @NonNull
  public final AppCompatImageView ivPreviewClose;

  @NonNull
  public final AppCompatImageView ivSetupKeyboardClose;

  /**
   * The three KeyboardSetupStateItemView fields share one custom view type; bind casts whatever
   * sits at each id to it, so a layout with another view class at that id fails with a
   * ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final KeyboardSetupStateItemView kbFinish;

  @NonNull
  public final KeyboardSetupStateItemView kbSwitchToGrammar;

  @NonNull
  public final KeyboardSetupStateItemView kbTurnOnGrammarKeyboard;

  @NonNull
  public final LinearLayout llDirectForUser;

  /**
   * rvDarkMode and rvKeyboardHeight are stored as bare RecyclerViews; the binding sets no adapter
   * or layout manager, so the owner must supply both before either list shows items.
   */
  @NonNull
  public final RecyclerView rvDarkMode;

  @NonNull
  public final RecyclerView rvKeyboardHeight;

  @NonNull
  public final NestedScrollView scvConfigurationKeyboard;

  /**
   * Holds the placeholder stub itself, not its inflated content; after the stub is inflated, this
   * field still points at the stub rather than at what replaced it.
   */
  @NonNull
  public final ViewStub stubStatusV1;

  @NonNull
  public final ViewStub stubStatusV2;

  @NonNull
  public final MaterialSwitch switchAutoCapitalization;

  @NonNull
  public final MaterialSwitch switchAutoCorrect;

  @NonNull
  public final MaterialSwitch switchHapticFeedback;

  @NonNull
  public final MaterialSwitch switchSpacePeriod;

  @NonNull
  public final MaterialSwitch switchSuggestEmoji;

  @NonNull
  public final AppCompatTextView tvDirectionForUser;

  @NonNull
  public final AppCompatTextView tvExploreKeyboard;

  @NonNull
  public final AppCompatTextView tvFeelWorried;

  @NonNull
  public final AppCompatTextView tvPrefixTap;

  @NonNull
  public final AppCompatTextView tvSetupYourKeyboard;

  public FragmentKeyboardSetupBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clConfigurationKeyboard,
      @NonNull ConstraintLayout clExploreKeyboard, @NonNull ConstraintLayout clSetupKeyboard,
      @NonNull FrameLayout clSetupKeyboardContainer, @NonNull AppCompatEditText edtExploreKeyboard,
      @NonNull FrameLayout flGuideContainer, @NonNull MainHeaderViewV2 headerView,
      @NonNull AppCompatImageView ivExploreClose, @NonNull AppCompatImageView ivIconGrammar,
      @NonNull AppCompatImageView ivPreviewClose,
      @NonNull AppCompatImageView ivSetupKeyboardClose, @NonNull KeyboardSetupStateItemView kbFinish,
      @NonNull KeyboardSetupStateItemView kbSwitchToGrammar,
      @NonNull KeyboardSetupStateItemView kbTurnOnGrammarKeyboard,
      @NonNull LinearLayout llDirectForUser, @NonNull RecyclerView rvDarkMode,
      @NonNull RecyclerView rvKeyboardHeight, @NonNull NestedScrollView scvConfigurationKeyboard,
      @NonNull ViewStub stubStatusV1, @NonNull ViewStub stubStatusV2,
      @NonNull MaterialSwitch switchAutoCapitalization,
      @NonNull MaterialSwitch switchAutoCorrect, @NonNull MaterialSwitch switchHapticFeedback,
      @NonNull MaterialSwitch switchSpacePeriod, @NonNull MaterialSwitch switchSuggestEmoji,
      @NonNull AppCompatTextView tvDirectionForUser,
      @NonNull AppCompatTextView tvExploreKeyboard, @NonNull AppCompatTextView tvFeelWorried,
      @NonNull AppCompatTextView tvPrefixTap,
      @NonNull AppCompatTextView tvSetupYourKeyboard) {
    this.rootView = rootView;
    this.clConfigurationKeyboard = clConfigurationKeyboard;
    this.clExploreKeyboard = clExploreKeyboard;
    this.clSetupKeyboard = clSetupKeyboard;
    this.clSetupKeyboardContainer = clSetupKeyboardContainer;
    this.edtExploreKeyboard = edtExploreKeyboard;
    this.flGuideContainer = flGuideContainer;
    this.headerView = headerView;
    this.ivExploreClose = ivExploreClose;
    this.ivIconGrammar = ivIconGrammar;
    this.ivPreviewClose = ivPreviewClose;
    this.ivSetupKeyboardClose = ivSetupKeyboardClose;
    this.kbFinish = kbFinish;
    this.kbSwitchToGrammar = kbSwitchToGrammar;
    this.kbTurnOnGrammarKeyboard = kbTurnOnGrammarKeyboard;
    this.llDirectForUser = llDirectForUser;
    this.rvDarkMode = rvDarkMode;
    this.rvKeyboardHeight = rvKeyboardHeight;
    this.scvConfigurationKeyboard = scvConfigurationKeyboard;
    this.stubStatusV1 = stubStatusV1;
    this.stubStatusV2 = stubStatusV2;
    this.switchAutoCapitalization = switchAutoCapitalization;
    this.switchAutoCorrect = switchAutoCorrect;
    this.switchHapticFeedback = switchHapticFeedback;
    this.switchSpacePeriod = switchSpacePeriod;
    this.switchSuggestEmoji = switchSuggestEmoji;
    this.tvDirectionForUser = tvDirectionForUser;
    this.tvExploreKeyboard = tvExploreKeyboard;
    this.tvFeelWorried = tvFeelWorried;
    this.tvPrefixTap = tvPrefixTap;
    this.tvSetupYourKeyboard = tvSetupYourKeyboard;
  }

  /**
   * Returns the root as a plain View to satisfy ViewBinding; callers that need the FrameLayout
   * can read the rootView field.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates the whole layout and binds it in one step; this is the only method here that creates
   * views, while bind works on a tree made elsewhere.
   */
  @NonNull
  public static FragmentKeyboardSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the new tree detached, and layout parameters
    // declared on the layout's root are not applied; the caller must add getRoot to a parent
    // itself.
    return bind(inflater.inflate(R.layout.fragment_keyboard_setup, null, false));
  }

  /**
   * Checks the layout by looking up every required child id in the order below and constructs the
   * binding only if all are present. The search runs under the given root, so the root's own id is
   * never matched.
   */
  @NonNull
  public static FragmentKeyboardSetupBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is declared outside the labelled block so that,
    // after a break, the code below the block still knows which id failed.
    int id;
    // Labelled block used as a jump target: any break leaves it and skips the return at its end,
    // landing on the exception code, so the block never finishes normally without returning a
    // binding.
    missingId: {
      id = R.id.clConfigurationKeyboard;
      // findChildViewById returns null when nothing under rootView carries this id; a view that
      // exists but has another class is not caught by the null check and fails at this cast
      // instead.
      ConstraintLayout clConfigurationKeyboard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clConfigurationKeyboard == null) {
        break missingId;
      }

      id = R.id.clExploreKeyboard;
      ConstraintLayout clExploreKeyboard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clExploreKeyboard == null) {
        break missingId;
      }

      id = R.id.clSetupKeyboard;
      ConstraintLayout clSetupKeyboard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSetupKeyboard == null) {
        break missingId;
      }

      id = R.id.clSetupKeyboardContainer;
      FrameLayout clSetupKeyboardContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSetupKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.edtExploreKeyboard;
      AppCompatEditText edtExploreKeyboard = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtExploreKeyboard == null) {
        break missingId;
      }

      id = R.id.flGuideContainer;
      FrameLayout flGuideContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flGuideContainer == null) {
        break missingId;
      }

      id = R.id.headerView;
      MainHeaderViewV2 headerView = (MainHeaderViewV2) ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.ivExploreClose;
      AppCompatImageView ivExploreClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivExploreClose == null) {
        break missingId;
      }

      id = R.id.ivIconGrammar;
      AppCompatImageView ivIconGrammar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIconGrammar == null) {
        break missingId;
      }

      id = R.id.ivPreviewClose;
      AppCompatImageView ivPreviewClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewClose == null) {
        break missingId;
      }

      id = R.id.ivSetupKeyboardClose;
      AppCompatImageView ivSetupKeyboardClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSetupKeyboardClose == null) {
        break missingId;
      }

      id = R.id.kbFinish;
      KeyboardSetupStateItemView kbFinish = (KeyboardSetupStateItemView) ViewBindings.findChildViewById(rootView, id);
      if (kbFinish == null) {
        break missingId;
      }

      id = R.id.kbSwitchToGrammar;
      KeyboardSetupStateItemView kbSwitchToGrammar = (KeyboardSetupStateItemView) ViewBindings.findChildViewById(rootView, id);
      if (kbSwitchToGrammar == null) {
        break missingId;
      }

      id = R.id.kbTurnOnGrammarKeyboard;
      KeyboardSetupStateItemView kbTurnOnGrammarKeyboard = (KeyboardSetupStateItemView) ViewBindings.findChildViewById(rootView, id);
      if (kbTurnOnGrammarKeyboard == null) {
        break missingId;
      }

      id = R.id.llDirectForUser;
      LinearLayout llDirectForUser = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDirectForUser == null) {
        break missingId;
      }

      id = R.id.rvDarkMode;
      RecyclerView rvDarkMode = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDarkMode == null) {
        break missingId;
      }

      id = R.id.rvKeyboardHeight;
      RecyclerView rvKeyboardHeight = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvKeyboardHeight == null) {
        break missingId;
      }

      id = R.id.scvConfigurationKeyboard;
      NestedScrollView scvConfigurationKeyboard = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scvConfigurationKeyboard == null) {
        break missingId;
      }

      // Both stubs are looked up like ordinary views, so bind has to run before either stub is
      // inflated; inflating a stub removes it from its parent, after which this lookup returns
      // null and bind throws.
      id = R.id.stubStatusV1;
      ViewStub stubStatusV1 = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubStatusV1 == null) {
        break missingId;
      }

      id = R.id.stubStatusV2;
      ViewStub stubStatusV2 = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubStatusV2 == null) {
        break missingId;
      }

      id = R.id.switchAutoCapitalization;
      MaterialSwitch switchAutoCapitalization = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchAutoCapitalization == null) {
        break missingId;
      }

      id = R.id.switchAutoCorrect;
      MaterialSwitch switchAutoCorrect = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchAutoCorrect == null) {
        break missingId;
      }

      id = R.id.switchHapticFeedback;
      MaterialSwitch switchHapticFeedback = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchHapticFeedback == null) {
        break missingId;
      }

      id = R.id.switchSpacePeriod;
      MaterialSwitch switchSpacePeriod = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchSpacePeriod == null) {
        break missingId;
      }

      id = R.id.switchSuggestEmoji;
      MaterialSwitch switchSuggestEmoji = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchSuggestEmoji == null) {
        break missingId;
      }

      // Checked for presence only: the result is not passed to the constructor, yet a layout
      // lacking this id still makes bind throw, and several later text views follow the same
      // pattern.
      id = R.id.tvAutoCapitalization;
      AppCompatTextView tvAutoCapitalization = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCapitalization == null) {
        break missingId;
      }

      id = R.id.tvAutoCorrect;
      AppCompatTextView tvAutoCorrect = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCorrect == null) {
        break missingId;
      }

      id = R.id.tvBringThisApp;
      AppCompatTextView tvBringThisApp = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBringThisApp == null) {
        break missingId;
      }

      id = R.id.tvDarkMode;
      AppCompatTextView tvDarkMode = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDarkMode == null) {
        break missingId;
      }

      id = R.id.tvDirectionForUser;
      AppCompatTextView tvDirectionForUser = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDirectionForUser == null) {
        break missingId;
      }

      id = R.id.tvDoubleSpacePeriod;
      AppCompatTextView tvDoubleSpacePeriod = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDoubleSpacePeriod == null) {
        break missingId;
      }

      id = R.id.tvExploreKeyboard;
      AppCompatTextView tvExploreKeyboard = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExploreKeyboard == null) {
        break missingId;
      }

      id = R.id.tvFeelWorried;
      AppCompatTextView tvFeelWorried = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeelWorried == null) {
        break missingId;
      }

      id = R.id.tvHapticFeedback;
      AppCompatTextView tvHapticFeedback = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHapticFeedback == null) {
        break missingId;
      }

      id = R.id.tvKeyboardHeight;
      AppCompatTextView tvKeyboardHeight = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardHeight == null) {
        break missingId;
      }

      id = R.id.tvPrefixTap;
      AppCompatTextView tvPrefixTap = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrefixTap == null) {
        break missingId;
      }

      id = R.id.tvSetupYourKeyboard;
      AppCompatTextView tvSetupYourKeyboard = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSetupYourKeyboard == null) {
        break missingId;
      }

      id = R.id.tvSuggestEmoji;
      AppCompatTextView tvSuggestEmoji = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestEmoji == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the cast of rootView to FrameLayout
      // comes last, so a root of another type passes all child checks and then fails with a
      // ClassCastException.
      return new FragmentKeyboardSetupBinding((FrameLayout) rootView, clConfigurationKeyboard,
          clExploreKeyboard, clSetupKeyboard, clSetupKeyboardContainer, edtExploreKeyboard,
          flGuideContainer, headerView, ivExploreClose, ivIconGrammar, ivPreviewClose,
          ivSetupKeyboardClose, kbFinish, kbSwitchToGrammar, kbTurnOnGrammarKeyboard,
          llDirectForUser, rvDarkMode, rvKeyboardHeight, scvConfigurationKeyboard, stubStatusV1,
          stubStatusV2, switchAutoCapitalization, switchAutoCorrect, switchHapticFeedback,
          switchSpacePeriod, switchSuggestEmoji, tvDirectionForUser, tvExploreKeyboard,
          tvFeelWorried, tvPrefixTap, tvSetupYourKeyboard);
    }
    // Reached only through a break, with id still set to the lookup that failed; getResourceName
    // turns it into a package:id/name string, so a missing switchAutoCorrect yields a name ending
    // in id/switchAutoCorrect.
    String missingId = rootView.getResources().getResourceName(id);
    // Later ids are never checked, so when several views are missing, only the first one in the
    // order above is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
