/*
 * Binds a trial action item: a CardView root containing a single action text view. Both inflate
 * overloads create the view tree and pass its root to bind, which finds the text view by id and
 * fails with a NullPointerException naming that id when it is absent.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDs9TrialActionBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatTextView tvAction;

  public ItemDs9TrialActionBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView tvAction) {
    this.rootView = rootView;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDs9TrialActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the card is inflated with no container layout params.
    return bind(inflater.inflate(R.layout.item_ds9_trial_action, null, false));
  }

  @NonNull
  public static ItemDs9TrialActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done after inflation, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ds9_trial_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDs9TrialActionBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the labelled block's only exit to the throw is a missing tv_action.
    missingId: {
      id = R.id.tv_action;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The root must be a CardView; any other root element fails here with ClassCastException.
      return new ItemDs9TrialActionBinding((CardView) rootView, tvAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
