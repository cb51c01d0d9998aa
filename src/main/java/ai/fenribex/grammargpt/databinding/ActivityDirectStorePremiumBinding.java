/*
 * Binds the activity_direct_store_premium layout, whose root is a NestedScrollView rather than a
 * ConstraintLayout. bind resolves each required child id in order. The views found under btnAction
 * and toolbar are handed to the nested LayoutActionButtonBinding and ToolbarDetailFragmentBinding
 * bind methods, so those included layouts get their own typed holders. A missing id ends the
 * search and throws with that id's resource name. Otherwise bind stores the root scroll view, the
 * two nested bindings, the list and four texts.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityDirectStorePremiumBinding implements ViewBinding {
  /**
   * rootView and rootScrollView receive the same NestedScrollView from bind; getRoot returns
   * rootView.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Holder for the included view found under the id btnAction; there is no id named actionButton.
   */
  @NonNull
  public final LayoutActionButtonBinding actionButton;

  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarDetailFragmentBinding toolbar;

  @NonNull
  public final AppCompatTextView txtContinue;

  @NonNull
  public final AppCompatTextView txtItemDescription;

  @NonNull
  public final AppCompatTextView txtPolicies;

  @NonNull
  public final AppCompatTextView txtTerms;

  public ActivityDirectStorePremiumBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutActionButtonBinding actionButton, @NonNull NestedScrollView rootScrollView,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarDetailFragmentBinding toolbar,
      @NonNull AppCompatTextView txtContinue, @NonNull AppCompatTextView txtItemDescription,
      @NonNull AppCompatTextView txtPolicies, @NonNull AppCompatTextView txtTerms) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.rootScrollView = rootScrollView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.txtContinue = txtContinue;
    this.txtItemDescription = txtItemDescription;
    this.txtPolicies = txtPolicies;
    this.txtTerms = txtTerms;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectStorePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_direct_store_premium, null, false));
  }

  @NonNull
  public static ActivityDirectStorePremiumBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnAction;
      View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }
      // The nested bind runs right after the null check, before id moves on; anything it throws
      // propagates unchanged instead of going through the missing-id message below.
      LayoutActionButtonBinding actionButton = LayoutActionButtonBinding.bind(btnAction);

      // imgBanner has to exist for bind to return, but the holder keeps no reference to it.
      id = R.id.imgBanner;
      AppCompatImageView imgBanner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a NestedScrollView; by this point
      // btnAction and imgBanner have already been checked.
      NestedScrollView rootScrollView = (NestedScrollView) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarDetailFragmentBinding bindingToolbar = ToolbarDetailFragmentBinding.bind(toolbar);

      id = R.id.txtContinue;
      AppCompatTextView txtContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtContinue == null) {
        break missingId;
      }

      id = R.id.txtItemDescription;
      AppCompatTextView txtItemDescription =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtItemDescription == null) {
        break missingId;
      }

      id = R.id.txtPolicies;
      AppCompatTextView txtPolicies = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPolicies == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      AppCompatTextView txtTerms = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      // The same rootScrollView is passed as both the root argument and the scroll-view argument.
      return new ActivityDirectStorePremiumBinding(rootScrollView, actionButton,
          rootScrollView, recyclerView, bindingToolbar, txtContinue, txtItemDescription,
          txtPolicies, txtTerms);
    }
    // Missing ids are reported in lookup order: if both toolbar and txtTerms are absent, the text
    // names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
