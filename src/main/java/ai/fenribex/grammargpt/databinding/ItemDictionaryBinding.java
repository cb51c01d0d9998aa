/*
 * Binds a dictionary entry row made of title, type, pronunciation and description text views plus
 * a volume icon, all inside a ConstraintLayout. bind looks up the five children in order. Each one
 * found becomes a final field, and the first one missing causes a NullPointerException carrying
 * its resource name. inflate supplies a parentless tree to bind.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDictionaryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The icon is required and exposed, so any listener for it must be attached by the code that
   * holds this binding.
   */
  @NonNull
  public final AppCompatImageView icVolume;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvIpa;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvType;

  public ItemDictionaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icVolume, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvIpa, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.icVolume = icVolume;
    this.tvDescription = tvDescription;
    this.tvIpa = tvIpa;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the row without container layout parameters until it is added
    // somewhere.
    return bind(inflater.inflate(R.layout.item_dictionary, null, false));
  }

  @NonNull
  public static ItemDictionaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block makes every failed check jump past the constructor, so no partially filled
    // binding can exist.
    missingId: {
      id = R.id.icVolume;
      AppCompatImageView icVolume = ViewBindings.findChildViewById(rootView, id);
      if (icVolume == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvIpa;
      AppCompatTextView tvIpa = ViewBindings.findChildViewById(rootView, id);
      if (tvIpa == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last required view. Reaching the return below means all five lookups returned
      // non-null.
      id = R.id.tvType;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new ItemDictionaryBinding((ConstraintLayout) rootView, icVolume, tvDescription, tvIpa,
          tvTitle, tvType);
    }
    // For example, if tvIpa and tvType are both missing, the message names only tvIpa, because it
    // is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
