/*
 * Holds typed references to the four text views of the dictionary keyboard item layout, which has
 * a ConstraintLayout at its root. Either inflate overload builds the view tree and passes its root
 * to bind, which looks up each required child by resource id in a fixed order and only then calls
 * the constructor. The first child that cannot be found ends the lookup with a
 * NullPointerException naming that id, so a caller never receives an instance with a null field.
 */
package ai.fenribex.grammargpt.databinding;

import ai.fenribex.grammargpt.R;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDictionaryKeyboardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvIpa;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvType;

  public ItemDictionaryKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvIpa,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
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
  public static ItemDictionaryKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, so sizing
    // attributes on the root element are not applied until some parent adds it.
    return bind(inflater.inflate(R.layout.item_dictionary_keyboard, null, false));
  }

  @NonNull
  public static ItemDictionaryKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is left false, so the inflater can derive layout params
    // from parent while the add stays under this method's control; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_dictionary_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDictionaryKeyboardBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor, and id always
    // holds the id being tried, so a layout lacking tvIpa fails there and tvTitle is never
    // searched.
    missingId: {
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

      id = R.id.tvType;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than the missing-id error.
      return new ItemDictionaryKeyboardBinding((ConstraintLayout) rootView, tvDescription, tvIpa,
          tvTitle, tvType);
    }
    // getResourceName turns the numeric id back into its package:type/entry form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
