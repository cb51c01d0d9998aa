/*
 * Binds the views of layout activity_direct_store_premium_4 to typed fields, including a nested
 * binding for an included action button. inflate builds the layout and passes its root to bind,
 * which first finds the btnAction view and wraps it with LayoutActionButtonBinding.bind before
 * looking up the remaining IDs in order. Any ID that cannot be found ends the search with a
 * NullPointerException naming it. The root must be a NestedScrollView, which serves as both
 * rootView and scrollView.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * All fields are final and set once in the constructor, so a binding always refers to the tree it
 * was built from.
 */
public final class ActivityDirectStorePremium4Binding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * A nested binding object rather than a view: it is built from the view found under btnAction
   * and gives typed access to that view's own children.
   */
  @NonNull
  public final LayoutActionButtonBinding actionButton;

  /**
   * Typed as ImageView, so the cast in bind accepts any ImageView subclass at this ID.
   */
  @NonNull
  public final ImageView imgClose;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView txtContinue;

  @NonNull
  public final AppCompatTextView txtPolicies;

  @NonNull
  public final AppCompatTextView txtTerms;

  /**
   * Stores each argument as given; nothing here checks for null, so callers other than bind must
   * pass real views.
   */
  public ActivityDirectStorePremium4Binding(@NonNull NestedScrollView rootView,
      @NonNull LayoutActionButtonBinding actionButton, @NonNull ImageView imgClose,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView txtContinue, @NonNull AppCompatTextView txtPolicies,
      @NonNull AppCompatTextView txtTerms) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.imgClose = imgClose;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.txtContinue = txtContinue;
    this.txtPolicies = txtPolicies;
    this.txtTerms = txtTerms;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectStorePremium4Binding inflate(@NonNull LayoutInflater inflater) {
    // The null parent with attachToRoot false gives back an unattached root, which the caller
    // places with setContentView or addView.
    return bind(inflater.inflate(R.layout.activity_direct_store_premium_4, null, false));
  }

  @NonNull
  public static ActivityDirectStorePremium4Binding bind(@NonNull View rootView) {
    // Holds the ID currently searched for, so the throw after the block can name the lookup that
    // failed.
    int id;
    // Each failed lookup breaks out of this block to the throw below; the return inside it runs
    // only when every lookup succeeds.
    missingId: {
      id = R.id.btnAction;
      View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }
      // Runs only after btnAction is found; an exception thrown inside
      // LayoutActionButtonBinding.bind leaves this method directly, without reaching the missingId
      // throw below.
      LayoutActionButtonBinding actionButton = LayoutActionButtonBinding.bind(btnAction);

      // For example, if imgBanner is missing, id equals R.id.imgBanner when the block exits, so
      // the message names imgBanner and imgClose is never searched.
      id = R.id.imgBanner;
      AppCompatImageView imgBanner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayoutCompat llContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The root doubles as the scroll view; a root of another type makes this cast throw
      // ClassCastException.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtContinue;
      AppCompatTextView txtContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtContinue == null) {
        break missingId;
      }

      id = R.id.txtPolicies;
      AppCompatTextView txtPolicies = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPolicies == null) {
        break missingId;
      }

      // Must exist for bind to succeed; a missing txtSubscriptionTerm is reported before txtTerms
      // is searched.
      id = R.id.txtSubscriptionTerm;
      AppCompatTextView txtSubscriptionTerm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSubscriptionTerm == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      AppCompatTextView txtTerms = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      // Every argument here has passed its null check above, so the binding is built only from
      // views that were found.
      return new ActivityDirectStorePremium4Binding((NestedScrollView) rootView, actionButton,
          imgClose, scrollView, recyclerView, txtContinue, txtPolicies, txtTerms);
    }
    // getResourceName turns the failing numeric ID into a readable name such as
    // "ai.fenribex.grammargpt:id/llContainer", which the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
