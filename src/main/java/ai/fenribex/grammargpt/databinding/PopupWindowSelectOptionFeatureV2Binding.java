/*
 * Binds the popup_window_select_option_feature_v2 layout to typed fields for five text views under
 * a LinearLayout root. Both inflate overloads end in bind. bind checks each id in turn and builds
 * the instance through the private constructor only when all five are present. Fields are final,
 * so the object keeps referring to the tree it was first bound to.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupWindowSelectOptionFeatureV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvDictionary;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvGrammarCheck;

  @NonNull
  public final AppCompatTextView tvParaphrase;

  @NonNull
  public final AppCompatTextView tvWordRelations;

  /**
   * Reached only from bind, so every argument is already known to be non-null.
   */
  private PopupWindowSelectOptionFeatureV2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvDictionary, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvGrammarCheck, @NonNull AppCompatTextView tvParaphrase,
      @NonNull AppCompatTextView tvWordRelations) {
    this.rootView = rootView;
    this.tvDictionary = tvDictionary;
    this.tvEmail = tvEmail;
    this.tvGrammarCheck = tvGrammarCheck;
    this.tvParaphrase = tvParaphrase;
    this.tvWordRelations = tvWordRelations;
  }

  /**
   * The covariant return gives callers the LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowSelectOptionFeatureV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so parent only supplies layout parameters and addView does the
   * attaching; attachToParent true requires a non-null parent.
   */
  @NonNull
  public static PopupWindowSelectOptionFeatureV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window_select_option_feature_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowSelectOptionFeatureV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order and the first null ends the block; if tvDictionary is absent,
      // id stays R.id.tvDictionary and none of the other four are searched.
      id = R.id.tvDictionary;
      AppCompatTextView tvDictionary = ViewBindings.findChildViewById(rootView, id);
      if (tvDictionary == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvGrammarCheck;
      AppCompatTextView tvGrammarCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammarCheck == null) {
        break missingId;
      }

      id = R.id.tvParaphrase;
      AppCompatTextView tvParaphrase = ViewBindings.findChildViewById(rootView, id);
      if (tvParaphrase == null) {
        break missingId;
      }

      id = R.id.tvWordRelations;
      AppCompatTextView tvWordRelations = ViewBindings.findChildViewById(rootView, id);
      if (tvWordRelations == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new PopupWindowSelectOptionFeatureV2Binding((LinearLayout) rootView, tvDictionary,
          tvEmail, tvGrammarCheck, tvParaphrase, tvWordRelations);
    }
    // getResourceName maps the int id to its package, type and name, which gives a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
