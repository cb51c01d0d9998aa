/*
 * Wraps the item_viewpager_ds7_first layout. Both inflate overloads build the view tree and hand
 * its root to bind, which confirms that eighteen child views exist before returning a binding that
 * holds only the root ConstraintLayout. None of the looked-up children are stored, so the lookups
 * act only as a structure check, and callers reach children through getRoot() themselves. A
 * missing child ends bind with a NullPointerException naming that child's resource. A root of
 * another type fails the cast with a ClassCastException.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemViewpagerDs7FirstBinding implements ViewBinding {
  /**
   * Set only by the constructor; bind supplies the very view it was given, cast to
   * ConstraintLayout, and getRoot() returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  public ItemViewpagerDs7FirstBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewpagerDs7FirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the XML root's layout_* attributes are not turned into layout
    // parameters; the view gets them only when a container later adds it.
    return bind(inflater.inflate(R.layout.item_viewpager_ds7_first, null, false));
  }

  @NonNull
  public static ItemViewpagerDs7FirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_viewpager_ds7_first, parent, false);
    // Attaching by hand instead of through inflate's third argument keeps root equal to the
    // inflated layout root, which bind needs; parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewpagerDs7FirstBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before its lookup, so a break leaves id holding the child that was
    // missing, and lookups stop at the first miss. Example: if icFreeCheck1 to icFreeCheck4 are
    // found but icFreeCheck5 is not, id is R.id.icFreeCheck5 at the throw and the thirteen later
    // IDs are never checked.
    missingId: {
      id = R.id.icFreeCheck1;
      AppCompatImageView icFreeCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (icFreeCheck1 == null) {
        break missingId;
      }

      id = R.id.icFreeCheck2;
      AppCompatImageView icFreeCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (icFreeCheck2 == null) {
        break missingId;
      }

      id = R.id.icFreeCheck3;
      AppCompatImageView icFreeCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (icFreeCheck3 == null) {
        break missingId;
      }

      id = R.id.icFreeCheck4;
      AppCompatImageView icFreeCheck4 = ViewBindings.findChildViewById(rootView, id);
      if (icFreeCheck4 == null) {
        break missingId;
      }

      id = R.id.icFreeCheck5;
      AppCompatImageView icFreeCheck5 = ViewBindings.findChildViewById(rootView, id);
      if (icFreeCheck5 == null) {
        break missingId;
      }

      id = R.id.tvAdsFree;
      AppCompatTextView tvAdsFree = ViewBindings.findChildViewById(rootView, id);
      if (tvAdsFree == null) {
        break missingId;
      }

      id = R.id.tvClarifySentences;
      AppCompatTextView tvClarifySentences = ViewBindings.findChildViewById(rootView, id);
      if (tvClarifySentences == null) {
        break missingId;
      }

      id = R.id.tvEnhanceWord;
      AppCompatTextView tvEnhanceWord = ViewBindings.findChildViewById(rootView, id);
      if (tvEnhanceWord == null) {
        break missingId;
      }

      id = R.id.tvFeatures;
      AppCompatTextView tvFeatures = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatures == null) {
        break missingId;
      }

      id = R.id.tvFixGrammar;
      AppCompatTextView tvFixGrammar = ViewBindings.findChildViewById(rootView, id);
      if (tvFixGrammar == null) {
        break missingId;
      }

      id = R.id.tvFree;
      AppCompatTextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tvPremium;
      AppCompatTextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tvPremiumCheck1;
      AppCompatImageView tvPremiumCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumCheck1 == null) {
        break missingId;
      }

      id = R.id.tvPremiumCheck2;
      AppCompatImageView tvPremiumCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumCheck2 == null) {
        break missingId;
      }

      id = R.id.tvPremiumCheck3;
      AppCompatImageView tvPremiumCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumCheck3 == null) {
        break missingId;
      }

      id = R.id.tvPremiumCheck4;
      AppCompatImageView tvPremiumCheck4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumCheck4 == null) {
        break missingId;
      }

      id = R.id.tvPremiumCheck5;
      AppCompatImageView tvPremiumCheck5 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumCheck5 == null) {
        break missingId;
      }

      id = R.id.tvSoundConfident;
      AppCompatTextView tvSoundConfident = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundConfident == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed; the found children are dropped here.
      return new ItemViewpagerDs7FirstBinding((ConstraintLayout) rootView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
