/*
 * Gives typed access to the layout_keyboard_tabbar layout, whose HorizontalScrollView root holds
 * four LinearLayout items (itemDictionary, itemExpandShorten, itemGrammar, itemParaphrase), four
 * AppCompatTextView labels and one image view. Each inflate overload inflates the layout and
 * passes its root to bind. bind looks up the nine children by id in field order and either builds
 * the binding or throws on the first that is missing. The fields are final and set once, so they
 * keep referring to the same views while the binding lives.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutKeyboardTabbarBinding implements ViewBinding {
  /**
   * A HorizontalScrollView may hold only one direct child, so the nine bound views sit below that
   * child; the lookups in bind search below the root rather than only among its direct children.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout itemDictionary;

  @NonNull
  public final LinearLayout itemExpandShorten;

  @NonNull
  public final LinearLayout itemGrammar;

  @NonNull
  public final LinearLayout itemParaphrase;

  @NonNull
  public final AppCompatImageView ivKeyboardRephrase;

  @NonNull
  public final AppCompatTextView tvDictionary;

  @NonNull
  public final AppCompatTextView tvExpandShorten;

  @NonNull
  public final AppCompatTextView tvGrammar;

  @NonNull
  public final AppCompatTextView tvParaphrase;

  /**
   * Only bind calls this, after all nine lookups returned non-null.
   */
  private LayoutKeyboardTabbarBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout itemDictionary, @NonNull LinearLayout itemExpandShorten,
      @NonNull LinearLayout itemGrammar, @NonNull LinearLayout itemParaphrase,
      @NonNull AppCompatImageView ivKeyboardRephrase, @NonNull AppCompatTextView tvDictionary,
      @NonNull AppCompatTextView tvExpandShorten, @NonNull AppCompatTextView tvGrammar,
      @NonNull AppCompatTextView tvParaphrase) {
    this.rootView = rootView;
    this.itemDictionary = itemDictionary;
    this.itemExpandShorten = itemExpandShorten;
    this.itemGrammar = itemGrammar;
    this.itemParaphrase = itemParaphrase;
    this.ivKeyboardRephrase = ivKeyboardRephrase;
    this.tvDictionary = tvDictionary;
    this.tvExpandShorten = tvExpandShorten;
    this.tvGrammar = tvGrammar;
    this.tvParaphrase = tvParaphrase;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardTabbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardTabbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here lets the inflater return the scroll view itself, which bind casts; parent
    // still supplies layout params, and a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_keyboard_tabbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardTabbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first null. If itemGrammar and tvGrammar are both absent, only
    // itemGrammar is reported, because it is tried first; the second shows up on the next bind
    // after the first is restored.
    missingId: {
      id = R.id.itemDictionary;
      LinearLayout itemDictionary = ViewBindings.findChildViewById(rootView, id);
      if (itemDictionary == null) {
        break missingId;
      }

      id = R.id.itemExpandShorten;
      LinearLayout itemExpandShorten = ViewBindings.findChildViewById(rootView, id);
      if (itemExpandShorten == null) {
        break missingId;
      }

      id = R.id.itemGrammar;
      LinearLayout itemGrammar = ViewBindings.findChildViewById(rootView, id);
      if (itemGrammar == null) {
        break missingId;
      }

      id = R.id.itemParaphrase;
      LinearLayout itemParaphrase = ViewBindings.findChildViewById(rootView, id);
      if (itemParaphrase == null) {
        break missingId;
      }

      id = R.id.ivKeyboardRephrase;
      AppCompatImageView ivKeyboardRephrase = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboardRephrase == null) {
        break missingId;
      }

      id = R.id.tvDictionary;
      AppCompatTextView tvDictionary = ViewBindings.findChildViewById(rootView, id);
      if (tvDictionary == null) {
        break missingId;
      }

      id = R.id.tvExpandShorten;
      AppCompatTextView tvExpandShorten = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandShorten == null) {
        break missingId;
      }

      id = R.id.tvGrammar;
      AppCompatTextView tvGrammar = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammar == null) {
        break missingId;
      }

      id = R.id.tvParaphrase;
      AppCompatTextView tvParaphrase = ViewBindings.findChildViewById(rootView, id);
      if (tvParaphrase == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a HorizontalScrollView; this is
      // checked only after every child has been found.
      return new LayoutKeyboardTabbarBinding((HorizontalScrollView) rootView, itemDictionary,
          itemExpandShorten, itemGrammar, itemParaphrase, ivKeyboardRephrase, tvDictionary,
          tvExpandShorten, tvGrammar, tvParaphrase);
    }
    // getResourceName gives package:type/entry, so the message names the exact id, for example one
    // ending in id/ivKeyboardRephrase.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
